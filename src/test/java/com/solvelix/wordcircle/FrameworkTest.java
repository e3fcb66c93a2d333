/*
 * Robolectric tests check the framework under the game's screens: RichTextLabel wrapping and
 * shrink-to-fit, node lookup by id and class, release from the render queue, fade and colour
 * tweens, and the order back is offered to actors. They also cover a nine-slice sprite with tiny
 * middle slices and an icon's visibility around an overlay. Most tests start a new level through
 * startLevel and build their nodes under its host node.
 */
package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framework under the screens: text layout, node lookup, tweens and the back key. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
  GamePlayer player;

  /** Starts a new player's game and returns its level screen once it shows. */
  PlayScreen startLevel() {
    this.player = new GamePlayer().startNew();
    assertTrue(this.player.runUntilShowing("PlayScreen", 10));
    return this.player.actor(PlayScreen.class);
  }

  String lines(RichTextLabel label) {
    // Each line is wrapped in brackets so that spaces and empty lines show; for example, lines A B
    // and CAB give [A B][CAB].
    String text = "";
    for (int i = 0; i < label.getLines().getSize(); i++) {
      text += "[" + label.getLines().getAt(i) + "]";
    }
    return text;
  }

  @Test
  public void labelsWrapIntoTheirWidthAndShrinkToFitTheirBox() {
    SceneNode3 root = this.startLevel().getHostNode();
    // fonts/txt: A, B and C advance 22 (B ends 20 from its pen), a space 10, a line 37 high; the box is 100 wide.
    RichTextLabel wrapped = RichTextLabel.createLabel(root, 9001, 0, 0, 100, 200, "CAB CAB CABCAB", "txt", 32, 0xFFFFFF, 0, 0, true, false, null);
    // At 22 per letter, CABC is 88 wide and fits in 100, while CABCA would be 110, so CABCAB
    // breaks after CABC.
    assertEquals("[CAB][CAB][CABC][AB]", this.lines(wrapped));
    // Four lines of 37 give a height of 148.
    assertEquals(4 * 37, wrapped.textHeight, 0);
    wrapped.setText3("A B\nCABCAB\n\nAB");
    // Newlines force breaks, and the empty line is dropped: four lines, not five.
    assertEquals("[A B][CABC][AB][AB]", this.lines(wrapped));

    RichTextLabel fitted = RichTextLabel.createLabel(root, 9002, 0, 0, 100, 200, "CABCABCAB\nAB", "txt", 32, 0xFFFFFF, 0, 0, false, true, null);
    // The longest line is 8 × 22 + 20 = 196 wide, so the scale is 100 / 196 × 0.98 = 0.5.
    assertEquals(100f / 196f * 0.98f, fitted.getScaleFactorX(), 0.0001f);
    assertTrue(fitted.textWidth * fitted.getScaleFactorX() <= 100);
  }

  @Test
  public void aServiceConnectorConnectsAndIsReturned() {
    this.startLevel();
    ServiceConnector connector = new ServiceConnector();
    // connect returns the connector itself.
    assertTrue(connector.connect("obj", "method", false) == connector);
  }

  @Test
  public void nodesAreFoundByIdAndKind() {
    PlayScreen screen = this.startLevel();
    // With false, a lookup finds nothing when the id holds no node of the asked kind: node 500 is
    // the hint button and no label.
    assertTrue(screen.getTextButton(500, false) == screen.hintButton);
    assertNull(screen.getRichTextLabel(500, false));
    SceneNode3 holder = screen.findNode(720, false);
    RichTextLabel message = screen.getRichTextLabel(720, true);
    assertNotSame(holder, message);
    // The same id finds the plain Sprite2 through findNode and its child label through
    // getRichTextLabel.
    assertTrue(holder.getClass() == Sprite2.class && message.getParent() == holder);
    int id = message.nodeId;
    message.release();
    assertNull("a released node is dropped from the render queue", RenderQueue.instance.list.findNode(id));
  }

  @Test
  public void tweensReachTheirEndValues() {
    PlayScreen screen = this.startLevel();
    TextButton hint = screen.getTextButton(500, true);
    // Fading out to alpha 0 also disables the button; fading in re-enables it at alpha 1.
    hint.fadeToWith(0.4f, false, false, 0);
    this.player.run(1);
    assertEquals(0f, hint.getAlpha(), 0);
    assertFalse(hint.isEnabled());
    hint.fadeTo(0.4f, false);
    this.player.run(1);
    assertTrue(hint.isEnabled());
    assertEquals(1f, hint.getAlpha(), 0);

    RichTextLabel label = screen.getRichTextLabel(600, true);
    // One second is past the 0.4 s tween, so the border must then hold the end colour exactly.
    TweenAnimation.obtainFrom(label, 0x123456, 0.4f, 65536);
    this.player.run(1);
    assertEquals(0x123456, label.getBorderColor());
  }

  /** An actor that notes when back is offered to it. */
  static class BackTaker extends Actor {
    ArrayList<String> offers;
    boolean takes;

    /**
     * setup names the actor and setDrawable sets its depth; the higher depth is offered back
     * first.
     */
    BackTaker(ArrayList<String> offers, boolean takes, String name, int depth) {
      this.offers = offers;
      this.takes = takes;
      this.setup(name);
      this.setDrawable(depth);
    }

    @Override
    public boolean onBackPressed() {
      // Each offer is recorded before the answer, so the list shows the order even when an actor
      // passes back on.
      this.offers.add(this.getName());
      return this.takes;
    }
  }

  @Test
  public void backIsOfferedToTheTopmostActorFirst() {
    this.startLevel();
    ArrayList<String> offers = new ArrayList<String>();
    new BackTaker(offers, true, "below", 50);
    new BackTaker(offers, false, "above", 60);
    this.player.back();
    // above (60) is asked first and passes back on, so below (50) takes it and PlayScreen stays
    // showing.
    assertEquals(Arrays.asList("above", "below"), offers);
    assertTrue(this.player.showing().contains("PlayScreen"));
  }

  @Test
  public void nineSliceWithATooSmallMiddleSliceStretchesItsEnds() throws InterruptedException {
    SceneNode3 root = this.startLevel().getHostNode();
    LabelSprite sprite = LabelSprite.create(root, 9002, null, "", 0, 0.25F, 0.5F, 0.25F, 0.5F, 1.0F, 1.0F, 0xFFFFFF, false);
    sprite.font = new Drawable();
    sprite.font.setPixels(new int[100], 10, 10);
    // A 10x10 image at scale 0.2: the ends are 1 pixel on screen, the middle slices round to 0.
    sprite.scale = 0.2F;
    sprite.leftFrac = sprite.rightFrac = sprite.topFrac = sprite.bottomFrac = 0.45F;
    sprite.leftMidFrac = sprite.topMidFrac = 0.1F;
    // A daemon thread joined for at most 10 s makes a mesh build that never ends fail the test
    // instead of hanging it.
    Thread resize = new Thread(() -> {
      sprite.setWidth(300.0F);
      sprite.setHeight(200.0F);
    });
    resize.setDaemon(true);
    resize.start();
    resize.join(10000);
    assertFalse("the mesh is built in a moment", resize.isAlive());
    assertEquals(4, sprite.mesh.size());
  }

  @Test
  public void anIconHiddenForAnOverlayShowsAgainWhenTheOverlayCloses() {
    // CompletionScreen hides the icon bar by showScene(0, true) and brings it back by
    // setSceneState(0, true)
    Widget2 icon = new Widget2();
    icon.tag = 1;
    icon.setActive(true);
    // updateVisibility(0, true) hides the active icon with tag 1, and resetGroup(0) shows it
    // again, as getSelected reports.
    icon.updateVisibility(0, true);
    assertFalse(icon.getSelected());
    icon.resetGroup(0);
    assertTrue(icon.getSelected());
  }
}
