/*
 * Public reservation states, one for each ReservationState value, in the same order.
 */
package com.allatro.mobilesdk.digitalkey.api

enum class AllatroReservationState {
    PENDING,
    RESERVED,
    PRE_CHECKED_IN,
    CHECKED_IN,
    CHECKED_OUT,
    ARCHIVED,
    CANCELED
}
