package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import io.reactivex.functions.Consumer

internal class LoyaltyReservationImportErrorConsumer(
    private val promise: Promise
) : Consumer<Throwable> {
    /**
     * Reject the PROMISE from the JS side if the reservation import request is unsuccessful
     */
    override fun accept(e: Throwable) {
        // Uses the same RESERVATION_IMPORT code as the plain import; only the message names the
        // loyalty import.
        promise.reject("RESERVATION_IMPORT", "Error during loyalty reservation import", e)
    }
}
