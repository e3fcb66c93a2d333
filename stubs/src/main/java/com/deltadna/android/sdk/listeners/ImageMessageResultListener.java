// Stand-in for deltaDNA's listeners.ImageMessageResultListener (the deltaDNA SDK is not served here).
package com.deltadna.android.sdk.listeners;

import org.json.JSONObject;

public interface ImageMessageResultListener {
  void onCancelled();

  void onAction(String value, JSONObject params);

  void onLink(String value, JSONObject params);

  void onStore(String value, JSONObject params);
}
