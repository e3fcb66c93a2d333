/*
 * Modal sale dialog for the store offer whose SKU the player profile holds as pending. show looks
 * the offer up, builds and animates the layout, and registers as an overlay actor. Tapping buy
 * shows a wait overlay and arms a 0.25 second timer. update counts that timer down, then calls
 * NativeStore2.purchase with this dialog as the handler. handle clears the overlay and, on result
 * 0, reports and spawns the coins and closes. Closing goes through hide, which sets closed; update
 * then removes the dialog, and onRemoved lowers the shared open count.
 */
package com.solvelix.wordcircle;

class SpecialOfferDialog extends BaseScreen implements Handler2
{
/**
 * Count of offer dialogs shown and not yet closed. show raises it only after the layout is built,
 * and onRemoved lowers it.
 */
static int openDialogCount;

// Indicates if there is already a Special Offer dialog open.
public static boolean isOfferOpen()
{
return (openDialogCount > 0);
}


/**
 * Pending SKU read in show and used as the key for StoreManager.findItemById.
 */
String region = "";

ShopOffer offer = null;

/**
 * Set by hide or by the no-offer path in show. Once true, update only waits to remove the dialog,
 * and onEvent, onNodeEvent and handle ignore everything.
 */
boolean closed = false;

SceneNode3 backdropPanel = null;

SceneNode3 dialogPanel = null;

boolean awaitingOpen = true;

/**
 * Seconds left before the purchase request. onNodeEvent sets it to 0.25 on a buy tap, and zero
 * means no request is pending.
 */
float dismissTimer = 0.0F;


/**
 * With no offer for the pending SKU, or when AdThrottle refuses, the dialog is marked closed and
 * queued for removal with no layout built; the count is raised for onRemoved to lower.
 */
public final SpecialOfferDialog show()
{
super.init("offer dialog");

region = PlayerProfile.getPendingOfferSku();
offer = StoreManager.findItemById(region);

if (offer == null || !AdThrottle.isAllowed())
{
closed = true;
// onRemoved lowers the count, so it is raised here too.
openDialogCount++;
ClockSource.queueRemoval(this);
return this;
}

buildLayout();

render();

// Ids 10 and 20 are the full-screen dimmer and the dialog frame created in buildLayout; hide fades
// both out.
backdropPanel = getRectangle(10, true);
dialogPanel = getTextBlock(20, true);

// Id 310 is the spinner image from buildLayout.
SpinEffect.create(getTextFitLabel(310, true), 1.0F, -1);

backdropPanel.fadeTo(0.25F, false);

resetCamera(backdropPanel);

FadingSprite.obtain(dialogPanel, 0.4F, 512);

SoundPlayer.playSound("ui_slide_in", 0, 1.0F, 0, false, false);

ClockSource.addOverlayActor(this);

openDialogCount++;

fadeOut(getTextButton(200, true), 0.0F);

// Paired with IconBar.lowerCoinCounter, which update calls just before the closed dialog removes
// itself.
IconBar.raiseCoinCounter(getHostDrawableIndex());

// Message 10022 reaches onEvent, which treats it as a back press.
getSession().increment(10022);

return this;
}


/**
 * Builds the whole widget tree from offer, so offer must be non-null; show calls this only after
 * its null check. The centre content has three variants: a remove-ads SKU, productId
 * store_coins_2, or any other product.
 */
public final int buildLayout()
{
Widget root = getRootWidget();

// Any SKU containing removeads gets a 485-high panel and a product-plus-coins row; every other
// offer gets a 550-high panel and two half-coin rows.
boolean removeAdsOffer = (offer.sku.indexOf("removeads") != -1);

float panelHeight = ConditionalValues.selectFloat(removeAdsOffer, 485.0F, 550.0F);

Widget dimmer = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);

dimmer.setAlternateAlpha(0.6F);

dimmer.setTouchable(false);

Widget panel = Widget.createFrame(root, 0.0F, 0.0F, 520.0F, panelHeight, 126, 20, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);

panel.setTouchable(false);

panel.setStretch(0.5F, 0.5F);

Widget beamRight = Widget.createScaledImage(panel, 0.0F, 0.0F, 520.0F, 130.0F, 10, 21, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);

beamRight.setHidden(true);

Widget beamLeft = Widget.createScaledImage(panel, 0.0F, 4.0F, 520.0F, 130.0F, 276, 22, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);

beamLeft.setWrapFlags(true, true);

beamLeft.setHidden(true);

// Id 30 is the close button; onNodeEvent handles it the same way as a back press.
Widget.createSpriteButton(panel, 0.0F, 0.0F, 90.0F, 90.0F, 1170, 30, "whitex", "click", false, 0.5F, false).setStretch(0.5F, 0.5F);

Widget.createLabelWithImage(panel, 0.0F, 4.0F, 520.0F, 78.0F, 24, 50, "SALE", "hdr", 50.0F, 16777215, 0, 0, false, false);

String titleText;

// Title priority is REMOVE ADS, then label and tag joined by a space and upper-cased, then SPECIAL
// OFFER; label Mega with tag Pack gives MEGA PACK.
if (removeAdsOffer)
titleText = "REMOVE ADS";
  else 
if (offer.label.length() != 0)
titleText = (offer.label + " " + offer.tag).toUpperCase();
  else 
titleText = "SPECIAL OFFER";

Widget banner = Widget.createFrame(panel, 0.0F, 80.0F, 574.0F, 100.0F, 26, 40, "offer_banner", 1, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);

banner.setColor(13174793);

banner.setStretch(0.5F, 0.5F);

Widget.createLabelWithImage(banner, 0.0F, 0.0F, 400.0F, 56.0F, 30, 40, titleText.toUpperCase(), "hdr", 40.0F, 16777215, 0, 0, false, false);

float innerTop;
float innerHeight;

if (removeAdsOffer)
{
innerTop = 195.0F;
innerHeight = 150.0F;
}
  else 
{
innerTop = 175.0F;
innerHeight = 206.0F;
}

Widget inner = Widget.createSpacer(panel, 0.0F, innerTop, 520.0F, innerHeight, 26, 100);

if (removeAdsOffer)
{
Widget.createScaledImage(inner, -95.0F, 0.0F, 150.0F, 150.0F, 26, 140, offer.productId, -1, 0.0F, 0.0F, 1.0F, 1.0F);

Widget.createLabelWithImage(inner, 0.0F, 0.0F, 56.0F, 150.0F, 26, 150, "+", "txt", 56.0F, 16777215, 0, 0, false, false);

Widget coinGroup = Widget.createSpacer(inner, 85.0F, 0.0F, 150.0F, 150.0F, 26, 110);

Widget.createLabelWithImage(coinGroup, 0.0F, 20.0F, 150.0F, 56.0F, 0, 110, String.valueOf(offer.coins), "txt", 56.0F, 16777215, 0, 0, false, false);

Widget.createScaledImage(coinGroup, -50.0F, -45.0F, 200.0F, 200.0F, 0, 110, "store_coins_1", -1, 0.0F, 0.0F, 1.0F, 1.0F);

Widget badgeSprite = Widget.createScaledImage(inner, 45.0F, 40.0F, 80.0F, 80.0F, 18, 170, "store_badge", -1, 0.0F, 0.0F, 1.0F, 1.0F);

badgeSprite.setStretch(0.5F, 0.5F);

badgeSprite.setPadding(15.0F);

badgeSprite.setStretch(0.5F, 0.5F);

Widget.createLabelWithImage(badgeSprite, 0.0F, 0.0F, 80.0F, 26.0F, 30, 170, "Free", "txt", 26.0F, 16777215, 0, 0, false, false).setStretch(0.5F, 0.5F);
}
  else 
if (offer.productId.compareTo("store_coins_2") == 0)
{
// Without badge text, the row sits 31 lower (61 instead of 30), and the badge line at yOffset +
// 170 is not created.
boolean noBadge = (offer.badge.length() == 0);

float yOffset = ConditionalValues.selectFloat(noBadge, 61.0F, 30.0F);

// Both coin labels show coins / 2 by integer division, so 101 coins shows 50 twice.
Widget.createLabelWithImage(inner, -90.0F, 10.0F + yOffset, 125.0F, 56.0F, 26, 110, String.valueOf(offer.coins / 2), "txt", 56.0F, 16777215, 0, 0, false, false);

Widget.createScaledImage(inner, -110.0F, yOffset - 40.0F, 200.0F, 200.0F, 26, 140, offer.productId, -1, 0.0F, 0.0F, 1.0F, 1.0F);

Widget.createLabelWithImage(inner, 0.0F, yOffset + 35.0F, 56.0F, 125.0F, 26, 150, "+", "txt", 56.0F, 16777215, 0, 0, false, false);

Widget.createLabelWithImage(inner, 95.0F, 10.0F + yOffset, 125.0F, 56.0F, 26, 120, String.valueOf(offer.coins / 2), "txt", 56.0F, 16777215, 0, 0, false, false);

Widget.createScaledImage(inner, 75.0F, yOffset - 40.0F, 200.0F, 200.0F, 26, 160, offer.productId, -1, 0.0F, 0.0F, 1.0F, 1.0F);

Widget badgeSprite2 = Widget.createScaledImage(inner, 30.0F, yOffset + 54.0F, 80.0F, 80.0F, 18, 170, "store_badge", -1, 0.0F, 0.0F, 1.0F, 1.0F);

badgeSprite2.setPadding(15.0F);

badgeSprite2.setStretch(0.5F, 0.5F);

Widget.createLabelWithImage(badgeSprite2, 0.0F, 0.0F, 80.0F, 26.0F, 30, 170, "Free", "txt", 26.0F, 16777215, 0, 0, false, false).setStretch(0.5F, 0.5F);

if (offer.badge.length() != 0)
{
Widget.createLabelWithImage(inner, 0.0F, yOffset + 170.0F, 300.0F, 32.0F, 26, 180, offer.badge, "txt", 32.0F, 16777215, 0, 0, false, false).setStretch(0.5F, 0.5F);
}
}
  else 
{
// Any other product uses smaller 165-pixel images and offsets of 41 or 10, with the same half-coin
// labels and optional badge line.
boolean noBadge2 = (offer.badge.length() == 0);

float yOffset2 = ConditionalValues.selectFloat(noBadge2, 41.0F, 10.0F);

Widget.createLabelWithImage(inner, -90.0F, 10.0F + yOffset2, 125.0F, 56.0F, 26, 110, String.valueOf(offer.coins / 2), "txt", 56.0F, 16777215, 0, 0, false, false);

Widget.createScaledImage(inner, -95.0F, 5.0F + yOffset2, 165.0F, 165.0F, 26, 140, offer.productId, -1, 0.0F, 0.0F, 1.0F, 1.0F);

Widget.createLabelWithImage(inner, 0.0F, yOffset2 + 35.0F, 56.0F, 125.0F, 26, 150, "+", "txt", 56.0F, 16777215, 0, 0, false, false);

Widget.createLabelWithImage(inner, 95.0F, 10.0F + yOffset2, 125.0F, 56.0F, 26, 120, String.valueOf(offer.coins / 2), "txt", 56.0F, 16777215, 0, 0, false, false);

Widget.createScaledImage(inner, 90.0F, 5.0F + yOffset2, 165.0F, 165.0F, 26, 160, offer.productId, -1, 0.0F, 0.0F, 1.0F, 1.0F);

Widget badgeSprite3 = Widget.createScaledImage(inner, 15.0F, yOffset2 + 54.0F, 80.0F, 80.0F, 18, 170, "store_badge", -1, 0.0F, 0.0F, 1.0F, 1.0F);

badgeSprite3.setPadding(15.0F);

badgeSprite3.setStretch(0.5F, 0.5F);

Widget.createLabelWithImage(badgeSprite3, 0.0F, 0.0F, 80.0F, 26.0F, 30, 170, "Free", "txt", 26.0F, 16777215, 0, 0, false, false).setStretch(0.5F, 0.5F);

if (offer.badge.length() != 0)
{
Widget.createLabelWithImage(inner, 0.0F, yOffset2 + 190.0F, 300.0F, 32.0F, 26, 180, offer.badge, "txt", 32.0F, 16777215, 0, 0, false, false).setStretch(0.5F, 0.5F);
}
}

// Id 200 is the buy button handled in onNodeEvent; its caption is offer.formatPrice(false).
Widget buyButton = Widget.createSpriteButton(panel, 0.0F, 35.0F, 220.0F, 80.0F, 28, 200, "button_green", "click", false, 0.0F, true);

buyButton.setStretch(0.5F, 0.5F);

buyButton.setStretch(0.5F, 0.5F);

Widget.createLabelWithImage(buyButton, 0.0F, 0.0F, 220.0F, 80.0F, 30, 200, offer.formatPrice(false), "txt", 32.0F, 16777215, 0, 0, false, false).setStretch(0.5F, 0.5F);

// The wait dimmer (300) and spinner (310) are the pending-purchase overlay. onNodeEvent turns them
// on, and handle or the not-ready path in update turns them off.
Widget waitDimmer = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 300, 0);

