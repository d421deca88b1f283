/*
 * Checks rules of KcsBaseClientImpl, built through AllatroSdkBuilderModule the way the SDK builds
 * it and pointed at the test backend whose data dataFile adjusts. The tests cover the credit-card
 * requirement decision and lock-type mapping for a single reservation versus the listing. They
 * also cover how import HTTP statuses become result values, and the one-time retry after a refused
 * token, counted through the Credentials' forced and reads counters.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.BackendTest
import com.allatro.mobilesdk.digitalkey.StagingEnvironment
import com.allatro.mobilesdk.digitalkey.api.AllatroCreditCardRequirement.CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED
import com.allatro.mobilesdk.digitalkey.api.AllatroCreditCardRequirement.CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_DENIED
import com.allatro.mobilesdk.digitalkey.api.AllatroCreditCardRequirement.CC_IS_ON_FILE_AND_MANUAL_ENTRY_DENIED
import com.allatro.mobilesdk.digitalkey.api.AllatroCreditCardRequirement.NOT_REQUIRED
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationKeyType
import com.allatro.mobilesdk.digitalkey.internal.AllatroLockType
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroReservation
import com.allatro.mobilesdk.digitalkey.internal.di.AllatroSdkBuilderModule
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx.LoyaltyReservationImportResult
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx.ReservationImportResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit.RetrofitError

/** KcsBaseClientImpl as the SDK's module creates it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class KcsBaseClientRulesTest : BackendTest() {

    // Room 103 (r2) gets a Dormakaba lock and r2 a dashed external id; room 104 (r5) a KILT lock.
    override fun dataFile() = sampleWith { data ->
        val rooms = data.getAsJsonArray("rooms").map { it.asJsonObject }.associateBy { it["id"].asString }
        rooms.getValue("103").addProperty("lock_type", "dormakaba_lock")
        rooms.getValue("104").addProperty("lock_type", "kilt_lock")
        data.getAsJsonArray("reservations")[1].asJsonObject.addProperty("external_id", "1234-1")
    }

    /**
     * Casts to the Impl class to reach calculateCreditCardRequirement. Building a new module on
     * each call lets a test pass its own Credentials.
     */
    private fun client(credentials: Credentials): KcsBaseClientImpl {
        val module = AllatroSdkBuilderModule(context, credentials, StagingEnvironment, APP, false, false, null)
        return module.provideBaseClient(credentials, module.provideKcsBaseAllatroClient(context), logger) as KcsBaseClientImpl
    }

    /**
     * Built on first use, so tests that only need other credentials never create it.
     */
    private val client by lazy { client(Credentials("token-1")) }

    /**
     * Anything other than a RetrofitError makes the cast throw, which fails the assertion.
     */
    private fun status(error: Throwable) = (error as RetrofitError).response.status

    @Test
    fun creditCardRequirementBranchOrder() {
        fun req(required: Boolean, onFile: Boolean, manual: Boolean) = client.calculateCreditCardRequirement(required, onFile, manual)
        assertEquals(NOT_REQUIRED, req(false, false, false))
        assertEquals(CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_DENIED, req(true, false, false))
        assertEquals(CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED, req(true, false, true))
        assertEquals(CC_IS_ON_FILE_AND_MANUAL_ENTRY_DENIED, req(true, true, false))
        // With a card required and one on file, the answer is ON_FILE_AND_MANUAL_ENTRY_DENIED
        // whatever the manual flag says. Only when no card is on file does the manual flag choose
        // between the two NOT_ON_FILE values.
        assertEquals(CC_IS_ON_FILE_AND_MANUAL_ENTRY_DENIED, req(true, true, true))
        // r3's hotel requires a card it does not hold and allows manual entry; r1's hotel requires none
        val byId = client.getReservations().blockingGet().associateBy { it.id }
        assertEquals(CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED, byId.getValue("r3").creditCardRequirement)
        assertEquals(NOT_REQUIRED, byId.getValue("r1").creditCardRequirement)
    }

    @Test
    fun lockTypeMappingForKeysAndForListing() {
        // r1's lock maps to ASSA_ABLOY, and its external id EXT-1001 comes back unchanged.
        assertEquals(AllatroReservation("r1", "EXT-1001", "101", AllatroLockType.ASSA_ABLOY), client.getReservation("r1").blockingGet())
        // Only a Dormakaba reservation gets its external id normalised
        assertEquals(AllatroReservation("r2", "1234", "103", AllatroLockType.DORMAKABA), client.getReservation("r2").blockingGet())
        // getReservation rejects r5, whose room was given kilt_lock, with an
        // IllegalStateException; r4 fails with one that mentions location.
        client.getReservation("r5").test().assertError { it is IllegalStateException && "not supported" in it.message!! }
        client.getReservation("r4").test().assertError { it is IllegalStateException && "location" in it.message!! }
        // Listing maps the same rows instead of failing
        val types = client.getReservations().blockingGet().associate { it.id to it.lockType }
        assertEquals(AllatroReservationKeyType.UNSUPPORTED, types["r5"])
        assertEquals(AllatroReservationKeyType.NONE, types["r4"])
        assertEquals(AllatroReservationKeyType.DORMAKABA, types["r2"])
    }

    @Test
    fun importStatusMapping() {
        assertEquals(ReservationImportResult.NotFound, client.importReservation("CONF-0000", "Lovelace").blockingGet())
        assertEquals(ReservationImportResult.LastNameNotMatch, client.importReservation("CONF-2001", "Curie").blockingGet())
        assertEquals(LoyaltyReservationImportResult.NotFound, client.importReservationByLoyaltyNumber("LOY-000", "Curie").blockingGet())
        // An empty loyalty number yields IllegalArguments rather than an error.
        assertEquals(LoyaltyReservationImportResult.IllegalArguments, client.importReservationByLoyaltyNumber("", "Curie").blockingGet())
        // Any other status is rethrown, here a refused token
        val refused = client(Credentials("stale")).importReservation("CONF-2001", "Hopper").test()
        refused.assertError { status(it) == 401 }
    }

    @Test
    fun outdatedTokenRetriedOnceAndOnlyOn401() {
        // The block given to Credentials sets the token to token-1, so after the forced update the
        // retried request succeeds.
        val renewed = Credentials("stale") { token = "token-1" }
        assertEquals("u1", client(renewed).getCurrentLoggedInUser().blockingGet().userId)
        // One refused request leads to one forced update.
        assertEquals(1, renewed.forced)

        val stillStale = Credentials("stale")
        client(stillStale).getReservations().test().assertError { status(it) == 401 }
        // The token is read for the first request and once more for the single retry. The second
        // 401 is then passed on without another forced update.
        assertEquals(listOf(1, 2), listOf(stillStale.forced, stillStale.reads))

        val valid = Credentials("token-1")
        client(valid).getReservation("r-unknown").test().assertError { status(it) == 404 }
        // A 404 is not retried: one read and no forced update.
        assertEquals(listOf(0, 1), listOf(valid.forced, valid.reads))
    }
}
