/*
 * Checks the reservation, user, folio and refresh-token calls of the bridge module after init.
 * List results arrive as JSON strings that parsed turns into maps. Single reservations and the
 * folio arrive as maps already.
 */
package com.norrafen.sdk

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** Reservations, user, folio and the payment refresh token. */
class ReservationsTest : BridgeHarness() {

    @Before
    fun initSdk() = init()

    private fun parsed(value: Any?) = (value as List<*>).map { Gson().fromJson(it as String, Map::class.java) }

    private fun id(value: Any?) = (value as Map<*, *>)["id"]

    @Test
    fun activeReservationsAreJsonStrings() {
        val reservations = parsed(call("getActiveReservationsList"))
        assertEquals(listOf("r1", "r2", "r3", "r4", "r5"), reservations.map(::id))
        // Flags come as strings, with true as "true" and false as an empty string, and the card
        // requirement comes as a camel-case name.
        assertEquals(mapOf("id" to "r3", "externalId" to "EXT-1003", "confirmationNumber" to "CONF-1003",
            "lockType" to "AssaAbloy", "checkInTime" to "2027-01-05T15:00:00Z", "checkOutTime" to "2027-01-08T11:00:00Z",
            "room" to "Room 201", "state" to "reserved", "hotelId" to "h2", "hotelName" to "Alpine Lodge",
            "hotelCity" to "Innsbruck", "canCheckIn" to "true", "canCheckOut" to "",
            "creditCardRequirement" to "ccIsNotOnFileAndManualEntryAllowed", "idVerificationRequired" to "",
            "idIsVerified" to ""), reservations[2])
        assertEquals(listOf("None", "Salto"), reservations.drop(3).map { it["lockType"] })
    }

    @Test
    fun mostRecentCheckedInReservation() {
        // r1 is the reservation in checked_in state, as reservationById shows.
        assertEquals("r1", id(call("getMostRecentCheckedInReservation")))
    }

    @Test
    fun reservationById() {
        val r1 = call("getReservationById", "r1") as Map<*, *>
        assertEquals(listOf("r1", "checked_in", "true", "Room 101"), listOf(r1["id"], r1["state"], r1["canCheckOut"], r1["room"]))
        // An unknown id resolves to null rather than rejecting.
        assertNull(call("getReservationById", "r-unknown"))
    }

    @Test
    fun importByConfirmationNumber() {
        assertEquals(Rejected("RESERVATION_IMPORT_NOT_FOUND"), call("tryToImportReservation", "CONF-9999", "Hopper"))
        // A wrong last name has its own code, spelled with the double underscore as the module
        // sends it.
        assertEquals(Rejected("RESERVATION_IMPORT_LAST_NAME__NOT_MATCH"), call("tryToImportReservation", "CONF-2001", "Smith"))
        val imported = call("tryToImportReservation", "CONF-2001", "Hopper") as Map<*, *>
        assertEquals(listOf("r6", "Room 105"), listOf(imported["id"], imported["room"]))
    }

    @Test
    fun importByLoyaltyNumber() {
        // A loyalty import can bring more than one reservation, so it returns a list of JSON
        // strings, like the active list.
        val imported = parsed(call("tryToImportReservationByLoyaltyNumber", "LOY-777", "Curie"))
        assertEquals(listOf("r7", "r8"), imported.map(::id))
        assertEquals(listOf("Room 202", ""), imported.map { it["room"] }) // r8 has no room yet
        assertEquals("ccIsOnFileAndManualEntryDenied", imported[0]["creditCardRequirement"])
        assertEquals(Rejected("RESERVATION_IMPORT_NOT_FOUND"), call("tryToImportReservationByLoyaltyNumber", "LOY-1", "Curie"))
        // An empty loyalty number gets the last-name code here, while the client itself maps it to
        // IllegalArguments.
        assertEquals(Rejected("RESERVATION_IMPORT_LAST_NAME__NOT_MATCH"), call("tryToImportReservationByLoyaltyNumber", "", "Curie"))
    }

    @Test
    fun userInfo() {
        // User info keeps snake_case keys, unlike reservations.
        assertEquals(mapOf("user_id" to "u1", "first_name" to "Ada", "last_name" to "Lovelace", "email" to "ada@example.com"),
            call("getUserInfo"))
    }

    @Test
    fun folio() {
        val folio = call("getFolio", "r1") as Map<*, *>
        // The balance 172.5 is the sum of the items: 180 + 12.5 - 20.
        assertEquals(listOf("USD", 172.5), listOf(folio["currencyCode"], folio["current_balance"]))
        val items = folio["bill_items"] as List<*>
        assertEquals(listOf(180.0, 12.5, -20.0), items.map { (it as Map<*, *>)["amount"] })
        assertEquals(mapOf("currencyCode" to "USD", "amount" to 12.5, "date" to "2026-12-21", "description" to "Minibar",
            "transaction_code" to "MB", "original_room" to "101"), items[1])
        // r2's folio resolves to null.
        assertNull(call("getFolio", "r2"))
    }

    @Test
    fun paymentRefreshToken() {
        val token = call("getPaymentRefreshToken")
        val issued = backend.state().getAsJsonArray("refresh_tokens").single().asJsonObject
        // The token returned is the id the backend issued for u1.
        assertEquals(listOf(issued["id"].asString, "u1"), listOf(token, issued["user"].asString))
        refreshToken = "token-unknown"
        call("setApiToken", "token-0")
        // token-0 is refused and the refresh brings only token-unknown, so the fetch is rejected.
        assertEquals(Rejected("PAYMENT_REFRESH_TOKEN_FETCH"), call("getPaymentRefreshToken"))
    }
}
