/*
 * Holds a reservation's attributes as Gson reads them from the snake_case keys on each field. With
 * no setters, every value comes from deserialization, and any key the response omits leaves its
 * field at the Java default.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.Instant;

/**
 * Attributes of a reservation. folioUrl is null when the reservation has no folio.
 */
public class Reservation {

  @SerializedName("confirmation_id") private String confirmationId;
  @SerializedName("external_id") private String externalId;
  /**
   * Instants carry no zone, so the check-in day a guest sees depends on the zone it is shown in.
   */
  @SerializedName("checkin_date") private Instant checkinDate;
  @SerializedName("checkout_date") private Instant checkoutDate;
  @SerializedName("state") private ReservationState state;
  @SerializedName("first_name") private String firstName;
  @SerializedName("last_name") private String lastName;
  @SerializedName("middle_name") private String middleName;
  @SerializedName("email") private String email;
  /**
   * A primitive boolean, so it is false when the key is absent rather than null.
   */
  @SerializedName("is_id_verified") private boolean idVerified;
  @SerializedName("folio_url") private String folioUrl;

  public String getConfirmationId() {
    return confirmationId;
  }

  public String getExternalId() {
    return externalId;
  }

  public Instant getCheckinDate() {
    return checkinDate;
  }

  public Instant getCheckoutDate() {
    return checkoutDate;
  }

  public ReservationState getState() {
    return state;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getMiddleName() {
    return middleName;
  }

  public String getEmail() {
    return email;
  }

  public boolean isIdVerified() {
    return idVerified;
  }

  public String getFolioUrl() {
    return folioUrl;
  }
}
