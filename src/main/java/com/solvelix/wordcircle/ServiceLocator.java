/*
 * Holds a single lazily created ServiceLocator whose BaseState delegate receives every request.
 * Each static method forwards to the delegate once init has run; before that it does nothing and
 * returns null, an empty string, false or 0. Only the builder from createRequest works without
 * init, and dispatchRequest then hands it to the delegate.
 */
package com.solvelix.wordcircle;

class ServiceLocator {
  static ServiceLocator instance;
  /**
   * The field is static, so setDelegate on any instance replaces the delegate that every static
   * method reads through instance.getDelegate().
   */
  static BaseState delegate;

  ServiceLocator() {
    // nothing to do
  }

  public static int init(BaseState delegate) {
    // Only the first call installs a delegate; later calls with other delegates are ignored.
    if (instance == null) {
      ServiceLocator manager = new ServiceLocator();
      manager.setDelegate(delegate);
      instance = manager;
    }
    return 0;
  }

  public static ParamsBuilder createRequest(String href) {
    ParamsBuilder builder = new ParamsBuilder();
    builder.setName(href);
    return builder;
  }

  public static JsonObject2 getCurrentProfile() {
    if (instance != null) {
      return instance.getDelegate().getSource();
    }
    return null;
  }

  public static String getCurrentName() {
    if (instance != null) {
      return instance.getDelegate().getId();
    }
    return "";
  }

  public static boolean isAvailable() {
    if (instance != null) {
      return instance.getDelegate().isDone();
    }
    return false;
  }

  /**
   * Before init the call is dropped, so the callback is never invoked.
   */
  public static int forward(String method,
                     JsonObject2 body,
                     ResourceCallback callback) {
    if (instance != null) {
      instance.getDelegate().start(method, body, callback);
    }
    return 0;
  }

  public static int setScore(int properties) {
    if (instance != null) {
      instance.getDelegate().setOrder(properties);
    }
    return 0;
  }

  public static int setTitle(String title) {
    if (instance != null) {
      instance.getDelegate().setLabel(title);
    }
    return 0;
  }

  public static int setUrl(String url) {
    if (instance != null) {
      instance.getDelegate().configure(url);
    }
    return 0;
  }

  /**
   * These setters pass their flag to the delegate unchanged and without inversion: muted goes to
   * setEnabled, paused to setActive, visible to setSelected, and locked to setAutoPlay.
   */
  public static int setMuted(boolean muted) {
    if (instance != null) {
      instance.getDelegate().setEnabled(muted);
    }
    return 0;
  }

  public static int setPaused(boolean paused) {
    if (instance != null) {
      instance.getDelegate().setActive(paused);
    }
    return 0;
  }

  public static int setVisible(boolean visible) {
    if (instance != null) {
      instance.getDelegate().setSelected(visible);
    }
    return 0;
  }

  public static int setLocked(boolean locked) {
    if (instance != null) {
      instance.getDelegate().setAutoPlay(locked);
    }
    return 0;
  }

  public static int setKey(String key) {
    if (instance != null) {
      instance.getDelegate().setId(key);
    }
    return 0;
  }

  public static int dispatchRequest(ParamsBuilder request) {
    if (instance != null) {
      instance.getDelegate().attach(request);
    }
    return 0;
  }

  public final ServiceLocator setDelegate(BaseState delegate) {
    this.delegate = delegate;
    return this;
  }

  public final BaseState getDelegate() {
    return this.delegate;
  }
}
