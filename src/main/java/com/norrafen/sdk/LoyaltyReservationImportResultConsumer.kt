/*
 * Settles a JS promise from a loyalty-number import result. Success resolves it with one JSON
 * string per imported reservation, and each other result rejects it with its own error code.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.functions.Consumer

internal class LoyaltyReservationImportResultConsumer(
    private val module: NorrafenSdkRnBridgeModule,
    private val promise: Promise
) : Consumer<AllatroMobileSdkWithRx.LoyaltyReservationImportResult> {
    /**
     * Resolve the PROMISE from the JS side if the reservation import is successful
     */
    override fun accept(result: AllatroMobileSdkWithRx.LoyaltyReservationImportResult) {
        when (result) {
            is AllatroMobileSdkWithRx.LoyaltyReservationImportResult.Success -> {
                // Each reservation goes through convertReservationIntoJson and then gson.toJson,
                // so JS receives an array of JSON strings, not objects. An empty reservation list
                // resolves to an empty array.
                promise.resolve(
                    Arguments.fromList (
                        result.reservationsWithDetails.map { module.convertReservationIntoJson(it) }.map { module.gson.toJson(it) }
                    )
                )
            }
            AllatroMobileSdkWithRx.LoyaltyReservationImportResult.NotFound -> {
                promise.reject(
                    "RESERVATION_IMPORT_NOT_FOUND",
                    "Error during reservation import: reservations for the loyalty number and last name are not found"
                )
            }
            AllatroMobileSdkWithRx.LoyaltyReservationImportResult.IllegalArguments -> {
                // This code string matches the one ReservationImportResultConsumer uses for a
                // last-name mismatch, though here it marks a missing or empty argument.
                promise.reject(
                    "RESERVATION_IMPORT_LAST_NAME__NOT_MATCH",
                    "Error during loyalty reservation import: Either the loyalty number or the last name is missing or empty in the request"
                )
            }
        }
    }
}
