package com.allatro.mobilesdk.digitalkey.internal.api.models

/** What AppInstallPersister keeps: a registered install, or none. */
sealed class AppInstallState

data class AllatroAppInstall(
    val userId: String,
    val appInstallId: String
) : AppInstallState()

object AbsentAppInstall : AppInstallState()
