// Stand-in for Facebook's GraphResponse (the Facebook SDK is not served here, and it is a sign-in
// service): a stand-in graph request reaches no server, so its response holds an error and no data.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
  private final FacebookRequestError error;

  GraphResponse(FacebookRequestError error) {
    this.error = error;
  }

  public FacebookRequestError getError() {
    return this.error;
  }

  public JSONObject getJSONObject() {
    return null;
  }
}
