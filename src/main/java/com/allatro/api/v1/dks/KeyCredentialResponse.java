package com.allatro.api.v1.dks;

/**
 * JSON:API document of a key credential: {"data": {"id", "type", "attributes": {"credential"}}}.
 */
public class KeyCredentialResponse {

  private KeyCredentialData data;

  public KeyCredentialData getData() {
    return data;
  }

  public void setData(KeyCredentialData data) {
    this.data = data;
  }

  public static class KeyCredentialData {

    private String id;
    private String type;
    private KeyCredentialAttributes attributes;

    /**
     * @return The key id
     */
    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public KeyCredentialAttributes getAttributes() {
      return attributes;
    }

    public void setAttributes(KeyCredentialAttributes attributes) {
      this.attributes = attributes;
    }
  }

  public static class KeyCredentialAttributes {

    private String credential;

    /**
     * @return The credential: the key id, then the lock ids it opens ("key|lock,lock")
     */
    public String getCredential() {
      return credential;
    }

    public void setCredential(String credential) {
      this.credential = credential;
    }
  }
}
