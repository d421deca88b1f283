/*
 * Holds the two mutable attributes of a loyalty import, which Gson reads and writes under the
 * snake_case keys named on each field.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Import by loyalty number and guest last name.
 */
public class LoyaltyImportReservationRequestAttrs {

  @SerializedName("loyalty_number") private String loyaltyNumber;
  @SerializedName("last_name") private String lastName;

  public String getLoyaltyNumber() {
    return loyaltyNumber;
  }

  public void setLoyaltyNumber(String loyaltyNumber) {
    this.loyaltyNumber = loyaltyNumber;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }
}
