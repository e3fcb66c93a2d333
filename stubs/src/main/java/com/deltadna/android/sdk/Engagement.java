// Stand-in for deltaDNA's Engagement (the deltaDNA SDK is not served here): a decision point with its
// parameters and, once answered, the engage response. The stand-in's engage answers successfully with
// no parameters ({"parameters":{}}), so the game's defaults stand.
package com.deltadna.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Engagement {
  final String decisionPoint;
  final Map<String, Object> params = new LinkedHashMap<String, Object>();
  private JSONObject json;

  public Engagement(String decisionPoint) {
    this.decisionPoint = decisionPoint;
  }

  public Engagement putParam(String key, Object value) {
    this.params.put(key, value);
    return this;
  }

  void setResponse(JSONObject json) {
    this.json = json;
  }

  public boolean isSuccessful() {
    return this.json != null;
  }

  public JSONObject getJson() {
    return this.json;
  }
}
