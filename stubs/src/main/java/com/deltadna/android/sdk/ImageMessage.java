// Stand-in for deltaDNA's ImageMessage (the deltaDNA SDK is not served here). The stand-in's engage
// never answers an event trigger with an image message, so none is ever made or shown.
package com.deltadna.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class ImageMessage {
  private ImageMessage() {
  }

  public void show(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, ImageMessageActivity.class), requestCode);
  }
}
