/*
 * Fixes Resource's attributes to AppInstall, the data of CreateAppInstallRequest.
 */
package com.allatro.api.v1;

public class AppInstallRequestData extends Resource<AppInstall> {
}
