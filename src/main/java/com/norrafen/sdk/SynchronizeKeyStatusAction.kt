/*
 * Synchronizes key status for one reservation and settles a JS promise. The call runs on the IO
 * scheduler, and its callbacks arrive on the Android main thread. Success resolves true, and
 * failure rejects with SYNC_KEY_STATUS and the throwable.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class SynchronizeKeyStatusAction(
    private val reservationId: String,
    private val promise: Promise
) : (AllatroMobileSdkWithRx) -> Disposable {

    /**
     * Synchronize key status using the reservation ID from the JS side parameter
     */
    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable =
        sdk.synchronizeKeyStatus(reservationId = reservationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Nothing the SDK emits is forwarded; JS only receives true.
                    promise.resolve(true)
                },
                {
                    promise.reject("SYNC_KEY_STATUS", "Error during key status sync", it)
                }
            )
}
