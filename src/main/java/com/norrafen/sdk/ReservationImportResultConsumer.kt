/*
 * Settles a JS promise from a confirmation-number import result. Success resolves it with the
 * reservation as a native map, while not-found and last-name mismatch each reject it with a
 * distinct code.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.functions.Consumer

internal class ReservationImportResultConsumer(
    private val module: NorrafenSdkRnBridgeModule,
    private val promise: Promise
) : Consumer<AllatroMobileSdkWithRx.ReservationImportResult> {
    /**
     * Resolve the PROMISE from the JS side if the reservation import is successful
     */
    override fun accept(result: AllatroMobileSdkWithRx.ReservationImportResult) {
        when (result) {
            is AllatroMobileSdkWithRx.ReservationImportResult.Success -> {
                // Arguments.makeNativeMap turns the converted reservation into a native map. JS
                // therefore gets one object here, not the list of JSON strings that the loyalty
                // import resolves with.
                val jsonMap = module.convertReservationIntoJson(result.reservationWithDetails)
                // pass the JSON to the JS side through the PROMISE
                promise.resolve(Arguments.makeNativeMap(jsonMap))
            }
            AllatroMobileSdkWithRx.ReservationImportResult.NotFound -> {
                promise.reject("RESERVATION_IMPORT_NOT_FOUND", "Error during reservation import: confirmation number or reservation code not found")
            }
            AllatroMobileSdkWithRx.ReservationImportResult.LastNameNotMatch -> {
                promise.reject("RESERVATION_IMPORT_LAST_NAME__NOT_MATCH", "Error during reservation import: last name doesn't match")
            }
        }
    }
}
