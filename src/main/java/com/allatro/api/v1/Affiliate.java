package com.allatro.api.v1;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Attributes of an affiliate (a hotel); serializable so AffiliateData can be parceled.
 */
public class Affiliate implements Serializable {

  @SerializedName("name") private String name;
  @SerializedName("city") private String city;
  @SerializedName("config") private AffiliateConfig config;

  public String getName() {
    return name;
  }

  public String getCity() {
    return city;
  }

  public AffiliateConfig getConfig() {
    return config;
  }
}
