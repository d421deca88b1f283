/*
 * Gson writes the two setters' values under import_code and last_name in the import request's
 * attributes.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * Import by confirmation number (import_code) and guest last name.
 */
public class ImportReservationRequestAttrs {

  /**
   * Sent as set; nothing here checks either value.
   */
  @SerializedName("import_code") private String importCode;
  @SerializedName("last_name") private String lastName;

  public String getImportCode() {
    return importCode;
  }

  public void setImportCode(String importCode) {
    this.importCode = importCode;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }
}
