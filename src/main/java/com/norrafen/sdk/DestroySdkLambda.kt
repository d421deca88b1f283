/*
 * Starts SDK teardown on an I/O thread and hands its completion or failure, on the main thread, to
 * two handler classes that read this object's module and promise.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DestroySdkLambda(val module: NorrafenSdkRnBridgeModule, val promise: Promise): (AllatroMobileSdkWithRx) -> Disposable{
    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable {
        val requestChain = sdk.destroy()
        // Both handlers hold a reference to this lambda, which is why module and promise are
        // public properties.
        return requestChain
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DestroySdkCompleteAction(this),
                        DestroySdkErrorConsumer(this))
    }
}
