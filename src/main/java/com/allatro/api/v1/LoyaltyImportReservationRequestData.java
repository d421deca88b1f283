/*
 * Resource whose attributes are a loyalty number and last name.
 */
package com.allatro.api.v1;

public class LoyaltyImportReservationRequestData extends Resource<LoyaltyImportReservationRequestAttrs> {
}
