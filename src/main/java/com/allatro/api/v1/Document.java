package com.allatro.api.v1;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A JSON:API document: the primary data and, in responses, the included resources.
 */
public class Document<D> {

  @SerializedName("data") private D data;
  /**
   * Gson skips this field; JsonApiGsonConverter fills it with the included resources whose type
   * it knows (LocationData, AffiliateData). Null when the response has none.
   */
  private transient Parcelable[] included;

  public D getData() {
    return data;
  }

  public void setData(D data) {
    this.data = data;
  }

  public Parcelable[] getIncluded() {
    return included;
  }

  public void setIncluded(Parcelable[] included) {
    this.included = included;
  }
}
