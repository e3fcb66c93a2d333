// Stand-in for Facebook's FacebookException (the Facebook SDK is not served here, and it is a sign-in
// service).
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException(String message) {
    super(message);
  }

  @Override
  public String toString() {
    return getMessage();
  }
}
