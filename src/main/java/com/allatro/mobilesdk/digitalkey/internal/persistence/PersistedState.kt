package com.allatro.mobilesdk.digitalkey.internal.persistence

/**
 * State of one mobile check-in or check-out task. Stored as JSON, so the objects are data objects:
 * a read-back copy equals the object.
 */
internal sealed class PersistedState {
    data object NotStarted : PersistedState()
    data class Started(val startTime: Long, val taskId: String) : PersistedState()
    data object Completed : PersistedState()
    data object Error : PersistedState()
}
