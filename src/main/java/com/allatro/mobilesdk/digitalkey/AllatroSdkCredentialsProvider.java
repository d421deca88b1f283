package com.allatro.mobilesdk.digitalkey;

/**
 * Supplies the API token of the signed-in user. forceTokenUpdate is called when the backend
 * refuses the current token.
 */
public interface AllatroSdkCredentialsProvider {
  String getApiToken();

  void forceTokenUpdate();
}
