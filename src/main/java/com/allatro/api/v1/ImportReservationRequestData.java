/*
 * Fixes Resource's attributes to ImportReservationRequestAttrs for an import request's data.
 */
package com.allatro.api.v1;

public class ImportReservationRequestData extends Resource<ImportReservationRequestAttrs> {
}
