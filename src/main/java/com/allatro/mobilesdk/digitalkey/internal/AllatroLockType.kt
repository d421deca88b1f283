package com.allatro.mobilesdk.digitalkey.internal

/** Lock types a key can be made for; each KeyCreatorFactory serves one. */
enum class AllatroLockType {
    ASSA_ABLOY,
    DORMAKABA,
    SALTO,
    HAFELE,
    MIWA
}
