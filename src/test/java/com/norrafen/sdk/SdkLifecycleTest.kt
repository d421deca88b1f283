/*
 * Covers init, token refresh and destroy through the bridge module, checked against the app
 * installs the backend holds. It also covers the rules of LockType.parse.
 */
package com.norrafen.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Init, token refresh, destroy, and the rules of init and lock types. */
class SdkLifecycleTest : BridgeHarness() {

    private fun installs() = backend.state().getAsJsonArray("app_installs").map { it.asJsonObject }

    @Test
    fun refusedTokenIsRefreshedAndTheCallRetried() {
        init()
        refreshToken = "token-2"
        // token-0 is refused, the single onForceTokenUpdate is answered with token-2, and the call
        // is retried.
        call("setApiToken", "token-0")
        assertEquals("Ada", (call("getUserInfo") as Map<*, *>)["first_name"])
        assertEquals(1, events.count { it.first == "onForceTokenUpdate" })
    }

    @Test
    fun initRegistersTheAppInstallOnce() {
        assertEquals(Rejected("SDK_IS_NOT_INITIALIZED"), call("getUserInfo"))
        // The full form passes an app id, a name and a comma-separated list of numbers.
        init(lockType = "AssaAbloy|app-1|Example app|1,9")
        assertEquals("u1", installs().single()["user"].asString)
        // A second init is rejected.
        assertEquals(Rejected("SDK_INIT"), call("initSdk", "app-1", "Staging", listOf("AssaAbloy"), true, false))
    }

    @Test
    fun destroyClearsTheSdkAndInitWorksAgain() {
        init()
        assertEquals(true, call("createDigitalKey", "r1"))
        // Destroy removes the install on the backend and the local key, so after a new init
        // hasDigitalKey is false.
        assertEquals(true, call("destroySdk"))
        assertEquals(emptyList<Any>(), installs())
        assertEquals(Rejected("SDK_IS_NOT_INITIALIZED"), call("hasDigitalKey", "r1"))
        init()
        assertEquals(1, installs().size)
        assertEquals(false, call("hasDigitalKey", "r1"))
    }

    @Test
    fun rejectedInitsLeaveInitOpen() {
        // The rejection carries a message starting with Illegal, read here from Rejected.code.
        fun rejection(environment: String, lockType: String) =
            (call("initSdk", "app-1", environment, listOf(lockType), false, false) as Rejected).code!!
        assertTrue(rejection("Nowhere", "AssaAbloy").startsWith("Illegal 'environment'"))
        assertTrue(rejection("Staging", "Miwa").startsWith("Illegal 'lockType'"))
        assertTrue(rejection("Staging", "AssaAbloy|app-1|Example app|1,x").startsWith("Illegal 'lockType'"))
        // Init still succeeds after the rejected attempts.
        init()
    }

    @Test
    fun lockTypeParse() {
        assertEquals(LockType.AssaAbloy("app-1", "Example app", listOf(1, 9)), LockType.parse("AssaAbloy|app-1|Example app|1,9"))
        val fallback = LockType.AssaAbloy("AAH-ALLATRO", "Application that uses ReactNative NORRAFEN SDK", listOf(1, 9))
        // With fewer than four parts, the fallback values are used.
        assertEquals(fallback, LockType.parse("AssaAbloy"))
        assertEquals(fallback, LockType.parse("AssaAbloy|app-1|Example app"))
        assertEquals(LockType.Salto, LockType.parse("Salto"))
        assertEquals(LockType.Unsupported, LockType.parse("Kaba"))
        // A non-numeric entry in the number list throws NumberFormatException.
        assertThrows(NumberFormatException::class.java) { LockType.parse("AssaAbloy|app-1|Example app|one") }
    }
}
