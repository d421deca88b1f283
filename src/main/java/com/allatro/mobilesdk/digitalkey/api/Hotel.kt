/*
 * Public hotel details: id, name and city, none nullable.
 */
package com.allatro.mobilesdk.digitalkey.api

data class Hotel(
    val id: String,
    val hotelName: String,
    val city: String
)
