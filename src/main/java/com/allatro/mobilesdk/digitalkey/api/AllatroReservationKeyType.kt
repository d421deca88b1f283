/*
 * Public key type of a reservation, with NONE and UNSUPPORTED besides the lock types.
 */
package com.allatro.mobilesdk.digitalkey.api

enum class AllatroReservationKeyType {
    NONE,
    UNSUPPORTED,
    ASSA_ABLOY,
    DORMAKABA,
    SALTO,
    HAFELE,
    MIWA
}
