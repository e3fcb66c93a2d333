/*
 * Passes three event calls straight to HelpshiftUtil methods, dropping the label argument of
 * trackEvent; every method returns 0.
 */
package com.solvelix.wordcircle;

class AnalyticsBridge {

    public static int trackEvent(String category, String name, String value, String label) {
        HelpshiftUtil.install(category, name, value);
        return 0;
    }

    public static int trackScreen(String name) {
        HelpshiftUtil.showFaqs(name);
        return 0;
    }

    public static int trackError(String location) {
        HelpshiftUtil.showConversation(location);
        return 0;
    }
}
