/*
 * Holds the reservation and key IDs of a created key, plus a retrieval URL that may be null.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.models

data class AllatroKeyCreationInfo(
    val reservationId: String,
    val keyId: String,
    val retrievalUrl: String?
)
