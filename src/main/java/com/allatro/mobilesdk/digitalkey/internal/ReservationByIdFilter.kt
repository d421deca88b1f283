/*
 * Finds the first reservation whose id equals the given one and wraps it in a Maybe; with
 * duplicate ids the earlier entry wins, and an empty list gives an empty Maybe.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import io.reactivex.Maybe
import io.reactivex.functions.Function

/** The reservation with [reservationId], or empty when the list has none. */
internal class ReservationByIdFilter(
    private val reservationId: String
) : Function<List<AllatroReservationWithDetails>, Maybe<AllatroReservationWithDetails>> {
    override fun apply(reservations: List<AllatroReservationWithDetails>): Maybe<AllatroReservationWithDetails> =
        reservations.firstOrNull { it.id == reservationId }
            ?.let { Maybe.just(it) }
            ?: Maybe.empty()
}
