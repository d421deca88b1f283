/*
 * Progress of a check-in as the public API reports it.
 */
package com.allatro.mobilesdk.digitalkey.api

enum class CheckInState {
    NOT_STARTED,
    IN_PROGRESS,
    IN_PROGRESS_FOR_LONG_TIME,
    SUCCESS,
    ERROR
}
