/*
 * Public guest details that mirror a reservation's name and email attributes; all may be null.
 */
package com.allatro.mobilesdk.digitalkey.api

data class Guest(
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val email: String?
)
