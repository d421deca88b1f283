/*
 * Fixes Resource's attributes to KeyCreate, the data of CreateNewKeyRequest.
 */
package com.allatro.api.v1;

public class CreateKeyData extends Resource<KeyCreate> {
}
