// Stand-in for Helpshift's Core (the Helpshift support SDK is not served here): the Support screens open
// nothing (see Support), so the install details and the logged-in user are not kept. An install without
// an API key, domain or app id fails as the SDK's does.
package com.helpshift;

import android.app.Application;

import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

public final class Core {
  private static Support provider;

  private Core() {
  }

  public static void init(Support apiProvider) {
    provider = apiProvider;
  }

  public static void install(Application app, String apiKey, String domainName, String appId, InstallConfig config)
      throws InstallException {
    if (provider == null) {
      throw new InstallException("Core.init must be called before Core.install");
    }
    if (apiKey == null || apiKey.isEmpty() || domainName == null || domainName.isEmpty() || appId == null || appId.isEmpty()) {
      throw new InstallException("Install failed: an API key, domain and app id are required");
    }
  }

  public static void login(String identifier, String name, String email) {
  }
}
