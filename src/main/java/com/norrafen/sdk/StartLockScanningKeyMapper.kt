package com.norrafen.sdk

import com.allatro.mobilesdk.digitalkey.UnlockResult
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object StartLockScanningKeyMapper : Function<DigitalKeyWithRx, Observable<UnlockResult>> {
    /**
     * Get the [DigitalKeyWithRx] instance which is required for key scanning and start key scanning
     */
    override fun apply(key: DigitalKeyWithRx): Observable<UnlockResult> {
        // The Single key becomes this Observable, so every scan result it emits flows on to the
        // result consumer.
        return key.startScanning()
    }
}
