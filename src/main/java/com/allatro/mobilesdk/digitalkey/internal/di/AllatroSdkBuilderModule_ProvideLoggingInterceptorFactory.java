/*
 * Supplies the okhttp3 HttpLoggingInterceptor from provideLoggingInterceptor, which takes no
 * inputs. A null result raises a NullPointerException.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AllatroSdkBuilderModule_ProvideLoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final AllatroSdkBuilderModule module;

  public AllatroSdkBuilderModule_ProvideLoggingInterceptorFactory(
      AllatroSdkBuilderModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Of the factories here, only the MyCheck client factory takes this interceptor. It is an
    // okhttp3 type, not one from the com.squareup.okhttp client.
    return Preconditions.checkNotNull(
        module.provideLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(
      AllatroSdkBuilderModule module) {
    return new AllatroSdkBuilderModule_ProvideLoggingInterceptorFactory(
        module);
  }
}
