package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * State of a reservation; Gson reads an unknown value as null.
 */
public enum ReservationState {
  @SerializedName(value = "pending") PENDING,
  @SerializedName(value = "reserved") RESERVED,
  @SerializedName(value = "pre_checked_in") PRE_CHECKED_IN,
  @SerializedName(value = "checked_in") CHECKED_IN,
  @SerializedName(value = "checked_out") CHECKED_OUT,
  @SerializedName(value = "archived") ARCHIVED,
  @SerializedName(value = "canceled") CANCELED,
}
