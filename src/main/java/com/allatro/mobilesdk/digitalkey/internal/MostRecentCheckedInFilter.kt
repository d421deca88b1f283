package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.mobilesdk.digitalkey.api.AllatroReservationState
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import io.reactivex.Maybe
import io.reactivex.functions.Function

/** The checked-in reservation with the latest check-in time, or empty when none is checked in. */
internal object MostRecentCheckedInFilter : Function<List<AllatroReservationWithDetails>, Maybe<AllatroReservationWithDetails>> {
    override fun apply(reservations: List<AllatroReservationWithDetails>): Maybe<AllatroReservationWithDetails> =
        reservations
            .filter { it.state == AllatroReservationState.CHECKED_IN }
            .maxByOrNull { it.checkInTime }
            ?.let { Maybe.just(it) }
            ?: Maybe.empty()
}
