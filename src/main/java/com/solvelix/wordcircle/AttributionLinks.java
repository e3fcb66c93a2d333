/*
 * Maps small integer codes to tracking-link pieces held in four parallel static string arrays. It
 * then either hands an app-link string to MiscUtils.setKey or logs a built tracker URL through
 * MiscUtils.logMessage. Each lookup first checks the index against one array's length and falls
 * back to an empty string or false when the code is out of range.
 */
package com.solvelix.wordcircle;

class AttributionLinks {
  public static String getPath(int code) {
    if (code >= 0 && code < StringUtil.getLength(AttributionLinks.creativePaths)) {
      return AttributionLinks.creativePaths[code];
    }

    return "";
  }

  public static String buildLink(int code, int campaign, String creative) {
    // The path comes from getPath, so an unknown code leaves just the fixed host with an empty
    // path.
    String base = "https://app.adjust.net.in/" + AttributionLinks.getPath(code);
    String url = base + "?campaign=" + AttributionLinks.getCampaign(campaign);

    // creative is appended only when non-empty; for example campaign 2 with creative "" gives the
    // base plus ?campaign= and campaignNames[2], and nothing more.
    return creative.compareTo("") != 0 ? url + "&creative=" + creative : url;
  }

  public static String getCampaign(int code) {
    if (code >= 0 && code < StringUtil.getLength(AttributionLinks.campaignNames)) {
      return AttributionLinks.campaignNames[code];
    }

    return "";
  }

  public static boolean hasAppLink(int code) {
    // The bound is taken from eventTokens, and the string checked is the matching prefix joined to
    // the token.
    if (code >= 0 && code < StringUtil.getLength(AttributionLinks.eventTokens)) {
      return MiscUtils.isSupported(AttributionLinks.eventPrefixes[code] + AttributionLinks.eventTokens[code]);
    }

    return false;
  }

  public static int openAppLink(int code) {
    if (code >= 0 && code < StringUtil.getLength(AttributionLinks.eventTokens)) {
      MiscUtils.setKey(AttributionLinks.eventPrefixes[code] + AttributionLinks.eventTokens[code]);
    }

    // Returns 0 whether or not a key was set.
    return 0;
  }

  // Opens the app link when it can be handled, otherwise the tracker URL.
  public static int openLink(int code, int campaign, String creative) {
    if (AttributionLinks.hasAppLink(code)) {
      AttributionLinks.openAppLink(code);
    } else {
      MiscUtils.logMessage(AttributionLinks.buildLink(code, campaign, creative));
    }

    return 0;
  }

  static String[] eventTokens;
  static String[] eventPrefixes;
  static String[] campaignNames;
  static String[] creativePaths;
}
