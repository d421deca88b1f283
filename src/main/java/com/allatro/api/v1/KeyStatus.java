/*
 * Gson maps the key's status string, pending, active or revoked, to these constants.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a key.
 */
public enum KeyStatus {
  @SerializedName(value = "pending") PENDING,
  @SerializedName(value = "active") ACTIVE,
  @SerializedName(value = "revoked") REVOKED,
}
