// Stand-in for Facebook's GraphRequest (the Facebook SDK is not served here, and it is a sign-in
// service): there is no Graph API here, so executeAsync answers (on the main thread) with an error
// response and no data (no friends, no requests), except "me", which answers the logged-in user's id
// (the token's user id, as given by LoginManager.answerNextLoginWith) and no other profile field.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
  public interface Callback {
    void onCompleted(GraphResponse response);
  }

  public interface GraphJSONArrayCallback {
    void onCompleted(JSONArray objects, GraphResponse response);
  }

  public interface GraphJSONObjectCallback {
    void onCompleted(JSONObject object, GraphResponse response);
  }

  private final AccessToken accessToken;
  private final String graphPath;
  private final String httpMethod;
  private final Callback callback;
  private Bundle parameters = new Bundle();

  private GraphRequest(AccessToken accessToken, String graphPath, String httpMethod, Callback callback) {
    this.accessToken = accessToken;
    this.graphPath = graphPath;
    this.httpMethod = httpMethod;
    this.callback = callback;
  }

  public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
    return new GraphRequest(accessToken, id, "DELETE", callback);
  }

  public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
    return new GraphRequest(accessToken, graphPath, "GET", callback);
  }

  public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
    return new GraphRequest(accessToken, "me/friends", "GET", new Callback() {
      @Override
      public void onCompleted(GraphResponse response) {
        if (callback != null) {
          callback.onCompleted(null, response);
        }
      }
    });
  }

  public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
    return new GraphRequest(accessToken, "me", "GET", new Callback() {
      @Override
      public void onCompleted(GraphResponse response) {
        if (callback != null) {
          callback.onCompleted(response.getJSONObject(), response);
        }
      }
    });
  }

  public void setParameters(Bundle parameters) {
    this.parameters = parameters;
  }

  public void executeAsync() {
    final GraphResponse response;
    if (this.graphPath.equals("me") && this.accessToken != null) {
      response = new GraphResponse(null, new JSONObject(Collections.singletonMap("id", this.accessToken.getUserId())));
    } else {
      response = new GraphResponse(new FacebookRequestError(
          "No Graph API in the stand-in: " + this.httpMethod + " " + this.graphPath), null);
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (GraphRequest.this.callback != null) {
          GraphRequest.this.callback.onCompleted(response);
        }
      }
    });
  }
}
