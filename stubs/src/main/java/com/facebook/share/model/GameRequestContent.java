// Stand-in for Facebook's GameRequestContent (the Facebook SDK is not served here, and it is a
// sign-in service): the title, message and recipient filter of a game request.
package com.facebook.share.model;

public final class GameRequestContent {
  public enum Filters {
    APP_USERS,
    APP_NON_USERS
  }

  private final String title;
  private final String message;
  private final Filters filters;

  private GameRequestContent(Builder builder) {
    this.title = builder.title;
    this.message = builder.message;
    this.filters = builder.filters;
  }

  public String getTitle() {
    return this.title;
  }

  public String getMessage() {
    return this.message;
  }

  public Filters getFilters() {
    return this.filters;
  }

  public static class Builder {
    private String title;
    private String message;
    private Filters filters;

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder setFilters(Filters filters) {
      this.filters = filters;
      return this;
    }

    public GameRequestContent build() {
      return new GameRequestContent(this);
    }
  }
}
