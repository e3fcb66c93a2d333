/*
 * Drives the running game under Robolectric to check the account flows end to end: rating,
 * settings toggles and links, the GDPR prompt and consent dialog, Facebook login, gifts and
 * sign-out, the invite share sheet, local and push notifications, and the no-network message box.
 * The static helpers build each starting point: startUntil boots the game, waits for the loaded
 * profile, sends the first upload and runs frames until a named screen shows, and inFirstLevel and
 * inMainMenu build on it. Tests then tap nodes by id, advance the game clock with run, and check
 * the screens shown, the intents started, the profile fields and the fake server's records.
 * GamePlayer.server, the GDPR consent flag and the advertising-id answer are static and shared
 * between tests, so the helpers set them back before returning.
 */
package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.RemoteMessage;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Rating, settings, GDPR, Facebook, gifts, sharing, notifications and the message box. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
  /**
   * Starts the game and sends its first upload (whose answer the loading scene waits for, and
   * which says whether GDPR applies); runs until the screen shows.
   */
  static GamePlayer startUntil(String screen, boolean gdprApplies) throws InterruptedException {
    // The old instance is kept so the loop can see when loading has replaced it; the loop stops
    // after 50 frames of 0.1 s, 5 s of game time, and goes on either way.
    PlayerProfile before = PlayerProfile.instance;
    GamePlayer player = new GamePlayer().start();
    // Set before any frame runs so the first upload's answer carries it; it is switched off again
    // once the screen shows, so later uploads in the same test answer without GDPR.
    GamePlayer.server.setGdprApplies(gdprApplies);
    // the loading scene loads the save (a new PlayerProfile) before it asks the server
    for (int i = 0; i < 50 && PlayerProfile.instance == before; i++) {
      player.run(0.1f);
    }
    // The loading scene waits on this answer, so without it runUntilShowing would give up after
    // its 10 s.
    upload();
    assertTrue(player.runUntilShowing(screen, 10));
    GamePlayer.server.setGdprApplies(false);
    return player;
  }

  /**
   * Sends an upload and waits for its answer, which comes on the network's clock, not the
   * game's (the next frame takes it in).
   */
  static void upload() throws InterruptedException {
    GameManager.upload();
    // The request is read right after upload() starts it; when there is none the wait ends at
    // once.
    HttpRequestClient upload = GameManager.upclRequest;
    // Up to 200 sleeps of 10 ms, about 2 s of real time, because the answer does not advance with
    // player.run.
    for (int i = 0; i < 200 && upload != null && upload.connection.isRunning(); i++) {
      Thread.sleep(10);
    }
  }

  /** Starts the game and runs until the loading scene has handed off to the first level. */
  static GamePlayer inFirstLevel() throws InterruptedException {
    GamePlayer player = startUntil("PlayScreen", false);
    // The loading scene can still be showing when PlayScreen first appears; up to 5 s more of
    // frames let it leave.
    for (int i = 0; i < 50 && player.showing().contains("LoadingScene"); i++) {
      player.run(0.1f);
    }
    // the network check (AdThrottle) asks again every 3 s of the game's clock, which starts near 0
    for (int i = 0; i < 20 && !AdThrottle.isAllowed(); i++) {
      // Up to 10 s of game time in 0.5 s steps, which covers several of the 3 s rechecks.
      player.run(0.5f);
    }
    return player;
  }

  static GamePlayer inMainMenu() throws InterruptedException {
    GamePlayer player = inFirstLevel();
    // what the level's back button opens
    new MainMenuScreen().initScene(false, false);
    player.run(1);
    return player;
  }

  /**
   * The support request is seen only through the log, so every entry under that tag is scanned,
   * and one logged earlier in the same test also counts.
   */
  static boolean supportAsked(String screen) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Helpshift")) {
      if (item.msg.contains(screen)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void ratingFiveStarsOpensTheStoreListingFewerOpenSupport() throws InterruptedException {
    GamePlayer player = inFirstLevel();
    RatingDialog five = new RatingDialog().show();
    // One tap picks the rating and the other confirms; the dialog must close, the started activity
    // must be a view of the store listing, and no support conversation may be logged.
    player.run(1).tapNode(five.getTextButton(25, true)).tapNode(five.getTextButton(30, true)).run(1);
    assertFalse(player.showing().contains("RatingDialog"));
    Intent store = shadowOf(player.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.solvelix.wordcircle", store.getDataString());
    assertFalse(supportAsked("conversation"));

    RatingDialog three = new RatingDialog().show();
    player.run(1).tapNode(three.getTextButton(23, true)).tapNode(three.getTextButton(30, true)).run(1);
    // getNextStartedActivity takes the intent it returns, so with the store intent already taken,
    // null here means the lower rating started nothing.
    assertNull(shadowOf(player.activity).getNextStartedActivity());
    assertTrue(supportAsked("conversation"));
  }

  @Test
  public void settingsTogglesAndLinks() throws InterruptedException {
    GamePlayer player = inFirstLevel();
    SettingsDialog settings = new SettingsDialog().show();
    player.run(1);
    // All three values are read before the taps so the checks hold whichever way they start; each
    // tap flips 0 and 1, hence the 1 - value checks.
    int sound = PlayerProfile.getInt(7);
    int music = PlayerProfile.getInt(8);
    int notifications = PlayerProfile.getInt(4);
    player.tapNode(settings.getTextButton(100, true)).tapNode(settings.getTextButton(130, true))
        .tapNode(settings.getTextButton(160, true));
    assertEquals(1 - sound, PlayerProfile.getInt(7));
    assertEquals(1 - music, PlayerProfile.getInt(8));
    assertEquals(1 - notifications, PlayerProfile.getInt(4));
    // With a sound value of 1 before, the tap makes it 0 and soundsDisabled must now be true.
    assertEquals(sound == 1, SoundPlayer.soundsDisabled);
    assertEquals(music == 1, SoundPlayer.muted);
    // The second taps flip sound and music back, so the player flags turn over; the notification
    // value stays flipped.
    player.tapNode(settings.getTextButton(100, true)).tapNode(settings.getTextButton(130, true));
    assertEquals(sound == 0, SoundPlayer.soundsDisabled);
    assertEquals(music == 0, SoundPlayer.muted);

    player.tapNode(settings.getTextButton(240, true));
    Intent privacy = shadowOf(player.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    assertEquals("http://www.studio.example/privacy", privacy.getDataString());

    // The ad choices dialog replaces the settings dialog rather than opening on top of it.
    player.tapNode(settings.getTextButton(250, true)).run(1);
    assertTrue(player.showing().contains("AdChoicesDialog"));
    assertFalse(player.showing().contains("SettingsDialog"));

    // A new dialog is needed because the previous one was closed by the ad choices tap.
    settings = new SettingsDialog().show();
    player.run(1).tapNode(settings.getTextButton(230, true)).run(1);
    assertTrue(supportAsked("FAQs"));
  }

  /** A start on which GDPR applies, on a device that allows ad tracking; then neither. */
  static void withGdpr(Consumer<GamePlayer> choice) throws InterruptedException {
    // The finally block puts the other device answer back and clears gdprConsent even when an
    // assertion fails, so GDPR state does not carry into later tests.
    AdvertisingIdClient.answerWith("38400000-8cf0-11bd-b23e-10b96e40000d", false);
    try {
      GamePlayer player = startUntil("GdprPromptScreen", true);
      assertFalse(player.showing().contains("PlayScreen"));
      choice.accept(player);
      assertTrue(player.runUntilShowing("PlayScreen", 10));
      player.run(1);
      assertFalse(player.showing().contains("GdprPromptScreen"));
      assertFalse(player.showing().contains("GdprConsentDialog"));
      // Flag 3 must be set whichever choice the caller made.
      assertTrue(PlayerProfile.isFlagSet(3));
    } finally {
      AdvertisingIdClient.answerWith("00000000-0000-0000-0000-000000000000", true);
      GameManager.gdprConsent = false;
    }
  }

  @Test
  public void gdprPromptAcceptedAtLoadingSendsConsent() throws InterruptedException {
    withGdpr(player -> {
      GdprPromptScreen prompt = player.run(1).actor(GdprPromptScreen.class);
      RichTextLabel body = prompt.getRichTextLabel(40, true);
      assertTrue(body.getText2().endsWith("See {$00FFFF @details U1}details{@} for more information."));
      // The tap lands in the middle of the first link's rectangle, mapped to world space: with x
      // 100, width 40, scale 0.5 and label world x 10, the local centre 120 becomes 70.
      Rect2 details = body.links.get(0).ref;
      player.tapWorld(body.getWorldX() + (details.x + details.width / 2) * body.getScaleFactorX(),
          body.getWorldY() + (details.y + details.height / 2) * body.getScaleFactorY());
      assertEquals("http://www.game-studio.example/privacy", shadowOf(player.activity).getNextStartedActivity().getDataString());
      player.tapNode(prompt.getTextButton(21, true));
    });
    // Accepting sets flag 2 and the server keeps "1" for this user; the decline below leaves the
    // flag clear and the server keeps "0".
    assertTrue(PlayerProfile.isFlagSet(2));
    assertEquals("1", GamePlayer.server.getGdpr(GameManager.getUserName()));
  }

  @Test
  public void gdprPromptClosedOpensTheConsentDialogWhoseDeclineIsSent() throws InterruptedException {
    withGdpr(player -> {
      // Closing the prompt is what opens the consent dialog; tapping its label is the decline.
      player.run(1).tapNode(player.actor(GdprPromptScreen.class).getTextButton(50, true));
      assertTrue(player.runUntilShowing("GdprConsentDialog", 5));
      player.tapNode(player.actor(GdprConsentDialog.class).getRichTextLabel(22, true)).run(1);
    });
    assertFalse(PlayerProfile.isFlagSet(2));
    assertEquals("0", GamePlayer.server.getGdpr(GameManager.getUserName()));
  }

  @Test
  public void facebookCancelledLeavesThePlayerOut() throws InterruptedException {
    GamePlayer player = inMainMenu();
    player.tapNode(player.actor(MainMenuScreen.class).getTextButton(100, true));
    assertTrue(player.showing().contains("FacebookConnectScene"));
    // No login answer is queued with LoginManager, so the login is cancelled; three seconds let
    // the connect scene close with the player still signed out.
    player.run(3);
    assertFalse(player.showing().contains("FacebookConnectScene"));
    assertFalse(GameState.hasLevel());
    assertFalse(SocialLoginManager.isSignedIn());

    // PLAY, then the level's coffee bin: its CONNECT runs the same login
    player.tapNode(player.actor(MainMenuScreen.class).getTextButton(20, true));
    assertTrue(player.runUntilShowing("PlayScreen", 5));
    // The bin dialog is shown straight over the play screen's round, as the level would show it.
    CoffeeBinDialog bin = new CoffeeBinDialog().show(player.actor(PlayScreen.class).getRound());
    player.run(1).tapNode(bin.getTextButton(500, true));
    assertTrue(player.showing().contains("FacebookConnectScene"));
    player.run(3);
    assertFalse(player.showing().contains("FacebookConnectScene"));
    assertFalse(GameState.hasLevel());
  }

  @Test
  public void facebookLoginFromSettingsThenAFriendsGiftGivesCoins() throws InterruptedException {
    GamePlayer player = inFirstLevel();
    String user = GameManager.getUserName();
    // The fake graph knows user fb42 with friend fb7, and the next login answers with a token for
    // fb42.
    GraphRequest.addUser("fb42", "Bo", "Lee", "fb7");
    GraphRequest.addUser("fb7", "Ann", "Ray");
    LoginManager.answerNextLoginWith(new AccessToken("token", "fb42"));
    SettingsDialog settings = new SettingsDialog().show();
    player.run(1).tapNode(settings.getTextButton(200, true));
    player.run(3);
    assertFalse(player.showing().contains("FacebookConnectScene"));
    assertTrue(SocialLoginManager.isSignedIn());
    assertEquals("Sign out of Facebook", settings.getTextButton(200, true).getRichTextLabel(200, true).getText2());
    // the game account stays; the Facebook user id (not the token) becomes the player's
    assertEquals(user, GameManager.getUserName());
    assertEquals("fb42", GameManager.getPlayerData().facebookId);
    assertEquals("Bo Lee", SocialLoginManager.userName); // the profile from Facebook

    GamePlayer.server.addFriend(user, "ann", "fb7");
    GamePlayer.server.addGift(user, "ann", 3);
    // The pending upload, if any, gets up to 5 s to finish, so the friend and gift added on the
    // server arrive in the answer to the fresh upload.
    for (int i = 0; i < 50 && GameManager.upclRequest != null; i++) {
      player.run(0.1f);
    }
    upload();
    player.run(1);
    new MainMenuScreen().initScene(false, false);
    player.run(2);
    MainMenuScreen menu = player.actor(MainMenuScreen.class);
    assertEquals("ann", menu.friendList.get(0).userId);
    assertEquals("Ann", menu.friendList.get(0).getAvatarName()); // the name from Facebook's friend list
    int coins = PlayerProfile.getInt(0);
    menu.sendGiftAt(0);
    // Coins rise by the gift count times profile field 60: with 3 and a field value of 25, 75
    // coins are added.
    assertEquals(coins + 3 * PlayerProfile.getInt(60), PlayerProfile.getInt(0));
    // the collected gift is deleted on the server
    for (int i = 0; i < 100 && GamePlayer.server.getGiftCount(user) != 0; i++) {
      player.run(0.1f);
    }
    assertEquals(0, GamePlayer.server.getGiftCount(user));

    // signing out again, from the main menu
    player.tapNode(menu.getTextButton(100, true));
    player.run(1);
    assertFalse(GameState.hasLevel());
    assertNull(AccessToken.getCurrentAccessToken());
  }

  @Test
  public void inviteOpensTheShareSheetWithTheLink() throws InterruptedException {
    GamePlayer player = inMainMenu();
    MainMenuScreen menu = player.actor(MainMenuScreen.class);
    // the invite tile shows in the friends row, which a Facebook login opens
    LoginManager.answerNextLoginWith(new AccessToken("token", "fb42"));
    // The login gets three seconds to complete before the invite tile in the gift row is tapped.
    player.tapNode(menu.getTextButton(100, true)).run(3).tapNode(menu.currentGiftRow.getTextButton(700, true));
    Intent chooser = shadowOf(player.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(Analytics.getShareUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void notificationsArePostedAndOpenTheGame() throws InterruptedException {
    GamePlayer player = inFirstLevel();
    Context context = player.activity.getApplicationContext();
    // The first argument identifies the notification, as the lookup by 7 below shows; the empty
    // JsonObject2 comes back as "{}" in the tap intent.
    MiscUtils.reportEvent(7, 60, "Your daily puzzle is ready", "Word game", "", "com.solvelix.wordcircle",
        new JsonObject2().reset());
    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The scheduled alarm is not fired by the test clock, so its saved intent is handed to the
    // receiver directly.
    Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
    new LocalNotification().onReceive(context, fired);
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification posted = shadowOf(notifications).getNotification(7);
    assertEquals("Your daily puzzle is ready", shadowOf(posted).getContentText());
    Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
    assertEquals(MonkeyGame.class.getName(), tap.getComponent().getClassName());
    assertEquals("{}", tap.getStringExtra("userInfo"));

    MyFirebaseMessagingService push = Robolectric.setupService(MyFirebaseMessagingService.class);
    push.onMessageReceived(new RemoteMessage.Builder("game").addData("alert", "New levels!").build());
    // A push message is posted under notification id 0.
    assertEquals("New levels!", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
  }

  @Test
  public void withoutInternetConnectShowsTheMessageBox() throws InterruptedException {
    GamePlayer player = inFirstLevel();
    ConnectivityManager connectivity = (ConnectivityManager) player.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, five seconds of game time let the game's network check notice before
    // the connect is started directly.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    player.run(5);
    new FacebookConnectScene().startConnect();
    player.run(0.5f);
    assertTrue(player.showing().contains("YesNoDialog"));
    assertFalse(player.showing().contains("FacebookConnectScene"));
  }
}
