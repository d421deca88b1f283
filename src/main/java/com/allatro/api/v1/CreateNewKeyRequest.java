/*
 * Body of Kcsbase.createNewKey: a document holding one CreateKeyData.
 */
package com.allatro.api.v1;

public class CreateNewKeyRequest extends Document<CreateKeyData> {
}
