/*
 * Robolectric tests drive a whole game through GamePlayer to check the coin economy: the daily
 * reward, the store and its billing prices, special offers, rewarded videos, interstitials and the
 * banner. Each test first calls startGame, then forces its case by writing PlayerProfile int
 * fields or AdThrottle's static fields directly. It then runs the player's clock and asserts on
 * what is showing and on the profile. Billing outcomes are read from NativeLogger log lines,
 * counted before and after a tap so that only the new lines matter.
 */
package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Economy jobs: daily reward, coins, store and billing, offers, ads. */
@RunWith(RobolectricTestRunner.class)
public class EconomyJobsTest {
  /**
   * Set by startGame and then used by openStoreFromHint and the tests, so each test must call
   * startGame first.
   */
  GamePlayer player;

  /** A new game on its first level, run past the first network check (AdThrottle, 4 s). */
  PlayScreen startGame() {
    this.player = new GamePlayer().start();
    assertTrue(this.player.runUntilShowing("PlayScreen", 10));
    // The extra four seconds put the clock past AdThrottle's first check, so later writes to its
    // static fields come after that check has run.
    this.player.run(4);
    return this.player.actor(PlayScreen.class);
  }

  String coinLabel() {
    // Tests compare this text with String.valueOf of profile field 0, so the label must show the
    // same number the profile holds.
    return IconBar.boardLayer.getView().getRichTextLabel(30, true).text3;
  }

