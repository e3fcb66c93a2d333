// Stand-in for Facebook's LoginResult (the Facebook SDK is not served here, and it is a sign-in
// service): the token of a login that a test's own call let through.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
  private final AccessToken accessToken;

  LoginResult(AccessToken accessToken) {
    this.accessToken = accessToken;
  }

  public AccessToken getAccessToken() {
    return this.accessToken;
  }
}
