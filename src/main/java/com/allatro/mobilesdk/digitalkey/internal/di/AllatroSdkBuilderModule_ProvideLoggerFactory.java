/*
 * Supplies the Logger by passing a LogWriter to provideLogger. Every get() pulls a LogWriter and
 * calls the module again. Most of the client and builder factories here take a Provider<Logger>.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.logger.LogWriter;
import com.allatro.android.logger.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideLoggerFactory
    implements Factory<Logger> {
  private final AllatroSdkBuilderModule module;

  private final Provider<LogWriter> logWriterProvider;

  public AllatroSdkBuilderModule_ProvideLoggerFactory(
      AllatroSdkBuilderModule module,
      Provider<LogWriter> logWriterProvider) {
    this.module = module;
    this.logWriterProvider = logWriterProvider;
  }

  @Override
  public Logger get() {
    // A null Logger from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideLogger(logWriterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor.
   */
  public static Factory<Logger> create(
      AllatroSdkBuilderModule module,
      Provider<LogWriter> logWriterProvider) {
    return new AllatroSdkBuilderModule_ProvideLoggerFactory(
        module, logWriterProvider);
  }
}
