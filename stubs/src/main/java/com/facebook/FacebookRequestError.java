// Stand-in for Facebook's FacebookRequestError (the Facebook SDK is not served here, and it is a
// sign-in service): the error every stand-in graph request answers with.
package com.facebook;

public final class FacebookRequestError {
  private final String errorMessage;

  FacebookRequestError(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }

  @Override
  public String toString() {
    return "{FacebookRequestError: " + this.errorMessage + "}";
  }
}
