/*
 * Turns each reservation into a JSON string using the owning module's converter and its Gson
 * instance, then resolves the owner's promise with all of them as one bridge array.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import io.reactivex.functions.Consumer

class ActiveReservationsSuccessConsumer(val owner: GetActiveReservationsListLambda): Consumer<List<AllatroReservationWithDetails>> {
    override fun accept(reservations: List<AllatroReservationWithDetails>) {

        // The strings keep the order of the received list, and an empty list resolves an empty
        // array.
        val json: List<String> = reservations.map {
            val convertedRes = owner.module.convertReservationIntoJson(it)
            owner.module.gson.toJson(convertedRes)
        }
        val array = Arguments.fromList(json)

        owner.promise.resolve(array)
    }
}
