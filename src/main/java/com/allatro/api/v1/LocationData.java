package com.allatro.api.v1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An included location (a room; its id is the room's lock id) resource; JsonApiGsonConverter gives it this class by its type.
 */
public class LocationData extends Resource<Location> implements Parcelable {

  public LocationData() {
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

  LocationData(Parcel in) {
    setId(in.readString());
    setType(in.readString());
    setAttributes((Location) in.readSerializable());
  }

  public static final Parcelable.Creator<LocationData> CREATOR
      = new Parcelable.Creator<LocationData>() {
    public LocationData createFromParcel(Parcel source) {
      return new LocationData(source);
    }

    public LocationData[] newArray(int size) {
      return new LocationData[size];
    }
  };
}
