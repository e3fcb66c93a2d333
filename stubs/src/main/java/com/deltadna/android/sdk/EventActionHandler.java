// Stand-in for deltaDNA's EventActionHandler (the deltaDNA SDK is not served here): a handler for
// the game parameters or the image message that an event trigger answers with.
package com.deltadna.android.sdk;

import org.json.JSONObject;

public interface EventActionHandler {
  /** Receives what a trigger answered with. */
  interface Callback<T> {
    void handle(T action);
  }

  /** Hands the trigger's response over if this handler takes it, and tells whether it did. */
  boolean handle(JSONObject response);

  class GameParametersHandler implements EventActionHandler {
    private final Callback<JSONObject> callback;

    public GameParametersHandler(Callback<JSONObject> callback) {
      this.callback = callback;
    }

    @Override
    public boolean handle(JSONObject response) {
      JSONObject parameters = response.optJSONObject("parameters");
      if (parameters == null || response.has("image")) {
        return false;
      }
      this.callback.handle(parameters);
      return true;
    }
  }

  class ImageMessageHandler implements EventActionHandler {
    private final Callback<ImageMessage> callback;

    public ImageMessageHandler(Callback<ImageMessage> callback) {
      this.callback = callback;
    }

    @Override
    public boolean handle(JSONObject response) {
      // The stand-in makes no image messages (see ImageMessage), so it takes no response.
      return false;
    }
  }
}
