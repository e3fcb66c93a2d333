// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here: an AAR on Google's Maven
// only): a message's data map and its notification payload (none for a data message built with the
// Builder).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  private final Map<String, String> data;
  private final Notification notification;

  private RemoteMessage(Map<String, String> data, Notification notification) {
    this.data = Collections.unmodifiableMap(new HashMap<String, String>(data));
    this.notification = notification;
  }

  public Map<String, String> getData() {
    return this.data;
  }

  public Notification getNotification() {
    return this.notification;
  }

  public static class Notification {
    private final String title;
    private final String body;

    Notification(String title, String body) {
      this.title = title;
      this.body = body;
    }

    public String getTitle() {
      return this.title;
    }

    public String getBody() {
      return this.body;
    }
  }

  public static class Builder {
    private final String to;
    private final Map<String, String> data = new HashMap<String, String>();

    public Builder(String to) {
      this.to = to;
    }

    public Builder addData(String key, String value) {
      this.data.put(key, value);
      return this;
    }

    public RemoteMessage build() {
      return new RemoteMessage(this.data, null);
    }
  }
}
