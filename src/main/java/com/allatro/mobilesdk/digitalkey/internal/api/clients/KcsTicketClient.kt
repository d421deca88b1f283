package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.api.v1.ticket.TicketDetailsResponse
import io.reactivex.Single

/** Ticket service calls. */
internal interface KcsTicketClient {
    /** Ask the reservation's hotel to expedite its check-in; timeOfCheckIn is in epoch seconds. */
    fun postExpeditedCheckInRequest(
        reservationId: String,
        notes: String,
        timeOfCheckIn: Long
    ): Single<TicketDetailsResponse>
}
