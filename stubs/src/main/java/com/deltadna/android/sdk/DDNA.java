// Stand-in for deltaDNA's DDNA (the deltaDNA SDK is not served here): events are accepted (logged in
// debug mode); an engagement is answered on the main thread, successfully and
// with no parameters, so the game's defaults stand. A started SDK without a user id makes one.
package com.deltadna.android.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DDNA {
  public interface SettingsModifier {
    void modify(Settings settings);
  }

  public static class Configuration {
    final Application application;
    final String environmentKey;
    final String collectUrl;
    final String engageUrl;
    String platform = "ANDROID";
    String userId;
    String clientVersion;
    final Settings settings = new Settings();

    public Configuration(Application application, String environmentKey, String collectUrl, String engageUrl) {
      this.application = application;
      this.environmentKey = environmentKey;
      this.collectUrl = collectUrl;
      this.engageUrl = engageUrl;
    }

    public Configuration platform(String platform) {
      this.platform = platform;
      return this;
    }

    public Configuration userId(String userId) {
      this.userId = userId;
      return this;
    }

    public Configuration clientVersion(String clientVersion) {
      this.clientVersion = clientVersion;
      return this;
    }

    public Configuration withSettings(SettingsModifier modifier) {
      modifier.modify(this.settings);
      return this;
    }
  }

  private static DDNA instance;

  private final Configuration configuration;
  private String userId;
  private boolean started = false;

  private DDNA(Configuration configuration) {
    this.configuration = configuration;
    this.userId = configuration.userId;
  }

  public static synchronized DDNA initialise(Configuration configuration) {
    instance = new DDNA(configuration);
    return instance;
  }

  public static synchronized DDNA instance() {
    if (instance == null) {
      throw new IllegalStateException("DDNA has not been initialised");
    }
    return instance;
  }

  public DDNA startSdk(String userId) {
    if (userId != null && userId.length() > 0) {
      this.userId = userId;
    } else if (this.userId == null || this.userId.length() == 0) {
      this.userId = UUID.randomUUID().toString();
    }
    this.started = true;
    return this;
  }

  public DDNA stopSdk() {
    this.started = false;
    return this;
  }

  public String getUserId() {
    return this.userId;
  }

  /**
   * In this stub the event is neither stored nor sent anywhere, unlike the deltaDNA SDK, which
   * queues recorded events and uploads them to the collect URL.
   */
  public EventAction recordEvent(Event event) {
    if (this.configuration.settings.isDebugMode()) {
      Log.d("deltaDNA", "stand-in recorded " + event);
    }
    // No event triggers are configured in the stand-in's engage.
    return new EventAction(new ArrayList<JSONObject>());
  }

  /**
   * The configured engage URL is never contacted here, unlike the deltaDNA SDK, which sends the
   * request over the network; the reply carries only the decision point.
   */
  public <E extends Engagement> void requestEngagement(final E engagement, final EngageListener<E> listener) {
    final JSONObject response = new JSONObject();
    try {
      response.put("decisionPoint", engagement.decisionPoint);
      response.put("parameters", new JSONObject());
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        engagement.setResponse(response);
        listener.onCompleted(engagement);
      }
    });
  }
}
