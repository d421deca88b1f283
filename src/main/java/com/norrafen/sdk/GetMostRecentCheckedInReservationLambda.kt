/*
 * Fetches the most recent checked-in reservation and splits the handling across three classes. A
 * success consumer converts the reservation through the module, an error consumer rejects, and a
 * completion action resolves null.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GetMostRecentCheckedInReservationLambda(
        val module: NorrafenSdkRnBridgeModule,
        val promise: Promise): (AllatroMobileSdkWithRx) -> Disposable {

    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable {
        val requestChain = sdk.getMostRecentCheckedInReservation()
        // Subscription work runs on the I/O scheduler, and each callback runs on the Android main
        // thread.
        return requestChain.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MostRecentReservationSuccessConsumer(this),
                        MostRecentReservationErrorConsumer(this),
                        MostRecentReservationCompleteAction(this))
    }
}
