/*
 * Rx mapping function that wraps each digital key it receives in a DigitalKeyLoggingWrapper,
 * passing along the lock type, the reservation id and a context logger for that wrapper to use.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx

import io.reactivex.functions.Function

internal class DigitalKeyLoggingFunction(
    private val reservationId: String,
    private val keyType: AllatroLockType,
    private val loggerWithContext: Logger
) : Function<DigitalKeyWithRx, DigitalKeyWithRx> {

    override fun apply(digitalKey: DigitalKeyWithRx): DigitalKeyWithRx =
        DigitalKeyLoggingWrapper(digitalKey, keyType, reservationId, loggerWithContext)
}
