/*
 * Supplies the MobileCheckInCheckOutStatePersister by passing an RxSharedPreferences and a
 * Gson-based PersistedState converter to provideMobileCheckInCheckOutPersister. Each get() pulls
 * both from their Providers, preferences first, and calls the module again.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.mobilesdk.digitalkey.internal.persistence.GsonPreferenceConverter;
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister;
import com.allatro.mobilesdk.digitalkey.internal.persistence.PersistedState;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideMobileCheckInCheckOutPersisterFactory
    implements Factory<MobileCheckInCheckOutStatePersister> {
  private final AllatroSdkBuilderModule module;

  private final Provider<RxSharedPreferences> rxSharedPreferencesProvider;

  /**
   * Typed to PersistedState, the same type ProvidePersistedStateConverterFactory produces. A
   * converter for another type would not match this Provider.
   */
  private final Provider<GsonPreferenceConverter<PersistedState>> converterProvider;

  public AllatroSdkBuilderModule_ProvideMobileCheckInCheckOutPersisterFactory(
      AllatroSdkBuilderModule module,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<GsonPreferenceConverter<PersistedState>> converterProvider) {
    this.module = module;
    this.rxSharedPreferencesProvider = rxSharedPreferencesProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public MobileCheckInCheckOutStatePersister get() {
    // A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMobileCheckInCheckOutPersister(rxSharedPreferencesProvider.get(), converterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static Factory<MobileCheckInCheckOutStatePersister> create(
      AllatroSdkBuilderModule module,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<GsonPreferenceConverter<PersistedState>> converterProvider) {
    return new AllatroSdkBuilderModule_ProvideMobileCheckInCheckOutPersisterFactory(
        module, rxSharedPreferencesProvider, converterProvider);
  }
}
