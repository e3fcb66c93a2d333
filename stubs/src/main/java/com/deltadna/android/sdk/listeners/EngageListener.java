// Stand-in for deltaDNA's listeners.EngageListener (the deltaDNA SDK is not served here).
package com.deltadna.android.sdk.listeners;

public interface EngageListener<E> {
  void onCompleted(E engagement);

  void onError(Throwable t);
}
