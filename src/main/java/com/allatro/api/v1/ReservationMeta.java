package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

/**
 * What the guest may do with a reservation now, and whether a card is on file.
 */
public class ReservationMeta {

  @SerializedName("can_check_in") private boolean canCheckIn;
  @SerializedName("can_check_out") private boolean canCheckOut;
  @SerializedName("cc_on_file") private boolean ccOnFile;

  public boolean getCanCheckIn() {
    return canCheckIn;
  }

  public boolean getCanCheckOut() {
    return canCheckOut;
  }

  public boolean getCcOnFile() {
    return ccOnFile;
  }
}