waitDimmer.setAlternateAlpha(0.3F);

waitDimmer.setTouchable(false);

Widget spinner = Widget.createScaledImage(root, 0.0F, 0.0F, 64.0F, 64.0F, 126, 310, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F);

spinner.setTouchable(false);

layoutAll(0.0F);

return 0;
}


@Override
public final int update(float elapsed)
{
// After closing, the dialog stays until dialogPanel.hasTouchAt(0, true) returns false, then lowers
// the coin counter raised in show and removes itself.
if (closed)
{
if (!dialogPanel.hasTouchAt(0, true))
{
IconBar.lowerCoinCounter();

removeSelf();
}

return 0;
}

if (awaitingOpen)
if (!dialogPanel.hasTouchAt(0, true))
awaitingOpen = false;

// Start the purchase once the short delay after tapping buy has elapsed.
if (dismissTimer > 0.0F)
{
dismissTimer -= elapsed;

if (dismissTimer <= 0.0F)
{
dismissTimer = 0.0F;

NativeStore2.purchase(offer.sku, this);

// When the store reports not ready after the request, the wait overlay fades out and input is
// re-enabled here instead of in handle.
if (!NativeStore2.isReady())
{
getRectangle(300, false).fadeToWith(0.25F, false, false, 0);
getTextFitLabel(310, true).fadeToWith(0.25F, false, false, 0);
setInputEnabled(true);
}
}
}

return 0;
}


