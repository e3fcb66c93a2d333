/*
 * Gives the game static entry points into the deltaDNA SDK. initialise builds the single bridge
 * instance, configures the SDK and starts it, and recordEvent2, requestEngagement2 and setUserId
 * then act on DDNA.instance(). Engagement replies arrive on SDK callbacks and are appended under
 * lock to pendingEngagements, where they wait until the game takes them in arrival order. Image
 * messages triggered by recorded events are shown with the stored requestCode, and
 * onActivityResult passes their outcomes to the Reporter. The four static flags are read by the
 * settings modifier given to the configuration, so they must be set before initialise.
 */
package com.solvelix.wordcircle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.EventAction;
import com.deltadna.android.sdk.EventActionHandler;
import com.deltadna.android.sdk.ImageMessageActivity;
import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;
import com.deltadna.android.sdk.listeners.ImageMessageResultListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the deltaDNA SDK to the game. It records events, requests engagements and queues each
 * engagement result as a JSON string that the game polls through hasEngagement and nextEngagement.
 */
class DeltaDnaBridge extends LifecycleListener {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry any other request code do not come from these image messages and are
		// ignored.
		if (requestCode != this.requestCode)
			return;

		Log.d("deltaDNA", " jordan onActivityResult");
		// Each outcome goes to one Reporter method: a cancel calls flush, an action calls write
		// with the command name, a link calls warn with the URL, and a store calls info with the
		// id. When no Reporter is set, the outcome is dropped.
		ImageMessageActivity.handleResult(resultCode, data, new ImageMessageResultListener() {

			@Override
			public void onCancelled() {
				Log.d("deltaDNA", " jordan onCancelled");
				if (actionListener != null) {
					actionListener.flush();
				}
			}

			@Override
            public void onAction(String commandName, JSONObject metaData) {
				if (actionListener != null) {
					actionListener.write(commandName);
				}
            }

			@Override
            public void onLink(String url, JSONObject metaData) {
	            if (actionListener != null) {
	            	actionListener.warn(url);
	            }
            }

			@Override
            public void onStore(String id, JSONObject metaData) {
				if (actionListener != null) {
	            	actionListener.info(id);
	            }
            }
		});
	}

	@Override
	public void onDestroy() {
		// Returns early when there is no instance, so a repeated call does not stop the SDK twice.
		// A failure in stopSdk is swallowed, so the instance is still cleared and the superclass
		// callback still runs.
		if (instance == null) return;
		if (debugMode) {
			Log.d("NATIVEDDNA", "NativeDDNA.onDestroy");
		}
		try {
			DDNA.instance().stopSdk();
		} catch (Exception e) {
		}
		instance = null;
		super.onDestroy();
	}


	/**
	 * The settings modifier built in initialise copies these into the SDK settings, so a value
	 * changed afterwards does not reach the configuration.
	 */
	static boolean debugMode;
	static boolean sendDeviceOnInit;
	static boolean sendGameStartedOnInit;
	static boolean sendNewPlayerOnFirstRun;


	static DeltaDnaBridge instance;
	/**
	 * Holds completed engagement replies as JSON strings, oldest first. SDK callbacks add to it
	 * and nextEngagement removes from it.
	 */
	static ArrayList<String> pendingEngagements = new ArrayList<String>();

	/**
	 * Every access to pendingEngagements synchronizes on this one shared object.
	 */
	static Boolean lock = new Boolean(true);

	public Reporter actionListener = null;
	public StubHandler gameParamsListener = null;
	/**
	 * Image messages are shown with this code, which lets onActivityResult pick out their results.
	 */
	public int requestCode;

	/**
	 * An empty platformPart, uidPart or clientVersion leaves that part of the configuration unset.
	 * The listeners are stored on the new instance before the SDK starts, because the handlers in
	 * recordEvent2 and onActivityResult read them from instance.
	 */
	public static void initialise(
		final String environmentKey,
		String collectUrl,
		String engageUrl,
		String platformPart,
		String uidPart,
		String clientVersion,
		final StubHandler gameParamsListener,
		Reporter actionListener) {

		instance = new DeltaDnaBridge();
		BBAndroidGame.H().F(instance);
	    final Activity act = BBAndroidGame.H().I();

		// environment key, collect and engage URLs
		DDNA.Configuration config = new DDNA.Configuration(
				act.getApplication(),
				environmentKey,
				collectUrl,
				engageUrl);

		if (platformPart.length() > 0) {
			config.platform(platformPart);
		}
		if (uidPart.length() > 0) {
			config.userId(uidPart);
		}
		if (clientVersion.length() > 0) {
			config.clientVersion(clientVersion);
		}

		config.withSettings(new DDNA.SettingsModifier() {
			@Override
			public void modify(final Settings settings) {
				settings.setOnFirstRunSendNewPlayerEvent(sendNewPlayerOnFirstRun);
				settings.setOnInitSendClientDeviceEvent(sendDeviceOnInit);
				settings.setOnInitSendGameStartedEvent(sendGameStartedOnInit);
				settings.setDebugMode(debugMode);
				settings.setMultipleActionsForEventTriggerEnabled(true);
			}
		});

		instance.gameParamsListener = gameParamsListener;
		instance.actionListener = actionListener;
		DDNA.initialise(config);
		// This code is how onActivityResult recognises results from image messages shown in
		// recordEvent2.
		instance.requestCode = BBAndroidGame.H().G();
	    DDNA.instance().startSdk(uidPart);

    }

	/**
	 * Returns "" when the SDK has no user id, so callers can compare the result with equals
	 * without a null check.
	 */
	public static String getUserId2() {
		String ret = DDNA.instance().getUserId();
		if (ret == null) {
			ret = "";
		}
		if (debugMode) {
			Log.d("NATIVEDDNA", "NativeDDNA.GetUserID " + ret);
		}
		return ret;
	}

	public static boolean hasEngagement() {
		boolean ret;
		synchronized (lock) {
			ret = pendingEngagements.size() > 0;
		}
		return ret;
	}

	/**
	 * Removes and returns the oldest queued reply, or "" when the queue is empty. The size check
	 * and the removal happen under one lock, so a reply added at the same moment cannot interleave
	 * between them.
	 */
	public static String nextEngagement() {
		String ret;
		synchronized (lock) {
			if (pendingEngagements.size() > 0) {
				ret = pendingEngagements.get(0);
				if (debugMode) {
					Log.d("NATIVEDDNA", "NativeDDNA.NextEngagement");
				}
				pendingEngagements.remove(0);
			} else {
				ret = "";
			}
		}
		return ret;
	}


	/**
	 * params must be empty or a JSON object string. If it fails to parse, the exception is logged
	 * in debug mode and the event is still recorded, carrying only the keys copied before the
	 * failure.
	 */
	public static void recordEvent2(final String eventName, String params) {
		if (debugMode) {
			Log.d("NATIVEDDNA", "NativeDDNA.RecordEvent " + eventName);
		}
		Event ev = new Event(eventName);
		if (params.length() > 0) {
			try {
				final JSONObject jsonObj = new JSONObject(params);
				// put the data on the event
				Iterator<String> i = jsonObj.keys();
				while (i.hasNext()) {
					String k = i.next();
					Object value = jsonObj.get(k);
					if (debugMode) {
						Log.d("NATIVEDDNA", "   NativeDDNA.RecordEvent putParam " + k);
					}
					// Values keep the types org.json produced, so nested objects and arrays are
					// passed on as JSONObject and JSONArray.
					ev.putParam(k, value);
				}
			} catch (JSONException e) {
				if (debugMode) {
					Log.d("NATIVEDDNA", "NativeDDNA.RecordEvent json exception");
				}
				// do nothing
			}
		}
		// post the event
		try {
			EventAction action = DDNA.instance().recordEvent(ev);
			// Game parameters returned for this event are passed to the StubHandler as a JSON
			// string, together with the event name.
			action.add(new EventActionHandler.GameParametersHandler(gameParameters -> {
				if (instance.gameParamsListener != null) {
					instance.gameParamsListener.logEvent(eventName, gameParameters.toString());
				}
			}));
			final Activity activity = BBAndroidGame.H().I();
			// The Reporter's error method receives the event name before the message is shown. The
			// message then uses requestCode, so its result comes back through onActivityResult.
			action.add(new EventActionHandler.ImageMessageHandler(imageMessage -> {
				if (instance.actionListener != null) {
					instance.actionListener.error(eventName);
				}
				imageMessage.show(activity, instance.requestCode);
			}));


			// Both handlers are added before run. Any exception from recording or running is
			// swallowed, so a failed event produces no signal to the game.
			action.run();
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * id is copied into the queued reply, so the game can tell which request each reply answers.
	 * The params handling is the same as in recordEvent2.
	 */
	public static void requestEngagement2(final String engageName, String params, final int id) {
		if (debugMode) {
			Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engageName);
		}
		Engagement eng = new Engagement(engageName);
		if (params.length() > 0) {
			try {
				final JSONObject jsonObj = new JSONObject(params);
				// put the data on the engagement
				Iterator<String> i = jsonObj.keys();
				while (i.hasNext()) {
					String k = i.next();
					Object value = jsonObj.get(k);
					if (debugMode) {
						Log.d("NATIVEDDNA", "   NativeDDNA.RequestEngagement putParam " + k);
					}
					eng.putParam(k, value);
				}
			} catch (JSONException e) {
				if (debugMode) {
					Log.d("NATIVEDDNA", "   NativeDDNA.RequestEngagement json exception");
				}
				// do nothing
			}
		}
		// request the engagement
		try {
			DDNA.instance().requestEngagement(eng, new EngageListener<Engagement>() {
				@Override
				public void onCompleted(final Engagement engagement) {
					if (debugMode) {
						if (engagement.isSuccessful()) {
							Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engageName + " onCompleted success");
						} else {
							Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engageName + " onCompleted failed");
						}
					}
					// The reply is built by concatenation. For id 7, name "offer" and data
					// {"x":1}, the result is {"i":7,"n":"offer","d":{"x":1}}; a failed reply, or
					// one without data, leaves out "d". engageName is inserted without escaping,
					// so it must not contain quotes or backslashes if the result is to stay valid
					// JSON.
					String json = "{\"i\":" + id + ",\"n\":\"" + engageName + "\"";
					if (engagement.isSuccessful()) {
						JSONObject data = engagement.getJson();
						if (data != null) {
							json += ",\"d\":" + data.toString();
						}
					}
					json += "}";
					synchronized (lock) {
						pendingEngagements.add(json);
					}
				}

				// called if the request fails
				@Override
				public void onError(final Throwable e) {
					if (debugMode) {
						Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engageName + " onCompleted error");
					}
					// An error queues the same shape without "d", so the game still receives a
					// reply for the request and can match it by "i".
					String json = "{\"i\":" + id + ",\"n\":\"" + engageName + "\"}";
					synchronized (lock) {
						pendingEngagements.add(json);
					}
				}
			});
		} catch (Exception e) {
			// do nothing
		}
	}

	public static void setUserId(String userID) {
		if (debugMode) {
			Log.d("NATIVEDDNA", "NativeDDNA.SetUserID " + userID);
		}
		// getUserId2 turns a missing id into "", so passing "" when no id is set does not restart
		// the SDK.
		String oldUserID = getUserId2();
		// Only a real change of id restarts the SDK, and later events are then sent under the new
		// user.
		if (!oldUserID.equals(userID)) {
			DDNA.instance().stopSdk();
			DDNA.instance().startSdk(userID);
		}
	}

	
}
