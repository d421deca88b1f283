/*
 * An immutable reservation record that holds booking ids, stay times, room, state, guest, hotel,
 * card requirement and ID verification flags.
 */
package com.allatro.mobilesdk.digitalkey.api

import org.threeten.bp.Instant

data class AllatroReservationWithDetails(
    val id: String,
    val externalId: String?,
    val confirmationNumber: String?,
    val lockType: AllatroReservationKeyType,
    val checkInTime: Instant,
    val checkOutTime: Instant,
    val canCheckIn: Boolean,
    val canCheckOut: Boolean,
    val room: String,
    val state: AllatroReservationState,
    val guest: Guest,
    val hotel: Hotel,
    val creditCardRequirement: AllatroCreditCardRequirement,
    val idVerificationRequired: Boolean,
    val idIsVerified: Boolean
) {
    /**
     * True for every lock type except NONE and UNSUPPORTED. It is computed once at construction
     * and, being declared in the body, is left out of equals, hashCode and copy.
     */
    val isLockPresent: Boolean = lockType != AllatroReservationKeyType.NONE && lockType != AllatroReservationKeyType.UNSUPPORTED
}
