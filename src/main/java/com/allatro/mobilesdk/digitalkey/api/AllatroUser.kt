/*
 * Public view of a user: its id, plus name and email, which may be null.
 */
package com.allatro.mobilesdk.digitalkey.api

data class AllatroUser(
    val userId: String,
    val firstName: String?,
    val lastName: String?,
    val email: String?
)
