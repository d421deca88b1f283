/*
 * Maps each lock type string of the API to a constant by its serialized name; Gson reads any other
 * string as null.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Lock type of a location (room).
 */
public enum LockType {
  @SerializedName(value = "assa_abloy_lock") ASSA_ABLOY_LOCK,
  @SerializedName(value = "kilt_lock") KILT_LOCK,
  @SerializedName(value = "haefele_lock") HAEFELE_LOCK,
  @SerializedName(value = "salto_lock") SALTO_LOCK,
  @SerializedName(value = "dormakaba_lock") DORMAKABA_LOCK,
  @SerializedName(value = "miwa_lock") MIWA_LOCK,
}
