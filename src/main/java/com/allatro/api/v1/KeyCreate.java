package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a new key: the app install it is for, its reservation and the locations it opens.
 */
public class KeyCreate {

  @SerializedName("app_install_id") private String appInstallId;
  @SerializedName("reservation") private Entity reservation;
  @SerializedName("locations") private Entity[] locations;

  public String getAppInstallId() {
    return appInstallId;
  }

  public void setAppInstallId(String appInstallId) {
    this.appInstallId = appInstallId;
  }

  public Entity getReservation() {
    return reservation;
  }

  public void setReservation(Entity reservation) {
    this.reservation = reservation;
  }

  public Entity[] getLocations() {
    return locations;
  }

  public void setLocations(Entity[] locations) {
    this.locations = locations;
  }
}
