// Stand-in for deltaDNA's Event (the deltaDNA SDK is not served here): an event name and its
// parameters.
package com.deltadna.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
  final String name;
  final Map<String, Object> params = new LinkedHashMap<String, Object>();

  public Event(String name) {
    this.name = name;
  }

  public Event putParam(String key, Object value) {
    this.params.put(key, value);
    return this;
  }

  @Override
  public String toString() {
    return "Event{name='" + this.name + "', params=" + this.params + "}";
  }
}
