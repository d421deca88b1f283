package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * The rooms (locations, empty when none is assigned) and the hotel (affiliate) of a reservation.
 */
public class ReservationRelationships {

  @SerializedName("locations") private Relationship<Entity[]> locations;
  @SerializedName("affiliate") private Relationship<Entity> affiliate;

  public Relationship<Entity[]> getLocations() {
    return locations;
  }

  public Relationship<Entity> getAffiliate() {
    return affiliate;
  }
}
