// Stand-in for Facebook's AccessToken (the Facebook SDK is not served here, and it is a sign-in
// service): there is no current token until a test's own call logs a user in
// (LoginManager.answerNextLoginWith).
package com.facebook;

public final class AccessToken {
  private static AccessToken currentAccessToken = null;

  private final String token;
  private final String userId;

  public AccessToken(String token, String userId) {
    this.token = token;
    this.userId = userId;
  }

  public static AccessToken getCurrentAccessToken() {
    return currentAccessToken;
  }

  public static void setCurrentAccessToken(AccessToken accessToken) {
    currentAccessToken = accessToken;
  }

  public String getToken() {
    return this.token;
  }

  public String getUserId() {
    return this.userId;
  }
}
