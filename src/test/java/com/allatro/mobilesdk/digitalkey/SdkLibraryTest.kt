/*
 * Runs the SDK end to end against the local hotel backend started by BackendTest. Each test builds
 * an Rx SDK with staging settings, a fixed token, one AssaAbloy key creator factory and log upload
 * off. Results are checked in the backend's recorded state, the keystore, the SDK database and
 * shared preferences. Listener calls go through listen, which also asserts they ran on the main
 * thread. The destroy tests check what destroy clears and that later calls fail with the
 * destroyed-SDK message.
 */
package com.allatro.mobilesdk.digitalkey

import android.database.DatabaseUtils
import android.preference.PreferenceManager
import com.allatro.BackendTest
import com.allatro.api.v1.mix.Kcsmix
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.assaabloy.AssaAbloyKeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.internal.AllatroMobileSdkWithRxImpl
import com.allatro.mobilesdk.digitalkey.internal.di.AllatroSdkBuilderModule
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase
import com.allatro.mobilesdk.digitalkey.listeners.AllatroMobileSdkWithListeners
import com.allatro.mobilesdk.digitalkey.listeners.Consumer
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK as a library, as SdkExample builds it: listeners, app install, tickets, keys, the log
 * service and destroy's steps.
 */
@RunWith(RobolectricTestRunner::class)
class SdkLibraryTest : BackendTest() {

    /**
     * blockingGet waits for the whole build, including registration of the app install, so each
     * test starts with a ready SDK.
     */
    private fun buildRx(): AllatroMobileSdkWithRx = AllatroMobileSdkWithRx.build(
        context = context,
        environment = StagingEnvironment,
        apiCredentialsProvider = Credentials("token-1"),
        applicationId = APP,
        keyCreatorFactories = listOf(AssaAbloyKeyCreatorFactory(APP, "test device", listOf(1))),
        uploadLogs = false
    ).blockingGet()

    /**
     * Reads app_installs from the backend's current state on every call, so it reflects changes
     * made since the last read.
     */
    private fun installs() = backend.state().getAsJsonArray("app_installs").map { it.asJsonObject }

    @Test
    fun listenersRunOnMainThreadWithRxResult() {
        val rx = buildRx()
        val sdk = AllatroMobileSdkWithListeners.create(rx)
        // The listener result must equal what the Rx call returns directly.
        assertEquals(rx.getUserInfo().blockingGet(), listen<AllatroUser> { ok, err -> sdk.getUserInfo(ok, err) })
        // Maps the reservations to their ids inside the success listener, so the two lists compare
        // by id.
        val ids = listen<List<String>> { ok, err -> sdk.getActiveReservationsList(Consumer { ok.accept(it.map { r -> r.id }) }, err) }
        assertEquals(rx.getActiveReservationsList().blockingGet().map { it.id }, ids)
    }

    @Test
    fun appInstallAndPushToken() {
        val sdk = AllatroMobileSdkWithListeners.create(buildRx())
        // The id passed to the listener must be the only install the backend holds. That means
        // getAppInstall reports the install registered by build.
        val id = listen { ok, err -> sdk.getAppInstall(ok, err) }
        assertEquals(listOf(id), installs().map { it["id"].asString })
        // Wraps the Runnable success listener in a Consumer<Unit> so listen can wait on it.
        // Afterwards the single install's message_platform_id holds the new token.
        listen<Unit> { ok, err -> sdk.updateFcmToken("fcm-new", Runnable { ok.accept(Unit) }, err) }
        assertEquals("fcm-new", installs().single().getAsJsonObject("attributes")["message_platform_id"].asString)
    }

    @Test
    fun expeditedCheckInTicketForTheReservationsHotel() {
        val sdk = AllatroMobileSdkWithListeners.create(buildRx())
        // In the sample data, reservation r3 belongs to hotel h2, so the ticket's affiliateId must
        // be h2. The backend then holds exactly one ticket, with the time passed in.
        val ticket = listen { ok, err -> sdk.requestExpeditedCheckIn("r3", "late", 1_800_000_000, ok, err) }
        assertEquals("h2", ticket.affiliateId)
        assertEquals("r3", ticket.reservationId)
        val held = backend.state().getAsJsonArray("tickets").single().asJsonObject
        assertEquals(ticket.id, held["id"].asString)
        assertEquals(1_800_000_000, held["time_of_check_in"].asLong)
    }

