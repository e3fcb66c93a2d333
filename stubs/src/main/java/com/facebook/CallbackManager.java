// Stand-in for Facebook's CallbackManager (the Facebook SDK is not served here, and it is a sign-in
// service). The stand-in's login and dialogs start no activity, so no activity result is ever one of
// theirs: onActivityResult hands nothing on and says so.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {
    public static CallbackManager create() {
      return new CallbackManager() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
          return false;
        }
      };
    }
  }
}
