package com.allatro.logging.internal

import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.internal.AllatroLockType

internal const val KEY_LOCK_TYPE = "lock_type"

/** A logger whose entries also carry the lock type. */
fun Logger.withLockType(lockType: AllatroLockType): Logger =
        extendContext(mapOf(KEY_LOCK_TYPE to lockType.name))
