/*
 * Supplies the FolioDownloader from provideFolioDownloader. It is given a Gson, a com.squareup
 * OkHttpClient and a Logger, the same three types that FolioDownloaderImpl takes. Each get() pulls
 * all three from their Providers in that order and calls the module again.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.logger.Logger;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioDownloader;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideFolioDownloaderFactory
    implements Factory<FolioDownloader> {
  private final AllatroSdkBuilderModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * This is the com.squareup.okhttp client, not the okhttp3 package of the logging interceptor.
   * The two are separate types, so one can't stand in for the other.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Logger> loggerProvider;

  public AllatroSdkBuilderModule_ProvideFolioDownloaderFactory(
      AllatroSdkBuilderModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FolioDownloader get() {
    // A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideFolioDownloader(gsonProvider.get(), okHttpClientProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static Factory<FolioDownloader> create(
      AllatroSdkBuilderModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Logger> loggerProvider) {
    return new AllatroSdkBuilderModule_ProvideFolioDownloaderFactory(
        module, gsonProvider, okHttpClientProvider, loggerProvider);
  }
}
