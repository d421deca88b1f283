/*
 * Supplies a KeyManager: get() resolves the database, keystore, base client and app install
 * persister from their four providers, in that order. It passes them to the module's
 * provideKeyManager, and the module instance is held so the call goes through it. create() builds
 * the same factory as the constructor.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient;
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister;
import com.allatro.mobilesdk.digitalkey.internal.persistence.KeyManager;
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore;
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkModule_ProvideKeyManagerFactory
    implements Factory<KeyManager> {
  private final AllatroSdkModule module;

  /**
   * Providers rather than instances are stored, so dependencies are resolved at each get(), not
   * when the factory is built.
   */
  private final Provider<MobileSdkDatabase> databaseProvider;

  private final Provider<Keystore> keystoreProvider;

  private final Provider<KcsBaseClient> kcsBaseClientProvider;

  private final Provider<AppInstallPersister> appInstallPersisterProvider;

  public AllatroSdkModule_ProvideKeyManagerFactory(
      AllatroSdkModule module,
      Provider<MobileSdkDatabase> databaseProvider,
      Provider<Keystore> keystoreProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider,
      Provider<AppInstallPersister> appInstallPersisterProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.keystoreProvider = keystoreProvider;
    this.kcsBaseClientProvider = kcsBaseClientProvider;
    this.appInstallPersisterProvider = appInstallPersisterProvider;
  }

  @Override
  public KeyManager get() {
    // The argument order must match provideKeyManager's parameters. A null result throws
    // NullPointerException instead of reaching the caller, and nothing is cached, so each call
    // returns whatever the module makes anew.
    return Preconditions.checkNotNull(
        module.provideKeyManager(databaseProvider.get(), keystoreProvider.get(), kcsBaseClientProvider.get(), appInstallPersisterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KeyManager> create(
      AllatroSdkModule module,
      Provider<MobileSdkDatabase> databaseProvider,
      Provider<Keystore> keystoreProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider,
      Provider<AppInstallPersister> appInstallPersisterProvider) {
    return new AllatroSdkModule_ProvideKeyManagerFactory(
        module, databaseProvider, keystoreProvider, kcsBaseClientProvider, appInstallPersisterProvider);
  }
}
