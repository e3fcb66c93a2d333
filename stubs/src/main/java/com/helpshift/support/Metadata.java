// Stand-in for Helpshift's support.Metadata (the Helpshift support SDK is not served here): the custom
// metadata attached to a support screen.
package com.helpshift.support;

import java.util.HashMap;
import java.util.Map;

public class Metadata {
  private final Map<String, Object> map;

  public Metadata(Map<String, Object> map) {
    this.map = new HashMap<String, Object>(map);
  }

  public Map<String, Object> getMap() {
    return this.map;
  }
}
