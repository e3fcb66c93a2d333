package com.solvelix.wordcircle;

import java.util.ArrayList;

/**
 * One file download around HttpDownload, polled through EventSourceManager like HttpRequestClient
 * polls HttpRequest: when the download thread ends, the callback gets this request once.
 */
class DownloadRequest implements Refreshable {
  static ArrayList<DownloadRequest> active = new ArrayList<DownloadRequest>();

  HttpDownload download = null;
  Callback callback = null;

  /**
   * external: try the preferred storage and then the other one; cache: the cache directory rather
   * than the external one (HttpDownload.setCacheFlags).
   */
  public static int configure(boolean external, boolean cache) {
    HttpDownload.setCacheFlags(external, cache);
    return 0;
  }

  /**
   * Stops polling every request still running: none of them reports to its callback any more.
   */
  public static int flush() {
    while (!active.isEmpty()) {
      DownloadRequest request = active.remove(active.size() - 1);
      EventSourceManager.removeSource(request);
    }
    return 0;
  }

  /**
   * file is the name the body is saved under (internal, or external storage when external).
   */
  public final DownloadRequest open(String method, String url, String file, boolean external, Callback callback) {
    HttpDownload download = new HttpDownload();
    download.open(method, url, file, external);
    this.download = download;
    this.callback = callback;
    return this;
  }

  /**
   * Starts the download thread and registers for polling.
   */
  public final int send() {
    active.add(this);
    EventSourceManager.addSource(this);
    this.download.reset();
    return 0;
  }

  @Override
  public final void refresh() {
    if (!this.download.isRunning()) {
      active.remove(this);
      EventSourceManager.removeSource(this);
      this.callback.onEvent(this);
    }
  }

  /**
   * The HTTP status; -1 when the request or the save failed.
   */
  public final int getStatusCode() {
    return this.download.getResponseCode();
  }

  /**
   * True when the body was saved to external storage (so it is read from the cache path).
   */
  public final boolean getBody() {
    return this.download.isComplete();
  }
}
