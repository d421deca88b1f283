package com.allatro.mobilesdk.digitalkey.listeners;

/** Receives one result of a listener call; may receive null where a call can find nothing. */
public interface Consumer<T> {
  void accept(T value);
}
