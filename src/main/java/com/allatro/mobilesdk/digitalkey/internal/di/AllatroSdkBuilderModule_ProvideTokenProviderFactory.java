/*
 * Supplies the AllatroSdkCredentialsProvider held by the builder module. get() needs no other
 * dependency, so the module is the only thing stored.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AllatroSdkBuilderModule_ProvideTokenProviderFactory
    implements Factory<AllatroSdkCredentialsProvider> {
  private final AllatroSdkBuilderModule module;

  public AllatroSdkBuilderModule_ProvideTokenProviderFactory(
      AllatroSdkBuilderModule module) {
    this.module = module;
  }

  @Override
  public AllatroSdkCredentialsProvider get() {
    // Calls the module on each get() and throws NullPointerException instead of returning null.
    return Preconditions.checkNotNull(
        module.provideTokenProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AllatroSdkCredentialsProvider> create(
      AllatroSdkBuilderModule module) {
    return new AllatroSdkBuilderModule_ProvideTokenProviderFactory(
        module);
  }
}
