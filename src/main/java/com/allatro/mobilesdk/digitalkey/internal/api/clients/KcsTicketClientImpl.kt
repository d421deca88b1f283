/*
 * Files an expedited check-in ticket in one safeSingleFromRunnable block with two blocking calls
 * in order. The first reads the user's reservation with its affiliate included. The second creates
 * a ticket tied to that affiliate. The order is fixed because the ticket needs the affiliate ID
 * that only the first response carries. The whole Single then goes through handleOutdatedToken
 * with the credentials provider.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.android.logger.Logger
import com.allatro.api.v1.Kcsbase
import com.allatro.api.v1.ticket.CreateTicketRequest
import com.allatro.api.v1.ticket.Kcsticket
import com.allatro.api.v1.ticket.TicketDetailsResponse
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import io.reactivex.Single

internal class KcsTicketClientImpl(
    private val baseService: Kcsbase,
    private val ticketService: Kcsticket,
    private val credentialsProvider: AllatroSdkCredentialsProvider,
    private val logger: Logger
) : KcsTicketClient {

    /** The reservation is read first to learn its hotel; both calls share one 401 retry. */
    override fun postExpeditedCheckInRequest(
        reservationId: String,
        notes: String,
        timeOfCheckIn: Long
    ): Single<TicketDetailsResponse> =
        safeSingleFromRunnable(logger) {
            // INCLUDE_AFFILIATE asks for the affiliate relationship. Without it, the
            // relationships.affiliate.data read two lines below would have nothing to read.
            val reservation = baseService.getUserReservation(reservationId, INCLUDE_AFFILIATE).data
            ticketService.createTicket(CreateTicketRequest().apply {
                affiliateId = reservation.relationships.affiliate.data.id
                this.reservationId = reservationId
                // The ticket type is fixed here, so callers choose only notes and time.
                ticketType = CreateTicketRequest.EXPEDITED_CHECK_IN
                this.notes = notes
                this.timeOfCheckIn = timeOfCheckIn
            })
        }.handleOutdatedToken(logger, credentialsProvider)

    /**
     * Holds the include value for the reservation read.
     */
    companion object {
        private const val INCLUDE_AFFILIATE = "affiliate"
    }
}
