/*
 * Supplies the com.squareup OkHttpClient from provideOkHttpClient, which takes no inputs. Each
 * get() calls it again, and a null result throws a NullPointerException.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AllatroSdkBuilderModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final AllatroSdkBuilderModule module;

  public AllatroSdkBuilderModule_ProvideOkHttpClientFactory(
      AllatroSdkBuilderModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor. The folio downloader factory takes a client of this type.
   */
  public static Factory<OkHttpClient> create(
      AllatroSdkBuilderModule module) {
    return new AllatroSdkBuilderModule_ProvideOkHttpClientFactory(
        module);
  }
}
