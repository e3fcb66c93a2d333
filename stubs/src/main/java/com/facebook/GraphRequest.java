// Stand-in for Facebook's GraphRequest (the Facebook SDK is not served here, and it is a sign-in
// service): there is no Graph API here, only the users a test's own call to addUser put in.
// executeAsync answers (on the main thread) "me" with the logged-in user's profile (the token's user
// id, as given by LoginManager.answerNextLoginWith; only the id when no test added that user),
// "me/friends" with the profiles of that user's friends (at most "limit"), and every other request
// with an error and no data (no app requests).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

  private static final Map<String, JSONObject> users = new HashMap<>();
  private static final Map<String, List<String>> friends = new HashMap<>();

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
          JSONObject object = response.getJSONObject();
          callback.onCompleted(object != null ? object.optJSONArray("data") : null, response);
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

  /** For a test only: a Facebook user (id, names) and the ids of the user's friends. */
  public static synchronized void addUser(String id, String firstName, String lastName, String... friendIds) {
    Map<String, Object> fields = new HashMap<>();
    fields.put("id", id);
    fields.put("name", firstName + " " + lastName);
    fields.put("first_name", firstName);
    fields.put("last_name", lastName);
    users.put(id, new JSONObject(fields));
    List<String> ids = new ArrayList<>();
    Collections.addAll(ids, friendIds);
    friends.put(id, ids);
  }

  public void setParameters(Bundle parameters) {
    this.parameters = parameters;
  }

  public void executeAsync() {
    final GraphResponse response;
    String me = this.accessToken != null ? this.accessToken.getUserId() : null;
    if (this.graphPath.equals("me") && me != null) {
      JSONObject profile = users.get(me);
      response = new GraphResponse(null, profile != null ? profile : new JSONObject(Collections.singletonMap("id", me)));
    } else if (this.graphPath.equals("me/friends") && friends.containsKey(me)) {
      JSONArray data = new JSONArray();
      for (String id : friends.get(me)) {
        if (users.containsKey(id) && data.length() < this.parameters.getInt("limit", Integer.MAX_VALUE)) {
          data.put(users.get(id));
        }
      }
      response = new GraphResponse(null, new JSONObject(Collections.singletonMap("data", data)));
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
