/*
 * Pairs a reservation's own ID with its external reservation ID, its external location ID and its
 * lock type.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.models

import com.allatro.mobilesdk.digitalkey.internal.AllatroLockType

data class AllatroReservation(
    val reservationId: String,
    val externalReservationId: String,
    val externalLocationId: String,
    val lockType: AllatroLockType
)
