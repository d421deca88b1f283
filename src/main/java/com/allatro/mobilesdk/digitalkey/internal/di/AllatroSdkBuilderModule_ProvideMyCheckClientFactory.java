package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.logger.Logger;
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider;
import com.allatro.mobilesdk.digitalkey.ApiEnvironment;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.MyCheckClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Supplies the MyCheckClient from provideMyCheckClient. It takes the ApiEnvironment, a credentials
 * provider, a Logger and the okhttp3 HttpLoggingInterceptor. Each get() pulls all four from their
 * Providers in that order and calls the module again.
 */
public final class AllatroSdkBuilderModule_ProvideMyCheckClientFactory
    implements Factory<MyCheckClient> {
  private final AllatroSdkBuilderModule module;

  /**
   * Has the same type that ProvideEnvironmentFactory outputs.
   */
  private final Provider<ApiEnvironment> environmentProvider;

  private final Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Has the same okhttp3 type that ProvideLoggingInterceptorFactory makes. Among the factories
   * here, this is the only consumer of it.
   */
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public AllatroSdkBuilderModule_ProvideMyCheckClientFactory(
      AllatroSdkBuilderModule module,
      Provider<ApiEnvironment> environmentProvider,
      Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider,
      Provider<Logger> loggerProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.credentialsProviderProvider = credentialsProviderProvider;
    this.loggerProvider = loggerProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public MyCheckClient get() {
    // A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMyCheckClient(environmentProvider.get(), credentialsProviderProvider.get(), loggerProvider.get(), httpLoggingInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static Factory<MyCheckClient> create(
      AllatroSdkBuilderModule module,
      Provider<ApiEnvironment> environmentProvider,
      Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider,
      Provider<Logger> loggerProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new AllatroSdkBuilderModule_ProvideMyCheckClientFactory(
        module, environmentProvider, credentialsProviderProvider, loggerProvider, httpLoggingInterceptorProvider);
  }
}
