package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import io.reactivex.functions.Consumer

internal class ReservationImportErrorConsumer(
    private val promise: Promise
) : Consumer<Throwable> {
    /**
     * Reject the PROMISE from the JS side if the reservation import request is unsuccessful
     */
    override fun accept(e: Throwable) {
        // Covers failed requests only; a missing reservation or a name mismatch arrives as a
        // result instead.
        promise.reject("RESERVATION_IMPORT", "Error during reservation import", e)
    }
}
