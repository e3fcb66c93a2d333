/*
 * Wraps one HttpRequest at a time and reports its completion to a ResultCallback2. The call order
 * is open, which creates a fresh request and stores the listener, then send or sendWithBody, which
 * register this object with EventSourceManager. After that, refresh is polled until the request
 * stops running; it then unregisters and passes this client to the listener, where getResponseText
 * and getStatusCode read the result. Each misuse check calls StringUtil.fail and then executes
 * throw null, which raises a NullPointerException if fail returns.
 */
package com.solvelix.wordcircle;

class HttpRequestClient implements Refreshable {
   ResultCallback2 listener = null;
   HttpRequest connection = null;

   public final HttpRequestClient configure(String method, String url, ResultCallback2 listener) {
      this.open(method, url, listener);
      return this;
   }

   @Override
   public final void refresh() {
      // The client unregisters before notifying, so the listener is called only once per send.
      if (!this.connection.isRunning()) {
         EventSourceManager.removeSource(this);
         this.listener.onResult(this);
      }
   }

   public final void open(String method, String url, ResultCallback2 listener) {
      // A request that is still running blocks open; a finished one is simply replaced by the new
      // request.
      if (this.connection != null && this.connection.isRunning()) {
         StringUtil.fail("HttpRequest in progress");
         throw null;
      } else {
         HttpRequest request = new HttpRequest();
         this.connection = request;
         this.listener = listener;
         request.open(method, url);
      }
   }

   public final String getResponseText() {
      if (this.connection == null) {
         StringUtil.fail("HttpRequest not open");
         throw null;
      } else {
         return this.connection.getResponseBody();
      }
   }

   public final void send() {
      if (this.connection == null) {
         StringUtil.fail("HttpRequest not open");
         throw null;
      } else if (this.connection.isRunning()) {
         StringUtil.fail("HttpRequest in progress");
         throw null;
      } else {
         // The client registers for polling before the request starts. Unlike sendWithBody, this
         // path passes no body; it only calls clearPayload on the connection.
         EventSourceManager.addSource(this);
         this.connection.clearPayload();
      }
   }

   public final void sendWithBody(String headerName, String headerValue, String body) {
      if (this.connection == null) {
         StringUtil.fail("HttpRequest not open");
         throw null;
      } else if (this.connection.isRunning()) {
         StringUtil.fail("HttpRequest in progress");
         throw null;
      } else {
         // An empty headerValue means no Content-Type header is set. headerName goes to
         // sendPayload together with the body.
         if (headerValue.length() != 0) {
            this.connection.setHeader("Content-Type", headerValue);
         }

         EventSourceManager.addSource(this);
         this.connection.sendPayload(headerName, body);
      }
   }

   public final int getStatusCode() {
      if (this.connection == null) {
         StringUtil.fail("HttpRequest not open");
         throw null;
      } else {
         return this.connection.getResponseCode();
      }
   }
}
