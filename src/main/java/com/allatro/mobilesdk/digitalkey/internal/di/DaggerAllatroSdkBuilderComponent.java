/*
 * Wires the SDK's object graph. An outer component built from AllatroSdkBuilderModule exposes an
 * Rx SDK builder, and an inner component built from AllatroSdkModule produces the Rx SDK itself.
 * initialize creates each provider once, in dependency order, and wraps each module factory in
 * DoubleCheck so that each binding is built lazily on first get and then reused. The inner
 * component reads the outer component's provider fields directly, so it shares the same clients,
 * logger, preferences and context. Callers use builder(), set the module, call build, then call
 * sdkBuilder().
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.allatro.android.archivarius.Archivarius;
import com.allatro.android.logger.LogWriter;
import com.allatro.android.logger.Logger;
import com.allatro.mobilesdk.digitalkey.ApiEnvironment;
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.DksClient;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioDownloader;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsTicketClient;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.MyCheckClient;
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister;
import com.allatro.mobilesdk.digitalkey.internal.persistence.GsonPreferenceConverter;
import com.allatro.mobilesdk.digitalkey.internal.persistence.KeyManager;
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore;
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister;
import com.allatro.mobilesdk.digitalkey.internal.persistence.PersistedState;
import com.allatro.mobilesdk.digitalkey.internal.persistence.ReservationManager;
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase;
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx;
import com.allatro.restapi.v1.AllatroClient;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class DaggerAllatroSdkBuilderComponent implements AllatroSdkBuilderComponent {
  /**
   * Each provider field is assigned once, in initialize, which only the constructor calls.
   */
  private Provider<AppInstallPersister> provideAppInstallPersistenceProvider;

  private Provider<AllatroClient> provideDigitalKeyAllatroClientProvider;

  /**
   * Created in the outer component but consumed only by the inner component's SDK provider.
   */
  private Provider<DksClient> provideDigitalKeyClientProvider;

  /**
   * Used only by the folio downloader.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Like the digital key client, consumed only by the inner SDK provider.
   */
  private Provider<FolioDownloader> provideFolioDownloaderProvider;

  /**
   * Not wrapped in DoubleCheck, so each get returns a new inner-component builder.
   */
  private Provider<AllatroSdkComponent.Builder> allatroSdkComponentBuilderProvider;

  private Provider<Archivarius> provideArchivariusProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<AllatroClient> provideKcsMixAllatroClientProvider;

  private Provider<LogWriter> provideLogWriterProvider;

  private Provider<Logger> provideLoggerProvider;

  private Provider<AllatroClient> provideKcsBaseAllatroClientProvider;

  /**
   * Passed to the base, digital key, ticket and MyCheck clients.
   */
  private Provider<AllatroSdkCredentialsProvider> provideTokenProvider;

  private Provider<KcsBaseClient> provideBaseClientProvider;

  /**
   * Shared by the app-install persister and the Rx preferences wrapper, so both work on the same
   * SharedPreferences instance.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * One Gson instance feeds the app-install persister, the persisted-state converter and the folio
   * downloader.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<AllatroClient> provideKcsTicketAllatroClientProvider;

  private Provider<KcsTicketClient> provideKcsTicketClientProvider;

  /**
   * Needed by the MyCheck client and by the inner SDK provider.
   */
  private Provider<ApiEnvironment> provideEnvironmentProvider;

  /**
   * Only the MyCheck client receives this interceptor.
   */
  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<MyCheckClient> provideMyCheckClientProvider;

  private Provider<RxSharedPreferences> provideRxSharedPreferencesProvider;

  private Provider<GsonPreferenceConverter<PersistedState>> providePersistedStateConverterProvider;

  /**
   * Built in the outer component but consumed only by the inner SDK provider.
   */
  private Provider<MobileCheckInCheckOutStatePersister>
      provideMobileCheckInCheckOutPersisterProvider;

  /**
   * The only binding the outer component exposes, through sdkBuilder().
   */
  private Provider<AllatroMobileSdkWithRx.Companion.SdkBuilder> provideRxSdkBuilderProvider;

  /**
   * Private: instances come from Builder.build, which has already checked the module.
   */
  private DaggerAllatroSdkBuilderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call captures the current value of the provider fields it is given,
   * so a dependency assigned later would be captured as null and fail with NullPointerException on
   * first get. For example, the Archivarius provider is created after the context and mix client
   * providers it takes.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // An anonymous factory with no caching, which the Rx SDK builder provider receives so it can
    // create inner components on demand.
    this.allatroSdkComponentBuilderProvider =
        new Factory<AllatroSdkComponent.Builder>() {
          @Override
          public AllatroSdkComponent.Builder get() {
            return new AllatroSdkComponentBuilder();
          }
        };
    // The credentials and context providers depend only on the module, so they come first; most
    // later bindings take one of them.
    this.provideTokenProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideTokenProviderFactory.create(builder.allatroSdkBuilderModule));
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideApplicationContextFactory.create(
                builder.allatroSdkBuilderModule));
    // Four separate AllatroClient bindings are built from the application context (base, mix,
    // digital key, ticket). Each consumer below is wired to a specific one, so they must not be
    // swapped.
    this.provideKcsBaseAllatroClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideKcsBaseAllatroClientFactory.create(
                builder.allatroSdkBuilderModule, provideApplicationContextProvider));
    this.provideKcsMixAllatroClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideKcsMixAllatroClientFactory.create(
                builder.allatroSdkBuilderModule, provideApplicationContextProvider));
    // Logging is built as a chain, with Archivarius first, then a LogWriter over it, then a Logger
    // over that, so every client that takes the logger must be created after these three.
    this.provideArchivariusProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideArchivariusFactory.create(
                builder.allatroSdkBuilderModule,
                provideApplicationContextProvider,
                provideKcsMixAllatroClientProvider));
    this.provideLogWriterProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideLogWriterFactory.create(
                builder.allatroSdkBuilderModule, provideArchivariusProvider));
    this.provideLoggerProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideLoggerFactory.create(
                builder.allatroSdkBuilderModule, provideLogWriterProvider));
    // Combines credentials, the base AllatroClient and the logger; the inner key manager,
    // reservations manager and SDK provider also take this client.
    this.provideBaseClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideBaseClientFactory.create(
                builder.allatroSdkBuilderModule,
                provideTokenProvider,
                provideKcsBaseAllatroClientProvider,
                provideLoggerProvider));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideSharedPreferencesFactory.create(
                builder.allatroSdkBuilderModule, provideApplicationContextProvider));
    this.provideGsonProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideGsonFactory.create(builder.allatroSdkBuilderModule));
    // Stores through the shared SharedPreferences and Gson instances created just above.
    this.provideAppInstallPersistenceProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideAppInstallPersistenceFactory.create(
                builder.allatroSdkBuilderModule, provideSharedPreferencesProvider, provideGsonProvider));
    // Receives the uncached inner-builder factory, so each inner component is built when the SDK
    // builder asks for one, while the SDK builder itself is created only once.
    this.provideRxSdkBuilderProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideRxSdkBuilderFactory.create(
                builder.allatroSdkBuilderModule,
                allatroSdkComponentBuilderProvider,
                provideBaseClientProvider,
                provideAppInstallPersistenceProvider,
                provideLoggerProvider));
    this.provideDigitalKeyAllatroClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideDigitalKeyAllatroClientFactory.create(
                builder.allatroSdkBuilderModule, provideApplicationContextProvider));
    // Same shape as the base client, but fed the digital key AllatroClient.
    this.provideDigitalKeyClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideDigitalKeyClientFactory.create(
                builder.allatroSdkBuilderModule,
                provideTokenProvider,
                provideDigitalKeyAllatroClientProvider,
                provideLoggerProvider));
    this.provideKcsTicketAllatroClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideKcsTicketAllatroClientFactory.create(
                builder.allatroSdkBuilderModule, provideApplicationContextProvider));
    // The ticket client takes both the base and the ticket AllatroClient, in that argument order.
    this.provideKcsTicketClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideKcsTicketClientFactory.create(
                builder.allatroSdkBuilderModule,
                provideKcsBaseAllatroClientProvider,
                provideKcsTicketAllatroClientProvider,
                provideTokenProvider,
                provideLoggerProvider));
    this.provideEnvironmentProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideEnvironmentFactory.create(builder.allatroSdkBuilderModule));
    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideLoggingInterceptorFactory.create(
                builder.allatroSdkBuilderModule));
    // Unlike the other clients, MyCheck gets no AllatroClient; it takes the environment,
    // credentials, logger and logging interceptor.
    this.provideMyCheckClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideMyCheckClientFactory.create(
                builder.allatroSdkBuilderModule,
                provideEnvironmentProvider,
                provideTokenProvider,
                provideLoggerProvider,
                provideLoggingInterceptorProvider));
    // Wraps the same SharedPreferences instance that the app-install persister uses.
    this.provideRxSharedPreferencesProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideRxSharedPreferencesFactory.create(
                builder.allatroSdkBuilderModule, provideSharedPreferencesProvider));
    this.providePersistedStateConverterProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvidePersistedStateConverterFactory.create(
                builder.allatroSdkBuilderModule, provideGsonProvider));
    // Pairs the Rx preferences with the Gson-backed converter for PersistedState.
    this.provideMobileCheckInCheckOutPersisterProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideMobileCheckInCheckOutPersisterFactory.create(
                builder.allatroSdkBuilderModule,
                provideRxSharedPreferencesProvider,
                providePersistedStateConverterProvider));
    // Depends only on the module.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideOkHttpClientFactory.create(builder.allatroSdkBuilderModule));
    // Last in the order, because it needs the Gson, OkHttp and logger providers, which are all
    // assigned above.
    this.provideFolioDownloaderProvider =
        DoubleCheck.provider(
            AllatroSdkBuilderModule_ProvideFolioDownloaderFactory.create(
                builder.allatroSdkBuilderModule,
                provideGsonProvider,
                provideOkHttpClientProvider,
                provideLoggerProvider));
  }

  /**
   * Returns the same SdkBuilder on every call, since its provider is wrapped in DoubleCheck.
   */
  @Override
  public AllatroMobileSdkWithRx.Companion.SdkBuilder sdkBuilder() {
    return provideRxSdkBuilderProvider.get();
  }

  /**
   * As an inner class, it and the component it builds can read the outer component's provider
   * fields.
   */
  private final class AllatroSdkComponentBuilder implements AllatroSdkComponent.Builder {
    private AllatroSdkModule allatroSdkModule;

    @Override
    public AllatroSdkComponentBuilder allatroSdkModule(AllatroSdkModule allatroSdkModule) {
      // Null is rejected here with NullPointerException, before build is reached.
      this.allatroSdkModule = Preconditions.checkNotNull(allatroSdkModule);
      return this;
    }

    @Override
    public AllatroSdkComponent build() {
      // The module has no default; a build without allatroSdkModule fails here instead of later
      // inside a factory.
      if (allatroSdkModule == null) {
        throw new IllegalStateException(AllatroSdkModule.class.getCanonicalName() + " must be set");
      }
      // Passes itself so the inner initialize can read the module.
      return new AllatroSdkComponentImpl(this);
    }
  }

  /**
   * Its five providers are cached per inner instance: two builds give two databases, keystores and
   * SDKs, while the outer component's clients, logger and persisters stay shared between them.
   */
  private final class AllatroSdkComponentImpl implements AllatroSdkComponent {
    private Provider<MobileSdkDatabase> provideMobileSdkDatabaseProvider;

    private Provider<Keystore> provideKeystoreProvider;

    private Provider<KeyManager> provideKeyManagerProvider;

    private Provider<ReservationManager> provideReservationsManagerProvider;

    private Provider<AllatroMobileSdkWithRx> provideMobileSdkWithRxProvider;

    private AllatroSdkComponentImpl(AllatroSdkComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * The database and keystore providers are created first because the key manager and the SDK
     * take them; the reservations manager reuses the same database provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AllatroSdkComponentBuilder builder) {
      this.provideMobileSdkDatabaseProvider =
          DoubleCheck.provider(
              AllatroSdkModule_ProvideMobileSdkDatabaseFactory.create(
                  builder.allatroSdkModule, provideApplicationContextProvider));
      this.provideKeystoreProvider =
          DoubleCheck.provider(
              AllatroSdkModule_ProvideKeystoreFactory.create(
                  builder.allatroSdkModule, provideApplicationContextProvider));
      // Mixes inner providers (database, keystore) with outer ones (base client, app-install
      // persister).
      this.provideKeyManagerProvider =
          DoubleCheck.provider(
              AllatroSdkModule_ProvideKeyManagerFactory.create(
                  builder.allatroSdkModule,
                  provideMobileSdkDatabaseProvider,
                  provideKeystoreProvider,
                  provideBaseClientProvider,
                  provideAppInstallPersistenceProvider));
      // Takes the same database as the key manager and the shared base client.
      this.provideReservationsManagerProvider =
          DoubleCheck.provider(
              AllatroSdkModule_ProvideReservationsManagerFactory.create(
                  builder.allatroSdkModule,
                  provideMobileSdkDatabaseProvider,
                  provideBaseClientProvider));
      // Top of the graph: it gathers every client, manager and persister, the folio downloader and
      // the environment, yet nothing in this graph is built until allatroMobileSdkWithRx is first
      // called.
      this.provideMobileSdkWithRxProvider =
          DoubleCheck.provider(
              AllatroSdkModule_ProvideMobileSdkWithRxFactory.create(
                  builder.allatroSdkModule,
                  provideApplicationContextProvider,
                  provideBaseClientProvider,
                  provideDigitalKeyClientProvider,
                  provideKcsTicketClientProvider,
                  provideMyCheckClientProvider,
                  provideKeyManagerProvider,
                  provideKeystoreProvider,
                  provideReservationsManagerProvider,
                  provideAppInstallPersistenceProvider,
                  provideMobileCheckInCheckOutPersisterProvider,
                  provideFolioDownloaderProvider,
                  provideEnvironmentProvider));
    }

    @Override
    public AllatroMobileSdkWithRx allatroMobileSdkWithRx() {
      // Returns the same instance on each call for this inner component.
      return provideMobileSdkWithRxProvider.get();
    }
  }

  /**
   * allatroSdkBuilderModule is mandatory: the setter rejects null with NullPointerException, and
   * build() rejects a missing module.
   */
  public static final class Builder {
    /**
     * Remains null until the setter runs, and build checks it.
     */
    private AllatroSdkBuilderModule allatroSdkBuilderModule;

    private Builder() {}

    public AllatroSdkBuilderComponent build() {
      if (allatroSdkBuilderModule == null) {
        // The message is the module's canonical class name followed by "must be set".
        throw new IllegalStateException(
            AllatroSdkBuilderModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAllatroSdkBuilderComponent(this);
    }

    /**
     * Returns the builder itself so the setter can be chained with build.
     */
    public Builder allatroSdkBuilderModule(AllatroSdkBuilderModule allatroSdkBuilderModule) {
      this.allatroSdkBuilderModule = Preconditions.checkNotNull(allatroSdkBuilderModule);
      return this;
    }
  }
}
