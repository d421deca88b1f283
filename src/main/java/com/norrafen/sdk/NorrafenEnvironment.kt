/*
 * Maps the environment string sent from JS to a backend environment. Any string other than the two
 * constants throws IllegalArgumentException.
 */
package com.norrafen.sdk

/**
 * Backend environments JS may name in initSdk.
 */
enum class NorrafenEnvironment {
    STAGING,
    PRODUCTION;

    companion object {
        fun parse(str: String): NorrafenEnvironment = when (str) {
            NORRAFEN_ENVIRONMENT_STAGING -> STAGING
            NORRAFEN_ENVIRONMENT_PRODUCTION -> PRODUCTION
            else -> throw IllegalArgumentException("Unknown environment - $str")
        }
    }
}
