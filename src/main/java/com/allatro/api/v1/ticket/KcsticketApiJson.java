package com.allatro.api.v1.ticket;

import com.allatro.restapi.v1.AllatroGsonConfig;
import com.google.gson.FieldNamingPolicy;

/**
 * Gson settings of the ticket service's plain JSON.
 */
public final class KcsticketApiJson {

  private KcsticketApiJson() {
  }

  /**
   * Field names are snake_case on the wire.
   */
  public static AllatroGsonConfig gsonConfig() {
    return builder -> builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
  }
}
