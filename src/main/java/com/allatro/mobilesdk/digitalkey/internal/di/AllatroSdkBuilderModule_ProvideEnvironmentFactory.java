/*
 * Supplies the ApiEnvironment returned by the module's provideEnvironment, which needs no other
 * input. Every get() calls it again, and a null answer raises a NullPointerException with the
 * message below.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.mobilesdk.digitalkey.ApiEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AllatroSdkBuilderModule_ProvideEnvironmentFactory
    implements Factory<ApiEnvironment> {
  private final AllatroSdkBuilderModule module;

  public AllatroSdkBuilderModule_ProvideEnvironmentFactory(
      AllatroSdkBuilderModule module) {
    this.module = module;
  }

  @Override
  public ApiEnvironment get() {
    return Preconditions.checkNotNull(
        module.provideEnvironment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor. The MyCheck client factory takes a value of this type.
   */
  public static Factory<ApiEnvironment> create(
      AllatroSdkBuilderModule module) {
    return new AllatroSdkBuilderModule_ProvideEnvironmentFactory(
        module);
  }
}
