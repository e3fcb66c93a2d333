// Stand-in for Helpshift's support.ApiConfig (the Helpshift support SDK is not served here): the
// options of a support screen (its custom metadata).
package com.helpshift.support;

public class ApiConfig {
  private final Metadata customMetadata;

  private ApiConfig(Metadata customMetadata) {
    this.customMetadata = customMetadata;
  }

  public Metadata getCustomMetadata() {
    return this.customMetadata;
  }

  public static class Builder {
    private Metadata customMetadata;

    public Builder setCustomMetadata(Metadata customMetadata) {
      this.customMetadata = customMetadata;
      return this;
    }

    public ApiConfig build() {
      return new ApiConfig(this.customMetadata);
    }
  }
}
