// Stand-in for deltaDNA's ImageMessageActivity (the deltaDNA SDK is not served here). The stand-in
// shows no image messages, so no result holds a chosen action: every result is reported as cancelled.
package com.deltadna.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.deltadna.android.sdk.listeners.ImageMessageResultListener;

public class ImageMessageActivity extends Activity {
  public static void handleResult(int resultCode, Intent data, ImageMessageResultListener listener) {
    listener.onCancelled();
  }
}
