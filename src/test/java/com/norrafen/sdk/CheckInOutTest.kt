/*
 * Runs check-in and check-out through the bridge module and watches the state events it emits. It
 * also checks the SDK log lines sent to JS and the log upload to the backend. operation counts the
 * events of a kind that exist before the call, so when a test runs several operations only the new
 * states are judged.
 */
package com.norrafen.sdk

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Check-in and check-out (each task polls every 5 s, so each takes about 10 s), log events and the
 * log upload.
 */
class CheckInOutTest : BridgeHarness() {

    private val checkIn = "onCheckInOperationResultReceived"

    /** Calls method, then returns the states of event up to the last one. */
    private fun operation(event: String, method: String, vararg args: String): List<Any?> {
        val before = events(event, "state").size
        assertEquals(true, call(method, *args))
        // Returns once a success or error state follows the call, and fails after 40 s.
        assertTrue(waitFor(40) { events(event, "state").drop(before).any { it == "success" || it == "error" } })
        return events(event, "state").drop(before)
    }

    private fun assertEndsIn(end: String, states: List<Any?>) {
        assertEquals(end, states.last())
        // At least one inProgress must come first, and nothing else may appear before the end.
        assertTrue(states.dropLast(1).isNotEmpty() && states.dropLast(1).all { it == "inProgress" })
    }

    @Test
    fun mobileCheckIn() {
        init()
        assertEndsIn("success", operation(checkIn, "requestMobileCheckIn", "r2"))
        // r3 ends in error here, but in mobileCheckInWithPaymentToken it ends in success when a
        // payment token is passed.
        assertEndsIn("error", operation(checkIn, "requestMobileCheckIn", "r3"))
    }

    @Test
    fun mobileCheckInWithPaymentToken() {
        init()
        assertEndsIn("success", operation(checkIn, "requestMobileCheckInWithPaymentToken", "r3", "card-token-1"))
        assertEquals("card-token-1", backend.state().getAsJsonArray("tasks").single().asJsonObject["cc_token"].asString)
    }

    @Test
    fun mobileCheckOut() {
        init()
        assertEndsIn("success", operation("onCheckOutOperationResultReceived", "requestMobileCheckOut", "r1"))
    }

    @Test
    fun sdkLogReachesJs() {
        refreshToken = "token-1"
        // token-0 is refused, so the SDK asks for a new token and the harness answers with
        // refreshToken. That produces the expired-token line checked below.
        call("setApiToken", "token-0")
        assertEquals(true, call("initSdk", "app-1", "Staging", listOf("AssaAbloy"), true, false))
        operation(checkIn, "requestMobileCheckIn", "r2")
        val messages = events("onNewLogMessage", "message").map { it as String }
        assertTrue(messages.all { it.matches(Regex("[DIWE]: .+")) })
        assertTrue(messages.map { it.substring(0, 1) }.containsAll(listOf("D", "I", "E")))
        assertTrue("E: Looks like API token is expired - force token update" in messages)
    }

    @Test
    fun checkInEndUploadsTheLog() {
        init(uploadLogs = true)
        operation(checkIn, "requestMobileCheckIn", "r2")
        val line = "Check-in/out operation is finished successfully"
        // The upload happens later, so it is waited for; the same line must also be in the local
        // log file.
        assertTrue(waitFor {
            backend.state().getAsJsonArray("uploads").any { it.asJsonObject["text"]?.asString?.contains(line) == true }
        })
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "logs/main.log").readText().contains(line))
    }
}
