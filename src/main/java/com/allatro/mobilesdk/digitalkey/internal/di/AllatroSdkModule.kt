/*
 * Builds the objects one SDK instance needs: a database and a keystore from the Context, then a
 * key manager and a reservation manager over them and the base client. Last comes the Rx SDK
 * facade, which receives all of these along with the clients, persisters and environment bound
 * elsewhere. The key creator factories and the logger are not bindings; they go straight from the
 * module's constructor into the facade.
 */
package com.allatro.mobilesdk.digitalkey.internal.di

import android.content.Context
import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.ApiEnvironment
import com.allatro.mobilesdk.digitalkey.KeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.internal.AllatroMobileSdkWithRxImpl
import com.allatro.mobilesdk.digitalkey.internal.api.clients.DksClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioDownloader
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsTicketClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.MyCheckClient
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.KeyManager
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.ReservationManager
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import dagger.Module
import dagger.Provides

/** Holds what one SDK build is given: its key creator factories and logger. */
@Module
internal class AllatroSdkModule(
    private val keyCreatorFactories: List<KeyCreatorFactory>,
    private val logger: Logger
) {

    /**
     * There is no scope annotation, so each request for a MobileSdkDatabase gets a new object from
     * this method.
     */
    @Provides
    fun provideMobileSdkDatabase(context: Context): MobileSdkDatabase = MobileSdkDatabase(context)

    /**
     * This is also unscoped, so the Keystore given to KeyManager and the one given to the facade
     * can be separate objects. Both open the same preferences file, so they see the same
     * credentials.
     */
    @Provides
    fun provideKeystore(context: Context): Keystore = Keystore(context)

    @Provides
    fun provideKeyManager(
        database: MobileSdkDatabase,
        keystore: Keystore,
        kcsBaseClient: KcsBaseClient,
        appInstallPersister: AppInstallPersister
    ): KeyManager = KeyManager(database, keystore, kcsBaseClient, appInstallPersister)

    /**
     * Reservations are read from this database first and fetched from the base client only when no
     * row is there.
     */
    @Provides
    fun provideReservationsManager(database: MobileSdkDatabase, kcsBaseClient: KcsBaseClient): ReservationManager =
        ReservationManager(database, kcsBaseClient)

    /**
     * The named arguments map parameters onto the implementation's constructor, so reordering
     * either list can't silently swap two arguments.
     */
    @Provides
    fun provideMobileSdkWithRx(
        context: Context,
        kcsBaseClient: KcsBaseClient,
        dksClient: DksClient,
        kcsTicketClient: KcsTicketClient,
        myCheckClient: MyCheckClient,
        keyManager: KeyManager,
        keystore: Keystore,
        reservationManager: ReservationManager,
        appInstallPersister: AppInstallPersister,
        mobileCheckInCheckOutStatePersister: MobileCheckInCheckOutStatePersister,
        folioDownloader: FolioDownloader,
        environment: ApiEnvironment
    ): AllatroMobileSdkWithRx = AllatroMobileSdkWithRxImpl(
        context = context,
        kcsBaseClient = kcsBaseClient,
        dksClient = dksClient,
        kcsTicketClient = kcsTicketClient,
        myCheckClient = myCheckClient,
        reservationsManager = reservationManager,
        keyManager = keyManager,
        keystore = keystore,
        appInstallPersister = appInstallPersister,
        mobileCheckInCheckOutStatePersister = mobileCheckInCheckOutStatePersister,
        folioDownloader = folioDownloader,
        environment = environment,
        keyCreatorFactories = keyCreatorFactories,
        logger = logger
    )
}
