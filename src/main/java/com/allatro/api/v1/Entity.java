package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * A JSON:API resource identifier: the id and type that name one resource.
 */
public class Entity {

  @SerializedName("id") private String id;
  @SerializedName("type") private String type;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
