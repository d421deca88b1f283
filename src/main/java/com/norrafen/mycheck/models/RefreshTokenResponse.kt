/*
 * Holds the refresh token that Gson parses from the wallet gateway's answer.
 */
package com.norrafen.mycheck.models

data class RefreshTokenResponse(val refreshToken: String)
