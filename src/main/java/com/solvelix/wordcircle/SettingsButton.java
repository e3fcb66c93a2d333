/*
 * Corner button that shows either a settings icon or a gift icon and opens a MenuScreen when its
 * sprite, id 10, is pressed. init attaches it to a screen and plays animation 10065. When score
 * later receives trigger 10065, it calls refreshIcon. setGiftAvailable stores the flag and
 * refreshes at once.
 */
package com.solvelix.wordcircle;

class SettingsButton extends Widget2
{

boolean giftAvailable = false;


@Override
public final Widget transformRegion(Widget parent, boolean useSprite)
{
Widget buttonSprite = Widget.createSpriteButton(parent, 10.0F, 5.0F, 72.0F, 72.0F, 746, 10, "button_settings", "click", false, 0.0F, false);

buttonSprite.setStretch(0.5F, 0.5F);

buttonSprite.setTouchable(false);

return buttonSprite;
}


public final SettingsButton init(IconScreen scene)
{
super.attachTo(scene, 2, "settings");

setMode(2);

setLayer(10);

playAnimation(10065);

return this;
}


@Override
public final int score(int triggerId, PooledValue arg0, PooledValue arg1, PooledValue arg2)
{
if (triggerId == 10065)
refreshIcon();

return 0;
}


public final int setGiftAvailable(boolean available)
{
giftAvailable = available;

refreshIcon();

return 0;
}


public final int refreshIcon()
{
// The settings icon shows when the gift flag is set or the item total is zero or less. Only a
// positive total with the flag cleared shows button_gift.
if (giftAvailable || GameManager.getItemTotal() <= 0)
ArrayUtil.cast(TextButton.class, getView()).setText6("button_settings");
  else 
ArrayUtil.cast(TextButton.class, getView()).setText6("button_gift");

return 0;
}


@Override
public final int onViewAttached(SceneNode3 view)
{
ArrayUtil.cast(TextButton.class, view).setLeftMargin(0.20000000298023224F);

ArrayUtil.cast(TextButton.class, view).setTopMargin(0.20000000298023224F);

return 0;
}


@Override
public final int onDraw(int id, PooledValue arg0, PooledValue arg1)
{
// Id 10 is the one passed to createSpriteButton in transformRegion.
if (id == 10)
{
MenuScreen menu = new MenuScreen();

menu.show();
}

return 0;
}

}
