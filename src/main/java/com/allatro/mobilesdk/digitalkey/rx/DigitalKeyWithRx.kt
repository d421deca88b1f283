/*
 * Gives a digital key an Rx scanning stream and derives the listener-style scanning from that
 * stream. An implementer therefore only has to supply the Observable.
 */
package com.allatro.mobilesdk.digitalkey.rx

import com.allatro.mobilesdk.digitalkey.UnlockResult
import com.allatro.mobilesdk.digitalkey.listeners.Consumer
import com.allatro.mobilesdk.digitalkey.listeners.DigitalKeyWithListeners
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

interface DigitalKeyWithRx : DigitalKeyWithListeners {
    override val keyId: String

    /** Emits the answer of each lock in range while subscribed. */
    fun startScanning(): Observable<UnlockResult>

    /**
     * Subscribes at once and delivers both results and errors on the Android main thread. Running
     * the returned Runnable disposes the subscription, which ends the scan.
     */
    override fun startScanning(onUnlockResult: Consumer<UnlockResult>, onError: Consumer<Throwable>): Runnable {
        val scanning = startScanning()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUnlockResult.accept(it) }, { onError.accept(it) })
        return Runnable { scanning.dispose() }
    }
}
