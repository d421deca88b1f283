/*
 * Body of Kcsbase.importReservation: a document holding one ImportReservationRequestData.
 */
package com.allatro.api.v1;

public class ImportReservationRequest extends Document<ImportReservationRequestData> {
}
