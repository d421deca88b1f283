package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an asynchronous check-in with a credit card token.
 */
public class CheckInWithCCRequest {

  @SerializedName("cc_token") private String ccToken;

  public String getCcToken() {
    return ccToken;
  }

  public void setCcToken(String ccToken) {
    this.ccToken = ccToken;
  }
}
