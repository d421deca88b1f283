package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * A JSON:API relationship: data is one Entity (to-one) or an Entity array (to-many).
 */
public class Relationship<D> {

  @SerializedName("data") private D data;

  public D getData() {
    return data;
  }
}
