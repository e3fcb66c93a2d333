package com.solvelix.wordcircle;

/**
 * One asynchronous web request whose answer is a JSON array (the word definitions lookup,
 * created by GameManager.createAdEvent). start() sends it; the HttpRequestClient is polled by
 * EventSourceManager, and onResult parses the body. Callers poll isDone(), then read getResult()
 * and getErrorCode() (0 = a body was received; otherwise the HTTP status, -1 when no answer came).
 * A failed try is sent again while attempts remain. With signed set the query is signed like the
 * backend requests: "&h=" carries the SHA-1 hex of the query plus the key.
 */
class AdEvent implements ResultCallback2 {
  String method = "GET";
  String url = "";
  int attemptsLeft = 0;
  HttpRequestClient client = null;
  boolean done = false;
  int errorCode = 0;
  JsonArray2 result = null;

  // method 1 is a GET, any other a POST with an empty body.
  public final AdEvent setup(int method, String url, int attempts, String key, boolean signed) {
    this.method = (method == 1) ? "GET" : "POST";
    if (signed) {
      int query = url.indexOf('?');
      url = url + "&h=" + AndroidUtils.sha1Hex((query >= 0 ? url.substring(query + 1) : "") + key);
    }
    this.url = url;
    this.attemptsLeft = attempts;
    return this;
  }

  public final int start() {
    this.done = false;
    this.errorCode = 0;
    this.result = null;
    this.attemptsLeft--;
    HttpRequestClient request = new HttpRequestClient();
    this.client = request;
    request.configure(this.method, this.url, this);
    if (this.method.compareTo("GET") == 0) {
      request.send();
    } else {
      request.sendWithBody("", "text/plain;charset=UTF-8", "utf8");
    }
    return 0;
  }

  @Override
  public final void onResult(HttpRequestClient request) {
    if (request != this.client) {
      return;
    }
    int status = request.getStatusCode();
    String body = (status == -1) ? "" : request.getResponseText();
    if (status == -1 || status >= 400 || body.length() == 0) {
      if (this.attemptsLeft > 0) {
        start();
        return;
      }
      this.errorCode = (status == -1 || status >= 400) ? status : -1;
    } else {
      this.result = new JsonArray2().fromJson(body);
      this.errorCode = 0;
    }
    this.client = null;
    this.done = true;
  }

  public final boolean isDone() {
    return this.done;
  }

  public final JsonArray2 getResult() {
    return this.result;
  }

  public final int getErrorCode() {
    return this.errorCode;
  }
}
