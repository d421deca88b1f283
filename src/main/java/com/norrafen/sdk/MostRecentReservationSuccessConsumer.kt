/*
 * Converts the received reservation through the owning module and resolves the promise with the
 * result as a native bridge map.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import io.reactivex.functions.Consumer

class MostRecentReservationSuccessConsumer(val owner: GetMostRecentCheckedInReservationLambda): Consumer<AllatroReservationWithDetails> {
    override fun accept(res: AllatroReservationWithDetails?) {

        // The non-null assertion throws if a null reservation arrives, so the converter never
        // receives null.
        val convertedRes = owner.module.convertReservationIntoJson(res!!)

        val map: WritableNativeMap = Arguments.makeNativeMap(convertedRes)

        owner.promise.resolve(map)
    }
}
