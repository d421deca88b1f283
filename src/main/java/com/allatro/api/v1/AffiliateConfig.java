/*
 * Gson fills the three flags from the hotel's config object, and each stays false when its key is
 * absent.
 */
package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Hotel settings: ccOnFile means a card is required for check-in.
 */
public class AffiliateConfig implements Serializable {

  /**
   * There are no setters: only deserialization sets these, and the getters return them as read.
   */
  @SerializedName("cc_on_file") private boolean ccOnFile;
  @SerializedName("cc_manual_entry_enabled") private boolean ccManualEntryEnabled;
  @SerializedName("id_verification_required") private boolean idVerificationRequired;

  public boolean getCcOnFile() {
    return ccOnFile;
  }

  public boolean getCcManualEntryEnabled() {
    return ccManualEntryEnabled;
  }

  public boolean getIdVerificationRequired() {
    return idVerificationRequired;
  }
}