/**
 * Acts only on the first call: it fades the panel and backdrop, plays the slide-out sound and sets
 * closed. Later calls do nothing, and removal itself happens in update.
 */
public final int hide()
{
if (!closed)
{
if (getTextFitLabel(310, true) != null)
getTextFitLabel(310, true).setEnabled(false);

dialogPanel.addGs(0.25F, 0);

dialogPanel.fadeToWith(0.25F, false, false, 0);

backdropPanel.fadeToWith(0.25F, false, false, 0);

SoundPlayer.playSound("ui_slide_out", 0, 1.0F, 0, false, false);

closed = true;
}

return 0;
}


/**
 * Ignoring messages once closed stops a repeated back message from sending 10006 again.
 */
@Override
public final int onEvent(int messageId, PooledValue arg0, PooledValue arg1, PooledValue arg2)
{
if (closed)
return 0;

if (messageId == 10022)
onBackPressed();

return 0;
}


/**
 * Sends message 10006 with 0 coins over the native bridge; handle sends the same message with
 * offer.coins after a successful purchase.
 */
@Override
public final boolean onBackPressed()
{
NativeBridge2.sendInt(10006, 0);

hide();

return true;
}


@Override
public final int onNodeEvent(int eid, PooledValue arg0, PooledValue arg1)
{
if (closed)
return 0;

if (eid == 30)
{
NativeBridge2.sendInt(10006, 0);

hide();
}
  else 
if (eid == 200)
{
// Buy tap: fades in the wait dimmer, enables the spinner, blocks input and arms the timer that
// update counts down.
FadeAction.createForSprite(getRectangle(300, false), 0.33F, 0.33F, 262146);

getTextFitLabel(310, true).setEnabled(true);

dismissTimer = 0.25F;

setInputEnabled(false);
}

return 0;
}


