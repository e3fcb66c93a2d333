// Stand-in for Facebook's GameRequestDialog (the Facebook SDK is not served here, and it is a sign-in
// service): there is no request dialog here. The static show opens nothing and, like the SDK's static
// form, reports to no callback; a dialog instance keeps its callback, which never hears of a sent
// request.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
  private FacebookCallback<Result> callback;

  public GameRequestDialog(Activity activity) {
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
    this.callback = callback;
  }

  public static void show(Activity activity, GameRequestContent content) {
    Log.i("GameRequestDialog", "stand-in: no game request dialog, nothing sent (" + content.getTitle() + ")");
  }

  public static final class Result {
    private final String requestId;
    private final List<String> requestRecipients;

    private Result(String requestId, List<String> requestRecipients) {
      this.requestId = requestId;
      this.requestRecipients = requestRecipients;
    }

    public String getRequestId() {
      return this.requestId;
    }

    public List<String> getRequestRecipients() {
      return this.requestRecipients;
    }
  }
}
