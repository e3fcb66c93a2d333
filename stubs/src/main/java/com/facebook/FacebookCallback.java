// Stand-in for Facebook's FacebookCallback (the Facebook SDK is not served here, and it is a sign-in
// service).
package com.facebook;

public interface FacebookCallback<RESULT> {
  void onSuccess(RESULT result);

  void onCancel();

  void onError(FacebookException error);
}
