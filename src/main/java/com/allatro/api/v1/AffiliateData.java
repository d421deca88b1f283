package com.allatro.api.v1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An included affiliate (a hotel) resource; JsonApiGsonConverter gives it this class by its type.
 */
public class AffiliateData extends Resource<Affiliate> implements Parcelable {

  public AffiliateData() {
  }

  @Override public int describeContents() { return 0; }

  /**
   * Order must match the Parcel constructor below: id, type, then the attributes.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getId());
    dest.writeString(getType());
    dest.writeSerializable(getAttributes());
  }

  AffiliateData(Parcel in) {
    setId(in.readString());
    setType(in.readString());
    setAttributes((Affiliate) in.readSerializable());
  }

  public static final Parcelable.Creator<AffiliateData> CREATOR
      = new Parcelable.Creator<AffiliateData>() {
    public AffiliateData createFromParcel(Parcel source) {
      return new AffiliateData(source);
    }

    public AffiliateData[] newArray(int size) {
      return new AffiliateData[size];
    }
  };
}