  int billingLogs(String text) {
    int count = 0;
    // Counts every entry whose message contains text. Callers take a count before an action and
    // compare it afterwards to see only the lines that action added.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeLogger")) {
      count += item.msg.contains(text) ? 1 : 0;
    }
    return count;
  }

  /** The store as a hint without coins opens it (the tutorial covers the hint button). */
  StoreDialog openStoreFromHint(PlayScreen game) {
    // Coins go to zero first, since the hint opens the store only when the player has no coins.
    PlayerProfile.setIntField(0, 0);
    // The event is sent straight to the screen with id 500 and null arguments instead of as a tap
    // on a node.
    game.onNodeEvent(500, null, null);
    assertTrue(this.player.runUntilShowing("StoreDialog", 2));
    // One more second lets the dialog finish opening before its actor is fetched.
    return this.player.run(1).actor(StoreDialog.class);
  }

  @Test
  public void dailyRewardGivesThePickedGiftAndRestartsTheCooldown() {
    this.startGame();
    PlayerProfile.setIntField(12, 0); // field 12: when the reward's cooldown ends
    // Entering the main menu once field 12's cooldown has passed is what brings up the reward
    // screen.
    new MainMenuScreen().initScene(false, false);
    assertTrue(this.player.runUntilShowing("DailyRewardScreen", 3));
    // The cooldown is pushed more than 21 hours ahead (75600 s) as soon as the screen shows,
    // before any gift is picked.
    assertTrue(PlayerProfile.getInt(12) > GameManager.getServerTime() + 21 * 3600);
    DailyRewardScreen daily = this.player.run(1).actor(DailyRewardScreen.class);
    int coins = PlayerProfile.getInt(0);
    // The test does not choose which gift it gets, so it checks whichever type rewardData ends up
    // holding.
    this.player.tapNode(daily.findNode(112, true).getTextButton(120, true)).run(3);
    this.player.tapNode(daily.getTextButton(200, true)).run(3);
    assertFalse(this.player.showing().contains("DailyRewardScreen"));
    // Type 0 adds amount coins. Any other type leaves the coins alone and pushes field 70 to at
    // least amount minutes past server time, less 10 s of slack; for example, amount 30 needs
    // field 70 >= now + 1790.
    if (daily.rewardData.type == 0) {
      assertEquals(coins + daily.rewardData.amount, PlayerProfile.getInt(0));
    } else {
      assertEquals(coins, PlayerProfile.getInt(0));
      assertTrue(PlayerProfile.getInt(70) >= GameManager.getServerTime() + daily.rewardData.amount * 60 - 10);
    }
    // The icon bar's label must show the new total, not the count from before the reward.
    assertEquals(String.valueOf(PlayerProfile.getInt(0)), this.coinLabel());
  }

  @Test
  public void aStoreRefusedOfflineLeavesTheNextStoreCountedAsOpen() {
    PlayScreen game = this.startGame();
    AdThrottle.cachedResult = false;
    AdThrottle.lastCheckTime = Integer.MAX_VALUE; // no re-query: stays offline
    // While offline, show does not open the dialog, as the next assertion checks.
    new StoreDialog().show(100, true);
    this.player.run(1);
    assertFalse(this.player.showing().contains("StoreDialog"));
    AdThrottle.lastCheckTime = 0; // online again at the next check
    this.openStoreFromHint(game);
    // The refused show must not stop isOpen from reporting the second, successful open.
    assertTrue(StoreDialog.isOpen());
  }

  @Test
  public void storeListsTheProductsAtTheBillingPricesAndAnUnpaidPurchaseChangesNothing() {
    StoreDialog store = this.openStoreFromHint(this.startGame());
    assertEquals(5, store.productList.size()); // a new game's list: the five coin packs
    for (int i = 0; i < store.productList.size(); i++) {
      ShopOffer offer = (ShopOffer) store.productList.get(i);
      // The two-argument form takes sku only as the failure message and checks priceDetail as the
      // value.
      assertNotNull(offer.sku, offer.priceDetail);
      assertEquals(offer.priceDetail.getText(), offer.formatPrice(false));
    }
    TextButton buy = store.getTextButton(275, true);
    assertEquals("$0.99", buy.getRichTextLabel(275, true).text3);
    int coins = PlayerProfile.getInt(0);
    // Taking the count before the tap lets the assertion see only the line this tap adds.
    int cancelled = this.billingLogs("onPurchasesUpdated response = 1");
    this.player.tapNode(buy).run(1);
    assertEquals(cancelled + 1, this.billingLogs("onPurchasesUpdated response = 1"));
    // Coins stay the same and the store stays open after the unpaid purchase.
    assertEquals(coins, PlayerProfile.getInt(0));
    assertTrue(this.player.showing().contains("StoreDialog"));
  }

  @Test
  public void closingTheStoreOffersAVideoThatPaysTheVideoCoins() {
    this.openStoreFromHint(this.startGame());
    // Back closes the store; a video offer must then appear within 2 s.
    this.player.back();
    assertTrue(this.player.runUntilShowing("VideoOfferDialog", 2));
    VideoOfferDialog offer = this.player.actor(VideoOfferDialog.class);
    this.player.tapNode(offer.getTextButton(50, true));
    assertTrue(this.player.runUntilShowing("AdLoadingScreen", 1));
    this.player.run(5);
    assertFalse(this.player.showing().contains("AdLoadingScreen"));
    // openStoreFromHint left coins at 0, so equality means the video paid exactly field 22's
    // amount.
    assertEquals(PlayerProfile.getInt(22), PlayerProfile.getInt(0)); // field 22: the video coins
  }

  @Test
  public void aPendingOfferShowsTheSpecialOfferThenTheSaleBannerOpensTheStore() {
    this.startGame();
    new MainMenuScreen().initScene(false, false);
    this.player.run(2);
    PlayerProfile.setIntField(0, 0);
    // With 0 coins, the offer's condition coins<99 holds, so the menu shows it within 10 s.
    PlayerProfile.putOffer("offer2", "coins<99");
    assertTrue(this.player.runUntilShowing("SpecialOfferDialog", 10));
    // Back must close the offer so that the banner's way into the store can be checked next.
    this.player.back().run(1);
    assertFalse(this.player.showing().contains("SpecialOfferDialog"));
    // The board layer is shown by hand so that its button 32 can be tapped.
    IconBar.boardLayer.show();
    this.player.run(1);
    this.player.tapNode(IconBar.boardLayer.getView().getTextButton(32, true));
    assertTrue(this.player.runUntilShowing("StoreDialog", 2));
    // The store opened from the banner features the same offer2 product.
    assertTrue(this.player.actor(StoreDialog.class).bannerProduct.sku.startsWith("offer2"));
  }

  @Test
  public void moreThanThirtyLevelsSolvedShowTheOfferTheRulesSelectAndItsBuyIsUnpaid() {
    this.startGame();
    this.player.solveLevels(31);
    assertEquals(31, PlayerProfile.getInt(50)); // the offers' "puzzles"
    PlayerProfile.setIntField(0, 0); // short of coins: offer2 (coins<99,puzzles>30) before remove ads
    // Four days pass: every offer waits "showed>260000" (seconds since one last showed).
    SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 4 * 24 * 3600 * 1000L);
    new MainMenuScreen().initScene(false, false);
    assertTrue(this.player.runUntilShowing("SpecialOfferDialog", 10));
    SpecialOfferDialog offer = this.player.run(1).actor(SpecialOfferDialog.class);
    assertTrue(offer.offer.sku.startsWith("offer2"));
    int cancelled = this.billingLogs("onPurchasesUpdated response = 1");
    // Tapping button 200 starts the purchase. One more refused response is logged, and coins stay
    // at 0.
    this.player.tapNode(offer.getTextButton(200, true)).run(1);
    assertEquals(cancelled + 1, this.billingLogs("onPurchasesUpdated response = 1"));
    assertEquals(0, PlayerProfile.getInt(0));
    assertTrue(this.player.showing().contains("SpecialOfferDialog"));
  }

  @Test
  public void anInterstitialShowsOnlyOnTheAdsSchedule() {
    this.startGame();
    PlayerProfile.setIntField(27, 3); // levels since the last ad; the remote 'adsLevels' (16) is 1
    // Enough levels since the last ad is not enough on its own, because fields 15 and 17, set
    // next, still hold the ad back.
    assertFalse(AdScheduler.tryShowInterstitial(false, false));
    PlayerProfile.setIntField(15, 0); // 'adsStartLevel' (11): no ad before that many levels solved
    PlayerProfile.setIntField(17, 0); // 'adsTime' (120 s) since the last ad
    assertTrue(AdScheduler.tryShowInterstitial(false, false));
    assertTrue(this.player.runUntilShowing("AdLoadingScreen", 1));
    this.player.run(5);
    assertFalse(this.player.showing().contains("AdLoadingScreen"));
    // Showing the ad resets field 27 to 0.
    assertEquals(0, PlayerProfile.getInt(27));
  }

  /** The ads SDK's banner view in the activity's window. */
  static MaxAdView banner(View view) {
    // Depth first: children are searched before the view itself, and the first MaxAdView in child
    // order wins. It returns null when none is found.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      MaxAdView found = banner(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return view instanceof MaxAdView ? (MaxAdView) view : null;
  }

  @Test
  public void theBannerShowsFromItsLevelThresholdOn() {
    this.startGame();
    View window = this.player.activity.getWindow().getDecorView();
    // A new game is below the banner level, so the banner starts out GONE.
    assertEquals(View.GONE, banner(window).getVisibility());
    PlayerProfile.setIntField(77, -1); // 'bannerLevel' (12): banner once more levels are solved
    new MainMenuScreen().initScene(false, false);
    this.player.run(2).tapNode(this.player.actor(MainMenuScreen.class).getTextButton(20, true));
    this.player.run(2);
    assertEquals(View.VISIBLE, banner(window).getVisibility());
  }

  @Test
  public void anOfferRefusedOfflineLeavesTheOfferCountUnchanged() {
    this.startGame();
    AdThrottle.cachedResult = false;
    AdThrottle.lastCheckTime = Integer.MAX_VALUE; // no re-query: stays offline
    // Reading the count before and after shows that a show which never opens leaves
    // openDialogCount equal.
    int count = SpecialOfferDialog.openDialogCount;
    new SpecialOfferDialog().show();
    this.player.run(1);
    assertEquals(count, SpecialOfferDialog.openDialogCount);
  }
}
