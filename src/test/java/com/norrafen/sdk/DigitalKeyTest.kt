/*
 * Exercises the key calls of the bridge module against the test backend. Keys are read from the
 * backend state and scan results from the onLockScanningResultReceived events. Every test starts
 * with the SDK initialised for AssaAbloy through init.
 */
package com.norrafen.sdk

import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Digital keys: creation, checks, status sync, lock scanning, and the scan of a reservation that
 * has no key.
 */
class DigitalKeyTest : BridgeHarness() {

    @Before
    fun initSdk() = init()

    private fun keys() = backend.state().getAsJsonArray("keys").map { it.asJsonObject }

    private fun scans() = events("onLockScanningResultReceived", "result")

    /** The hotel checks r1 out on its own: the backend revokes its keys. */
    private fun backendChecksOutR1() {
        // Sends raw HTTP with token-1, outside the SDK, as the hotel's side would.
        fun send(path: String, post: Boolean) = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + path)
            .header("Authorization", "Bearer token-1").method(if (post) "POST" else "GET", if (post) "{}".toRequestBody() else null)
            .build()).execute().body!!.string()
        val task = JsonParser.parseString(send("/v1/users/me/reservations/r1/async_checkout", true))
            .asJsonObject["data"].asJsonObject["id"].asString
        // The started task is read three times, and synchronizeKeyStatusRemovesARevokedKey relies
        // on the key being revoked afterwards.
        repeat(3) { send("/v1/tasks/$task", false) }
    }

    @Test
    fun createDigitalKey() {
        assertEquals(true, call("createDigitalKey", "r1"))
        val key = keys().single()
        assertEquals(listOf("r1", "active"), listOf(key["reservation"].asString, key["status"].asString))
        assertEquals(Rejected("KEY_CREATION"), call("createDigitalKey", "r4"))
        // ReservationsTest lists r4 and r5 with lock types None and Salto, while init enables only
        // AssaAbloy.
        assertEquals(Rejected("KEY_CREATION"), call("createDigitalKey", "r5"))
    }

    @Test
    fun hasDigitalKey() {
        assertEquals(false, call("hasDigitalKey", "r1"))
        call("createDigitalKey", "r1")
        assertEquals(true, call("hasDigitalKey", "r1"))
    }

    @Test
    fun synchronizeKeyStatusRemovesARevokedKey() {
        call("createDigitalKey", "r1")
        backendChecksOutR1()
        assertEquals("revoked", keys().single()["status"].asString)
        // Sync resolves true and drops the local key that the backend revoked.
        assertEquals(true, call("synchronizeKeyStatus", "r1"))
        assertEquals(false, call("hasDigitalKey", "r1"))
    }

    @Test
    fun lockScanningUntilStopped() {
        call("createDigitalKey", "r1")
        assertEquals(true, call("startLockScanning", "r1"))
        // A second start while a scan is running is rejected.
        assertEquals(Rejected("KEY_SCANNING"), call("startLockScanning", "r1"))
        assertTrue(waitFor { scans().toSet() == setOf("success", "failed") })
        call("stopLockScanning")
        // The pause lets work already under way finish. After that, three seconds of idling must
        // bring no new results.
        Thread.sleep(300)
        val seen = scans().size
        waitFor(3) { false }
        assertEquals(seen, scans().size)
    }

    @Test
    fun scanWithoutAKeyFailsAndStopLetsANewScanStart() {
        // Starting resolves even with no key, and the scan itself reports failed.
        assertEquals(true, call("startLockScanning", "r-unknown"))
        assertTrue(waitFor { scans() == listOf("failed") })
        call("stopLockScanning")
        assertEquals(true, call("startLockScanning", "r-unknown"))
        assertTrue(waitFor { scans() == listOf("failed", "failed") })
    }
}
