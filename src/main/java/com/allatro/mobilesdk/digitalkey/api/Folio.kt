/*
 * Public folio of a reservation: its current balance and its bill items. Each amount is a Double
 * paired with a currency code that may be null.
 */
package com.allatro.mobilesdk.digitalkey.api

import org.threeten.bp.LocalDate

data class Folio(
    val currentBalance: Amount,
    val billItems: List<BillItem>
) {
    data class Amount(
        val amount: Double,
        val currencyCode: String?
    )

    data class BillItem(
        val amount: Amount,
        val date: LocalDate,
        val itemDescription: String?,
        val transactionCode: String?,
        val originalRoom: String?
    )
}
