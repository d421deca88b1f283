package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Attributes of a location (a room); serializable so LocationData can be parceled.
 */
public class Location implements Serializable {

  @SerializedName("name") private String name;
  @SerializedName("lock_type") private LockType lockType;

  public String getName() {
    return name;
  }

  public LockType getLockType() {
    return lockType;
  }
}
