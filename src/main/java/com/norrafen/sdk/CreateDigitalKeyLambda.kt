/*
 * Wraps a digital-key request for one reservation as a function that the caller applies to an SDK
 * instance, returning the subscription so the caller can dispose it.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Promise
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Requests a digital key for the reservation and resolves the promise with true once it is created.
 */
class CreateDigitalKeyLambda(private val reservationId: String,
                             private val promise: Promise): (AllatroMobileSdkWithRx) -> Disposable {
    override fun invoke(sdk: AllatroMobileSdkWithRx): Disposable {
        val requestChain = sdk.getDigitalKey(reservationId)
        // The request runs on the I/O scheduler and both callbacks run on the Android main thread.
        // The returned key is ignored and success is reported only as true, while any error
        // rejects with code KEY_CREATION.
        return requestChain.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<DigitalKeyWithRx> { digitalKey ->
                    promise.resolve(true)
                }, Consumer<Throwable> { error ->
                    promise.reject("KEY_CREATION", "Error during key creation", error)
                })
    }
}
