package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a key; retrievalUrl is where its credential is fetched.
 */
public class Key {

  @SerializedName("status") private KeyStatus status;
  @SerializedName("retrieval_url") private String retrievalUrl;

  public KeyStatus getStatus() {
    return status;
  }

  public String getRetrievalUrl() {
    return retrievalUrl;
  }
}
