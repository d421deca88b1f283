package com.allatro.mobilesdk.digitalkey.internal.api.clients

/** A gateway refused the API token (HTTP 401). */
internal class AuthError : Throwable("API token refused")
