// Stand-in for androidx.core's NotificationCompat (androidx.core is not served here as a jar): the
// builder and big-text style the game uses, handed on to the platform's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {
  public static final int DEFAULT_SOUND = Notification.DEFAULT_SOUND;
  public static final int DEFAULT_VIBRATE = Notification.DEFAULT_VIBRATE;

  public abstract static class Style {
    abstract Notification.Style toPlatform();
  }

  public static class BigTextStyle extends Style {
    private CharSequence bigText;

    public BigTextStyle() {
    }

    public BigTextStyle bigText(CharSequence text) {
      this.bigText = text;
      return this;
    }

    @Override
    Notification.Style toPlatform() {
      return new Notification.BigTextStyle().bigText(this.bigText);
    }
  }

  public static class Builder {
    private final Notification.Builder builder;

    /** Deprecated in androidx: a builder without a notification channel. */
    public Builder(Context context) {
      this.builder = new Notification.Builder(context);
    }

    /**
     * Hands the channel id straight to the platform builder, whose two-argument constructor exists
     * only from API 26 on; the androidx builder keeps the id itself and also works on older
     * platforms.
     */
    public Builder(Context context, String channelId) {
      this.builder = new Notification.Builder(context, channelId);
    }

    public Builder setSmallIcon(int icon) {
      this.builder.setSmallIcon(icon);
      return this;
    }

    public Builder setLargeIcon(Bitmap icon) {
      this.builder.setLargeIcon(icon);
      return this;
    }

    public Builder setContentTitle(CharSequence title) {
      this.builder.setContentTitle(title);
      return this;
    }

    public Builder setContentText(CharSequence text) {
      this.builder.setContentText(text);
      return this;
    }

    public Builder setTicker(CharSequence tickerText) {
      this.builder.setTicker(tickerText);
      return this;
    }

    public Builder setStyle(Style style) {
      this.builder.setStyle(style != null ? style.toPlatform() : null);
      return this;
    }

    public Builder setAutoCancel(boolean autoCancel) {
      this.builder.setAutoCancel(autoCancel);
      return this;
    }

    public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
      this.builder.setOnlyAlertOnce(onlyAlertOnce);
      return this;
    }

    public Builder setSound(Uri sound) {
      this.builder.setSound(sound);
      return this;
    }

    public Builder setDefaults(int defaults) {
      this.builder.setDefaults(defaults);
      return this;
    }

    public Builder setContentIntent(PendingIntent intent) {
      this.builder.setContentIntent(intent);
      return this;
    }

    public Notification build() {
      return this.builder.build();
    }
  }
}
