package com.allatro.api.v1.dks;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a key credential resource.
 */
public class KeyCredential {

  @SerializedName("credential") private String credential;

  /**
   * @return The credential: the key id, then the lock ids it opens ("key|lock,lock")
   */
  public String getCredential() {
    return credential;
  }

  public void setCredential(String credential) {
    this.credential = credential;
  }
}
