/*
 * Says whether a credit card is needed, and if so, whether one is on file and whether manual entry
 * is allowed.
 */
package com.allatro.mobilesdk.digitalkey.api

enum class AllatroCreditCardRequirement {
    NOT_REQUIRED,
    CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_DENIED,
    CC_IS_ON_FILE_AND_MANUAL_ENTRY_DENIED,
    CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED
}
