/*
 * Mutable request body that Gson writes as plain JSON under the snake_case keys on each field;
 * callers fill it through the setters.
 */
package com.allatro.api.v1.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * A new ticket for a reservation at its hotel (affiliate); timeOfCheckIn is in epoch seconds.
 */
public class CreateTicketRequest {

  /**
   * The ticket_type value for an expedited check-in; ticketType accepts any string, and this is
   * the only type named here.
   */
  public static final String EXPEDITED_CHECK_IN = "expedited_check_in";

  @SerializedName("affiliate_id") private String affiliateId;
  @SerializedName("reservation_id") private String reservationId;
  @SerializedName("ticket_type") private String ticketType;
  @SerializedName("notes") private String notes;
  /**
   * A primitive long, so an unset time is written as 0 rather than left out.
   */
  @SerializedName("time_of_check_in") private long timeOfCheckIn;

  public String getAffiliateId() {
    return affiliateId;
  }

  public void setAffiliateId(String affiliateId) {
    this.affiliateId = affiliateId;
  }

  public String getReservationId() {
    return reservationId;
  }

  public void setReservationId(String reservationId) {
    this.reservationId = reservationId;
  }

  public String getTicketType() {
    return ticketType;
  }

  public void setTicketType(String ticketType) {
    this.ticketType = ticketType;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public long getTimeOfCheckIn() {
    return timeOfCheckIn;
  }

  public void setTimeOfCheckIn(long timeOfCheckIn) {
    this.timeOfCheckIn = timeOfCheckIn;
  }
}
