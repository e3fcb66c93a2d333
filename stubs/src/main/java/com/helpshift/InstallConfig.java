// Stand-in for Helpshift's InstallConfig (the Helpshift support SDK is not served here): the install
// options the game sets (its notification icon).
package com.helpshift;

public class InstallConfig {
  private final int notificationIcon;

  private InstallConfig(int notificationIcon) {
    this.notificationIcon = notificationIcon;
  }

  public int getNotificationIcon() {
    return this.notificationIcon;
  }

  public static class Builder {
    private int notificationIcon;

    public Builder setNotificationIcon(int notificationIcon) {
      this.notificationIcon = notificationIcon;
      return this;
    }

    public InstallConfig build() {
      return new InstallConfig(this.notificationIcon);
    }
  }
}