    @Test
    fun removeDigitalKey() {
        val rx = buildRx()
        val sdk = AllatroMobileSdkWithListeners.create(rx)
        // Creates a key for r1 first, so hasDigitalKey has a key to report before removal.
        listen<String> { ok, err -> sdk.getDigitalKey("r1", Consumer { ok.accept(it.keyId) }, Consumer { err.accept(it) }) }
        assertTrue(listen { ok, err -> sdk.hasDigitalKey("r1", ok, err) })
        listen<Unit> { ok, err -> sdk.removeDigitalKey("r1", Runnable { ok.accept(Unit) }, err) }
        assertFalse(listen { ok, err -> sdk.hasDigitalKey("r1", ok, err) })
        // Failures reach the error listener
        rx.destroy().blockingAwait()
        // assertThrows catches the error that listen rethrows from the error listener and yields
        // its message.
        fun <T> failure(call: (Consumer<T>, Consumer<Throwable>) -> Unit) = assertThrows(Throwable::class.java) { listen(call) }.message
        val destroyed = "SDK has been destroyed. Please, recreate SDK from scratch."
        assertEquals(destroyed, failure<Boolean> { ok, err -> sdk.hasDigitalKey("r1", ok, err) })
        assertEquals(destroyed, failure<Unit> { ok, err -> sdk.removeDigitalKey("r1", Runnable { ok.accept(Unit) }, err) })
        assertEquals(destroyed, failure<String> { ok, err -> sdk.getDigitalKey("r1", Consumer { ok.accept(it.keyId) }, Consumer { err.accept(it) }) })
        assertEquals(destroyed, failure<Unit> { ok, err -> sdk.synchronizeKeyStatus("r1", Runnable { ok.accept(Unit) }, Consumer { err.accept(it) }) })
    }

    @Test
    fun heartbeatThroughKcsmixAsProvideArchivariusCreatesIt() {
        // Builds the module directly, with debug off and log upload on, to reach the log service
        // client without building the whole SDK.
        val module = AllatroSdkBuilderModule(context, Credentials("token-1"), StagingEnvironment, APP, false, true, null)
        // Kcsmix is created from the module's AllatroClient adapter. heartbeatEndpoint returns the
        // model itself, so the call runs synchronously.
        val kcsmix = module.provideKcsMixAllatroClient(context).createRestAdapter().build().create(Kcsmix::class.java)
        val heartbeat = kcsmix.heartbeatEndpoint()
        assertEquals("kcsmix-log-service", heartbeat.service)
        assertEquals("1.4.2", heartbeat.version)
    }

    @Test
    fun destroyClearsEveryStepThenRefusesCalls() {
        val rx = buildRx()
        // Sets up state for destroy to clear: a key for r1 and a started check-in for r2.
        val key = rx.getDigitalKey("r1").blockingGet()
        rx.startMobileCheckIn("r2").blockingAwait()
        // A credential named orphan belongs to no key. It checks that destroy empties the
        // keystore, not only the entries for the SDK's keys.
        val keystore = Keystore(context).apply { putCredential("orphan", "x") }
        val database = MobileSdkDatabase(context).readableDatabase
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Task states are shared preference entries whose keys start with this prefix.
        fun taskStates() = prefs.all.keys.filter { it.startsWith("com.allatro.mobilesdk.taskState") }
        // Before destroy there is one reservation row and there are two task-state entries.
        assertEquals(1, DatabaseUtils.queryNumEntries(database, MobileSdkDatabase.TABLE_RESERVATIONS))
        assertEquals(2, taskStates().size)

        rx.destroy().blockingAwait()

        // Asks the key manager directly, because the public hasDigitalKey refuses calls after
        // destroy.
        assertFalse((rx as AllatroMobileSdkWithRxImpl).keyManager.hasKey("r1").blockingFirst())
        assertNull(keystore.getCredential(key.keyId))
        assertNull(keystore.getCredential("orphan"))
        assertEquals(0, DatabaseUtils.queryNumEntries(database, MobileSdkDatabase.TABLE_RESERVATIONS))
        assertEquals(emptyList<Any>(), installs())
        // The key object still exists, but scanning with it now errors with IllegalStateException.
        key.startScanning().test().assertError(IllegalStateException::class.java) // creator unregistered
        assertEquals(emptyList<String>(), taskStates())
        // After destroy, a Single, an Observable and a Completable call each fail with this
        // message.
        val destroyed = "SDK has been destroyed. Please, recreate SDK from scratch."
        rx.getUserInfo().test().assertErrorMessage(destroyed)
        rx.hasDigitalKey("r1").test().assertErrorMessage(destroyed)
        rx.startMobileCheckIn("r2").test().assertErrorMessage(destroyed)
        // The test opened this database handle itself, so it closes it.
        database.close()
    }
}
