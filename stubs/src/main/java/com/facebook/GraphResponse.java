// Stand-in for Facebook's GraphResponse (the Facebook SDK is not served here, and it is a sign-in
// service): a stand-in graph request reaches no server, so its response holds an error and no data,
// or the data of the users a test added (GraphRequest.addUser) and no error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
  private final FacebookRequestError error;
  private final JSONObject object;

  GraphResponse(FacebookRequestError error, JSONObject object) {
    this.error = error;
    this.object = object;
  }

  public FacebookRequestError getError() {
    return this.error;
  }

  public JSONObject getJSONObject() {
    return this.object;
  }
}
