package com.allatro.api.v1.ticket;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The ticket service (under /ticket), answering plain JSON. Methods return the parsed body
 * directly, so each call blocks its caller.
 */
public interface Kcsticket {

  @POST("/tickets")
  TicketDetailsResponse createTicket(@Body CreateTicketRequest body);
}
