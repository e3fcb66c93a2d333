// Stand-in for Facebook's LoginManager (the Facebook SDK is not served here, and it is a sign-in
// service): a login answers cancelled (on the main thread), unless a test's own call to
// answerNextLoginWith gave the user that the next login logs in. logOut clears the token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
  private static LoginManager instance;
  private static AccessToken nextLogin = null;

  private FacebookCallback<LoginResult> callback;

  private LoginManager() {
  }

  public static synchronized LoginManager getInstance() {
    if (instance == null) {
      instance = new LoginManager();
    }
    return instance;
  }

  /** For a test only: the next login succeeds with this user's token (one login only). */
  public static void answerNextLoginWith(AccessToken accessToken) {
    nextLogin = accessToken;
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    this.callback = callback;
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    final AccessToken token = nextLogin;
    nextLogin = null;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (token != null) {
          AccessToken.setCurrentAccessToken(token);
        }
        FacebookCallback<LoginResult> callback = LoginManager.this.callback;
        if (callback == null) {
          return;
        }
        if (token != null) {
          callback.onSuccess(new LoginResult(token));
        } else {
          callback.onCancel();
        }
      }
    });
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
  }
}
