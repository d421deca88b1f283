package com.norrafen.sdk

import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object StartLockScanningErrorHandler : Function<Throwable, SingleSource<DigitalKeyWithRx>> {
    /**
     * Convert a [java.util.NoSuchElementException] exception which comes when there are no digital keys in the local database into
     * more human-friendly [ControlledException] with appropriate error description
     */
    override fun apply(e: Throwable): SingleSource<DigitalKeyWithRx> {
        // Only the missing-key case is rewritten; any other error passes through unchanged, so the
        // error consumer still gets its original cause.
        return when(e) {
            is NoSuchElementException -> Single.error(ControlledException("digital key not found"))
            else -> Single.error(e)
        }
    }
}
