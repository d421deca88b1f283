/*
 * Rejects the reservation-list promise of its owning lambda when the list request fails, passing
 * the error through.
 */
package com.norrafen.sdk

import io.reactivex.functions.Consumer

class ActiveReservationsErrorConsumer(val owner: GetActiveReservationsListLambda): Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        owner.promise.reject("MOST_RECENT_RESERVATION_FETCH", "Error during most recent reservation fetch", error)
    }
}
