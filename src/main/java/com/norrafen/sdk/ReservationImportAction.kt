/*
 * Imports one reservation by confirmation number and last name. The SDK request runs on the IO
 * scheduler, and its outcome is observed on the Android main thread. There,
 * ReservationImportResultConsumer or ReservationImportErrorConsumer settles the JS promise.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * It is invoked with the SDK. The returned Disposable is the pending subscription, and disposing
 * it stops further delivery to the promise.
 */
internal class ReservationImportAction(
    private val module: NorrafenSdkRnBridgeModule,
    private val confirmationNumber: String,
    private val lastName: String,
    private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Disposable {

    /**
     * Import a reservation using the two parameters from the JS side
     */
    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable =
        sdk.tryToImportReservation(confirmationNumber = confirmationNumber, lastName = lastName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ReservationImportResultConsumer(module, promise),
                ReservationImportErrorConsumer(promise)
            )
}
