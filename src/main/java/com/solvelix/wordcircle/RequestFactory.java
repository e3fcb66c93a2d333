package com.solvelix.wordcircle;

/**
 * Builds and sends the requests to the game backend (GameManager.request, NativeStore2). The
 * function name fn goes into the path and the query after it; a non-empty postData is sent as a
 * POST body, otherwise the request is a GET. With includeId the query is signed: "&h=" carries the
 * SHA-1 hex of the query plus key (the user name and the app key). The host comes from host().
 */
class RequestFactory {
    /**
     * The address of the game's servers (backend and definitions): the system property
     * "wordcircle.server" when it is set (e.g. to the local stand-in, stubs/ BackendStandIn), else
     * the placeholder host the code keeps. Read at every request, so it may be set at any time.
     */
    static String host(String placeholder) {
        return System.getProperty("wordcircle.server", placeholder);
    }

    public static HttpRequestClient create(String fn, String query, String postData, String key, ResultCallback2 listener, boolean includeId) {
        String url = host("https://backend.example/") + fn + "?t=" + String.valueOf(GameManager.getServerTime()) + query;
        if (includeId) {
            url = url + "&h=" + AndroidUtils.sha1Hex(query + key);
        }
        HttpRequestClient client = new HttpRequestClient();
        if (postData.length() != 0) {
            client.configure("POST", url, listener);
            client.sendWithBody(postData, "text/plain;charset=UTF-8", "utf8");
        } else {
            client.configure("GET", url, listener);
            client.send();
        }
        return client;
    }
}
