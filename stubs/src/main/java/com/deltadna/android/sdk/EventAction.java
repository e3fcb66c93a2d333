// Stand-in for deltaDNA's EventAction (the deltaDNA SDK is not served here): the handlers the game
// adds for an event, run against the triggers that the engage answered for it. The stand-in's engage
// has no triggers, so run hands nothing to the handlers.
package com.deltadna.android.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventAction {
  private final List<EventActionHandler> handlers = new ArrayList<EventActionHandler>();
  private final List<JSONObject> triggerResponses;

  EventAction(List<JSONObject> triggerResponses) {
    this.triggerResponses = triggerResponses;
  }

  public EventAction add(EventActionHandler handler) {
    this.handlers.add(handler);
    return this;
  }

  public void run() {
    for (JSONObject response : this.triggerResponses) {
      for (EventActionHandler handler : this.handlers) {
        if (handler.handle(response)) {
          break;
        }
      }
    }
  }
}
