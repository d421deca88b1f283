/*
 * Holds the ticket the service returns, read by Gson from snake_case keys, and renders every field
 * as an indented multi-line block through toString.
 */
package com.allatro.api.v1.ticket;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.LocalDate;

/**
 * A ticket as the ticket service created it; timeOfCheckIn is in epoch seconds.
 */
public class TicketDetailsResponse {

  @SerializedName("id") private String id;
  @SerializedName("affiliate_id") private String affiliateId;
  @SerializedName("reservation_id") private String reservationId;
  @SerializedName("ticket_type") private String ticketType;
  @SerializedName("notes") private String notes;
  /**
   * Zero when the response omits it, as a primitive long has no null.
   */
  @SerializedName("time_of_check_in") private long timeOfCheckIn;
  @SerializedName("status") private String status;
  /**
   * A LocalDate holds only a day, with no time of day or zone.
   */
  @SerializedName("created_at") private LocalDate createdAt;

  public String getId() {
    return id;
  }

  public String getAffiliateId() {
    return affiliateId;
  }

  public String getReservationId() {
    return reservationId;
  }

  public String getTicketType() {
    return ticketType;
  }

  public String getNotes() {
    return notes;
  }

  public long getTimeOfCheckIn() {
    return timeOfCheckIn;
  }

  public String getStatus() {
    return status;
  }

  public LocalDate getCreatedAt() {
    return createdAt;
  }

  /**
   * Every string field and createdAt is wrapped in quotes, so a null shows as notes="null", while
   * timeOfCheckIn is printed unquoted, for example timeOfCheckIn=1700000000.
   */
  @Override public String toString() {
    return "TicketDetailsResponse: {\n" +
        "  id=\"" + id + "\",\n" +
        "  affiliateId=\"" + affiliateId + "\",\n" +
        "  reservationId=\"" + reservationId + "\",\n" +
        "  ticketType=\"" + ticketType + "\",\n" +
        "  notes=\"" + notes + "\",\n" +
        "  timeOfCheckIn=" + timeOfCheckIn + ",\n" +
        "  status=\"" + status + "\",\n" +
        "  createdAt=\"" + createdAt + "\"\n" +
        "}";
  }
}
