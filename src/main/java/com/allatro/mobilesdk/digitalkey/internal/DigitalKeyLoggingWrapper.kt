/*
 * Decorator that delegates keyId and scanning to the wrapped key and adds logging side effects
 * without altering the emitted items.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.UnlockResult
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import io.reactivex.Observable

/** Logs the start, each result, the errors and the end of the wrapped key's lock scanning. */
internal class DigitalKeyLoggingWrapper(
    private val digitalKey: DigitalKeyWithRx,
    private val keyType: AllatroLockType,
    private val reservationId: String,
    private val logger: Logger
) : DigitalKeyWithRx {

    override val keyId: String
        get() = digitalKey.keyId

    override fun startScanning(): Observable<UnlockResult> {
        // Built once per startScanning call, for example "ASSA_ABLOY key k1 of reservation r1".
        val key = "$keyType key $keyId of reservation $reservationId"
        // doOnDispose fires only on disposal, so a stream that ends in an error is logged as an
        // error but not as stopped.
        return digitalKey.startScanning()
            .doOnSubscribe { logger.info("Lock scanning started: $key") }
            .doOnNext { logger.info("Lock scanning result $it: $key") }
            .doOnError { logger.error("Lock scanning error: $key", it) }
            .doOnDispose { logger.info("Lock scanning stopped: $key") }
    }
}
