/*
 * Document whose primary data is a loyalty reservation import.
 */
package com.allatro.api.v1;

public class LoyaltyImportReservationRequest extends Document<LoyaltyImportReservationRequestData> {
}
