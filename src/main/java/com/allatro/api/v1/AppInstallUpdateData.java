/*
 * Fixes Resource's attributes to AppInstallUpdate, the data of AppInstallUpdateRequest.
 */
package com.allatro.api.v1;

public class AppInstallUpdateData extends Resource<AppInstallUpdate> {
}
