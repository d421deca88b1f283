/*
 * Constant names are part of stored task-state keys, so renaming a constant loses its saved
 * states.
 */
package com.allatro.mobilesdk.digitalkey.internal.persistence

internal enum class OperationType {
    CHECK_IN,
    CHECK_OUT
}
