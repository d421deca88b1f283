/*
 * Imports reservations by loyalty number and last name, and settles a JS promise with the outcome.
 * The SDK request runs on the IO scheduler, the outcome is observed on the Android main thread,
 * and then LoyaltyReservationImportResultConsumer or LoyaltyReservationImportErrorConsumer
 * resolves or rejects the promise.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The caller invokes this with the SDK and gets back the live subscription as a Disposable;
 * disposing it stops further delivery to the promise.
 */
internal class LoyaltyReservationImportAction(
    private val module: NorrafenSdkRnBridgeModule,
    private val loyaltyNumber: String,
    private val lastName: String,
    private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Disposable {

    /**
     * Import a reservation using the two parameters from the JS side
     */
    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable =
        sdk.tryToImportReservationByLoyaltyNumber(loyaltyNumber = loyaltyNumber, lastName = lastName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LoyaltyReservationImportResultConsumer(module, promise),
                LoyaltyReservationImportErrorConsumer(promise)
            )
}
