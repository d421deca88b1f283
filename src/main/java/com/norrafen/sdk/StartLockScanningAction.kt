package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx

internal class StartLockScanningAction(
    private val module: NorrafenSdkRnBridgeModule,
    private val reservationId: String,
    private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Unit {

    /**
     * Start key scanning using the reservation ID from the JS side parameter
     */
    override fun invoke(sdk: AllatroMobileSdkWithRx) {
        // A non-null subscription means scanning is already running; a second start is rejected
        // instead of creating a parallel subscription.
        if (module.digitalKeyScanningSubscription == null) {
            // create the digital key instance and start scanning through Rx chaining
            module.digitalKeyScanningSubscription =
                sdk.getDigitalKey(reservationId = reservationId)
                    .onErrorResumeNext(StartLockScanningErrorHandler)
                    .flatMapObservable(StartLockScanningKeyMapper)
                    .subscribe(StartLockScanningResultConsumer(module), StartLockScanningErrorConsumer(module))

            // Resolves once the chain is subscribed, before any scan result; results reach JS
            // through the notify calls instead.
            promise.resolve(true)
        } else {
            promise.reject("KEY_SCANNING", "Key scanning is already started")
        }
    }
}
