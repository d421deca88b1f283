/*
 * Body of Kcsbase.updateAppInstall: a document holding one AppInstallUpdateData.
 */
package com.allatro.api.v1;

public class AppInstallUpdateRequest extends Document<AppInstallUpdateData> {
}
