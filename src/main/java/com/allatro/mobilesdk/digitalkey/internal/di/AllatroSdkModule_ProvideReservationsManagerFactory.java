/*
 * Supplies a ReservationManager: get() resolves the database and the base client from their
 * providers and passes them, in that order, to the module's provideReservationsManager. create()
 * builds the same factory as the constructor.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient;
import com.allatro.mobilesdk.digitalkey.internal.persistence.ReservationManager;
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkModule_ProvideReservationsManagerFactory
    implements Factory<ReservationManager> {
  private final AllatroSdkModule module;

  private final Provider<MobileSdkDatabase> databaseProvider;

  private final Provider<KcsBaseClient> kcsBaseClientProvider;

  public AllatroSdkModule_ProvideReservationsManagerFactory(
      AllatroSdkModule module,
      Provider<MobileSdkDatabase> databaseProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.kcsBaseClientProvider = kcsBaseClientProvider;
  }

  @Override
  public ReservationManager get() {
    // Both providers are asked anew on each call and the result isn't kept. Every get() therefore
    // gives a manager over whichever database object the provider returns at that moment. Null
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideReservationsManager(databaseProvider.get(), kcsBaseClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReservationManager> create(
      AllatroSdkModule module,
      Provider<MobileSdkDatabase> databaseProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider) {
    return new AllatroSdkModule_ProvideReservationsManagerFactory(
        module, databaseProvider, kcsBaseClientProvider);
  }
}
