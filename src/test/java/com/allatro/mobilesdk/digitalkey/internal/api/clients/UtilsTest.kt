/*
 * Pins the results of String.normalizeReservationExternalId for plain, dash-suffixed, large
 * numeric and non-numeric ids.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.testLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Dormakaba external-id normalisation. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private fun norm(id: String) = id.normalizeReservationExternalId(testLogger)

    @Test
    fun externalIdNormalisation() {
        assertEquals("123456", norm("123456"))
        // Both dash suffixes are cut, leaving the part before the dash.
        assertEquals("1234", norm("1234-1"))
        assertEquals("1234", norm("1234-12"))
        // The expected 6 equals 1000000005 modulo 999999999.
        assertEquals("6", norm("1000000005"))
        // Fallback: the first four MD5 bytes, sign-extended and summed, abs, modulo 999999999
        assertEquals("90610911", norm("EXT-1001"))
        assertEquals("78290739", norm("0"))
        assertEquals("245054023", norm("99999999999"))
    }
}
