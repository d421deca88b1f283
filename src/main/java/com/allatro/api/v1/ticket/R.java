package com.allatro.api.v1.ticket;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int api_error_connection = 0x7f0c0028;
    public static final int api_error_server_default = 0x7f0c0029;

    private string() {
    }
  }
}
