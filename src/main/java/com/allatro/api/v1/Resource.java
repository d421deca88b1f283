package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * A JSON:API resource object: its identifier and its attributes of type A.
 */
public class Resource<A> extends Entity {

  @SerializedName("attributes") private A attributes;

  public A getAttributes() {
    return attributes;
  }

  public void setAttributes(A attributes) {
    this.attributes = attributes;
  }
}