/**
 * Reapplies resetCamera to the backdrop after each refresh, as show does once it has built the
 * layout.
 */
@Override
public final int onAfterRefresh()
{
resetCamera(backdropPanel);

return 0;
}


/**
 * Purchase result callback. It does nothing once closed or without a host node. Otherwise it
 * clears the wait overlay and restores input whatever the result. Only result 0 counts as success;
 * any other result leaves the dialog open.
 */
@Override
public final int handle(int result, TextLabel2 tid, String payload)
{
if (closed || getHostNode() == null)
return 0;

if (getRectangle(300, false) != null)
FadeAction.createForSprite(getRectangle(300, false), 0.0F, 0.25F, 2);

if (getTextFitLabel(310, true) != null)
getTextFitLabel(310, true).setEnabled(false);

setInputEnabled(true);

if (result == 0)
{
SoundPlayer.playSound("purchase_complete", 0, 1.0F, 0, false, false);

NativeBridge2.sendInt(10006, offer.coins);

IconBar.spawnCoins(offer.coins, 0.0F, 0.0F, 0.0F, 0.0F);

hide();
}

return 0;
}


@Override
public final int onRemoved()
{
// show raises the count on both its paths, so isOfferOpen turns false once every shown dialog has
// been removed.
openDialogCount--;

return 0;
}

}
