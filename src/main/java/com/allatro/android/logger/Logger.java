package com.allatro.android.logger;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * Logging interface of the SDK. A Java interface, so Kotlin implementers may declare the
 * parameters with the nullability they need.
 */
public interface Logger {
  void debug(String message);

  void info(String message);

  void warning(String message);

  void error(String message);

  void error(String message, Throwable throwable);

  /** Returns a logger that writes every entry with the given context added. */
  Logger extendContext(Map<String, String> addedLogContext);

  /** Uploads what was logged so far; the Future completes when the upload has. */
  Future<?> forceLogUpload();
}
