/*
 * Body of Kcsbase.createAppInstall: a document holding one AppInstallRequestData.
 */
package com.allatro.api.v1;

public class CreateAppInstallRequest extends Document<AppInstallRequestData> {
}
