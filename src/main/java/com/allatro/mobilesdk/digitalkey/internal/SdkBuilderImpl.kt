/*
 * Builds the SDK in two ordered steps: a Completable that ensures an app install is stored, then a
 * Single that builds the component from the given factories and takes the SDK from it.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.KeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroAppInstall
import com.allatro.mobilesdk.digitalkey.internal.di.AllatroSdkComponent
import com.allatro.mobilesdk.digitalkey.internal.di.AllatroSdkModule
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Registers the app install for the current user on the first build, then builds the SDK
 * component.
 */
internal class SdkBuilderImpl(
    private val sdkComponentBuilder: AllatroSdkComponent.Builder,
    private val appInstallPersister: AppInstallPersister,
    private val kcsBaseClient: KcsBaseClient,
    private val logger: Logger
) : AllatroMobileSdkWithRx.Companion.SdkBuilder {

    /**
     * andThen subscribes the build step only after registration completes, so a registration error
     * fails the whole Single and no SDK is built.
     */
    override fun build(keyCreatorFactories: List<KeyCreatorFactory>): Single<AllatroMobileSdkWithRx> =
        registerAppInstallIfAbsent().andThen(Single.fromCallable {
            sdkComponentBuilder
                .allatroSdkModule(AllatroSdkModule(keyCreatorFactories, logger))
                .build()
                .allatroMobileSdkWithRx()
        })

    /**
     * defer reads the persister at subscription time, so each subscription checks afresh, and a
     * stored install skips the network calls.
     */
    private fun registerAppInstallIfAbsent(): Completable = Completable.defer {
        if (appInstallPersister.appInstall is AllatroAppInstall) {
            Completable.complete()
        } else {
            // Registers an install under the signed-in user's id and stores it in doOnSuccess
            // before completion, so the build step that follows can already see it.
            kcsBaseClient.getCurrentLoggedInUser()
                .flatMap { user -> kcsBaseClient.createAppInstall(user.userId, "", null) }
                .doOnSuccess { appInstall ->
                    logger.info("AppInstall registered: '$appInstall'")
                    appInstallPersister.appInstall = appInstall
                }
                .ignoreElement()
        }
    }
}
