/*
 * Wraps the Helpshift SDK for the game. install registers Support with Core and installs it
 * against the current activity's application. showFaqs and showConversation each log the user in
 * by id, then open the FAQ or conversation screen with empty custom metadata.
 */
package com.solvelix.wordcircle;

import android.app.Activity;

import com.helpshift.Core;
import com.helpshift.InstallConfig;
import com.helpshift.exceptions.InstallException;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Metadata;
import com.helpshift.support.Support;

import java.util.HashMap;

class HelpshiftUtil {

	public static void install(String apiKey, String domain, String appId) {
		Activity act = BBAndroidGame.H().I();

		InstallConfig cfg = new InstallConfig.Builder()
				.setNotificationIcon(R.drawable.ic_stat_gcm)
				.build();

		Support skr = Support.getInstance();
		// Core is given the Support provider before install runs, so init must come first.
		Core.init(skr);

		try {
			Core.install(act.getApplication(), apiKey, domain, appId, cfg);
		}
		catch ( InstallException exc) {
		}
	}
	public static void showFaqs(String id) {
		// Only the identifier is passed; the name and email arguments are null.
		Core.login(id, null, null);
		// An empty map attaches no custom metadata keys.
		HashMap<String, Object> map = new HashMap<String, Object>();
		Metadata data = new Metadata(map);
		ApiConfig cfg = new ApiConfig.Builder()
				.setCustomMetadata(data)
				.build();
		Activity act = BBAndroidGame.H().I();
		Support.showFAQs(act, cfg);
	}
	public static void showConversation(String id) {
		Core.login(id, null, null);
		HashMap<String, Object> map = new HashMap<String, Object>();
		Metadata data = new Metadata(map);
		ApiConfig cfg = new ApiConfig.Builder()
				.setCustomMetadata(data)
				.build();
		Activity act = BBAndroidGame.H().I();
		Support.showConversation(act, cfg);
	}

}
