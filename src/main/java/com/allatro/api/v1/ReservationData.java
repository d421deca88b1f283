/*
 * Both extra objects stay null when the response omits those keys; the linked rooms and hotel
 * appear here only as type-and-id identifiers.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * A reservation resource with its relationships and meta.
 */
public class ReservationData extends Resource<Reservation> {

  @SerializedName("relationships") private ReservationRelationships relationships;
  @SerializedName("meta") private ReservationMeta meta;

  public ReservationRelationships getRelationships() {
    return relationships;
  }

  public ReservationMeta getMeta() {
    return meta;
  }
}
