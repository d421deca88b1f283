/*
 * Fetches the active reservation list from the SDK and routes the result through two consumer
 * classes. They use this object's module to convert reservations and its promise to report back.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GetActiveReservationsListLambda(val module: NorrafenSdkRnBridgeModule, val promise: Promise): (AllatroMobileSdkWithRx) -> Disposable{
    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable {
        val requestChain = sdk.getActiveReservationsList()
        // The work runs on the I/O scheduler, and results reach the consumers on the Android main
        // thread before they touch the promise.
        return requestChain
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActiveReservationsSuccessConsumer(this),
                        ActiveReservationsErrorConsumer(this))

    }
}
