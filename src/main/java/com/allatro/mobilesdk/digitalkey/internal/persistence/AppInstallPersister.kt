package com.allatro.mobilesdk.digitalkey.internal.persistence

import com.allatro.mobilesdk.digitalkey.internal.api.models.AppInstallState

/** Keeps the app install registered for this device; AbsentAppInstall when there is none. */
internal interface AppInstallPersister {
    var appInstall: AppInstallState
}
