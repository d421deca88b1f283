/*
 * Rejects the owner's promise with code MOST_RECENT_RESERVATION_FETCH and a fixed message,
 * attaching the thrown error.
 */
package com.norrafen.sdk

import io.reactivex.functions.Consumer

class MostRecentReservationErrorConsumer(val owner: GetMostRecentCheckedInReservationLambda): Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        owner.promise.reject("MOST_RECENT_RESERVATION_FETCH", "Error during most recent reservation fetch", error)
    }
}
