package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Status of an asynchronous check-in or check-out task (upper case on the wire).
 */
public enum TaskState {
  @SerializedName(value = "PENDING") PENDING,
  @SerializedName(value = "RECEIVED") RECEIVED,
  @SerializedName(value = "STARTED") STARTED,
  @SerializedName(value = "RETRY") RETRY,
  @SerializedName(value = "REVOKED") REVOKED,
  @SerializedName(value = "FAILURE") FAILURE,
  @SerializedName(value = "SUCCESS") SUCCESS,
}
