/*
 * Holds a user's three attributes as Gson reads them from snake_case keys; with no setters, each
 * value is null unless the response carried it.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a user.
 */
public class User {

  @SerializedName("email") private String email;
  @SerializedName("first_name") private String firstName;
  @SerializedName("last_name") private String lastName;

  public String getEmail() {
    return email;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }
}
