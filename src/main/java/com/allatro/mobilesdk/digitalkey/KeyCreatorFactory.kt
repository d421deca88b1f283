package com.allatro.mobilesdk.digitalkey

import android.content.Context
import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.internal.AllatroLockType
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore

/** Builds the [KeyCreator] that makes the keys of one lock type. */
interface KeyCreatorFactory {
    val lockType: AllatroLockType

    fun buildKeyCreator(
        context: Context,
        keystore: Keystore,
        logger: Logger,
        environment: ApiEnvironment
    ): KeyCreator
}
