/*
 * Tests skeleton animation two ways. The first test plays packaged skeletons in a running game and
 * checks bone scales at chosen times. The second writes a tiny binary skeleton byte by byte into a
 * shared ByteArrayOutputStream and feeds it to the binary reader. It then checks the counts read,
 * the interpolation of a timeline and how a bone inherits its parent's transform. The byte helpers
 * all append to that one stream, so readBuilt resets it before each build.
 */
package com.solvelix.wordcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skeletons: the shipped ones load and move as their timelines say; the binary reader. */
@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {
  @Test
  public void shippedSkeletonsLoadFromTheDataFolderAndFollowTheirTimelines() {
    GamePlayer player = new GamePlayer().startNew();
    assertTrue(player.runUntilShowing("PlayScreen", 10));
    player.run(3);
    // The level's coffee cup plays its fill once: the fill bone ends on its last key, scale y 1.
    AnimatedScene cup = player.actor(PlayScreen.class).getAnimatedScene(307, true);
    assertEquals(1f, cup.player.findBone("fill").scaleY, 0);

    SkeletonLoader loader = ObjectCache.get("win_ribbon", false);
    // Runs the game in 0.1 s frames, at most ten of them, until the loader says it is finished.
    for (int i = 0; i < 10 && !loader.isFinished(); i++) {
      player.run(0.1f);
    }
    SkeletonPlayer ribbon = new SkeletonPlayer().init(loader.getAtlas(), loader.getSkeletonData());
    ribbon.playAnimation(ribbon.findAnimation("bloop_in"), false, 0);
    // bloop_in scales the ribbon 0.2 -> 1.1 in 0.2 s, then -> 1 at 0.3 s.
    ribbon.update(0.1f);
    // At 0.1 s the scale is halfway from the first key to the second: 0.2 + 0.5 * (1.1 - 0.2) =
    // 0.65.
    assertEquals(0.65f, ribbon.findBone("ribbon").scaleX, 0.0001f);
    ribbon.update(0.15f);
    // At 0.25 s the scale is halfway between 1.1 at 0.2 s and 1 at 0.3 s, which gives 1.05;
    // checking scaleY here and scaleX elsewhere covers both axes.
    assertEquals(1.05f, ribbon.findBone("ribbon").scaleY, 0.0001f);
    ribbon.update(0.5f);
    assertEquals(1f, ribbon.findBone("ribbon").scaleX, 0);
    // The animation was started without looping, so once it has run past 0.3 s the player is no
    // longer busy.
    assertFalse(ribbon.isBusy());
  }

  ByteArrayOutputStream out = new ByteArrayOutputStream();

  /**
   * Writes 7 bits per byte, lowest bits first, with 128 set on every byte but the last; for
   * example, 300 becomes 172 then 2.
   */
  void varint(int v) {
    for (; (v & ~127) != 0; v >>>= 7) {
      this.out.write((v & 127) | 128);
    }
    this.out.write(v);
  }

  /**
   * The prefix is the length plus one, and an empty string writes only 0; each char is written as
   * its low byte, so only single-byte characters survive.
   */
  void text(String s) {
    this.varint(s.isEmpty() ? 0 : s.length() + 1);
    for (char c : s.toCharArray()) {
      this.out.write(c);
    }
  }

  void floats(float... values) {
    for (float value : values) {
      int bits = Float.floatToIntBits(value);
      // Writes the IEEE bits high byte first, which is big-endian order.
      this.out.write(new byte[] {(byte) (bits >>> 24), (byte) (bits >>> 16), (byte) (bits >>> 8), (byte) bits}, 0, 4);
    }
  }

  void bytes(int... values) {
    for (int value : values) {
      this.out.write(value);
    }
  }

  /** A 2.1.27 skeleton: root and arm bones, one slot and region, a "wave" rotating arm 0 -> 90 in 1 s. */
  SkeletonData readBuilt(int attachmentType) {
    // readBuilt is called twice per test, and without this reset the second skeleton would follow
    // the first one's bytes.
    this.out.reset();
    this.text("2.1.27");
    this.text("");
    this.floats(100, 200);
    this.bytes(0, 2);
    this.text("root");
    this.bytes(0);
    this.floats(0, 0, 1, 1, 0, 0);
    this.bytes(0, 0, 1, 1);
    this.text("arm");
    this.bytes(1);
    this.floats(10, 20, 1, 1, 0, 50);
    this.bytes(0, 0, 1, 1, 0, 1);
    this.text("arm");
    this.bytes(1, 255, 255, 255, 255);
    this.text("arm");
    this.bytes(0, 1, 0, 1);
    this.text("arm");
    this.text("");
    // The caller's attachment type is the one byte that varies; with 0 the data reads back, and
    // the test expects 1 to make the reader return null.
    this.bytes(attachmentType);
    this.text("");
    this.floats(0, 0, 1, 1, 0, 32, 32);
    this.bytes(255, 255, 255, 255, 0, 0, 1);
    this.text("wave");
    this.bytes(0, 1, 1, 1, 1, 2);
    this.floats(0, 0);
    this.bytes(0);
    this.floats(1, 90);
    this.bytes(0, 0, 0, 0);
    byte[] data = this.out.toByteArray();
    ByteBufferReader buffer = new ByteBufferReader().allocate2(data.length);
    for (int i = 0; i < data.length; i++) {
      buffer.putByte(i, data[i]);
    }
    // Loads an atlas for skeletons/built/ into the shared spine renderer before reading the bytes,
    // and hides it again once the data is read.
    Atlas atlas = ResourceFactory.instance.create("skeletons/built/", SelfProvider.instance);
    atlas.reset();
    SkeletonLoader.spineRenderer.loadAtlas(atlas, SelfProvider.instance);
    SkeletonData skeleton = SkeletonLoader.spineRenderer.readSkeletonDataFromFile(buffer, "built");
    atlas.hide();
    return skeleton;
  }

  @Test
  public void binaryReaderReadsBuiltBytesAndRefusesUnknownAttachments() {
    GameBootstrap.init();
    SkeletonData data = this.readBuilt(0);
    assertEquals(2, data.boneCount);
    assertEquals(1, data.slotCount);
    assertEquals(1f, data.animations[0].duration, 0);
    SkeletonPlayer arm = new SkeletonPlayer().init(ResourceFactory.instance.create("skeletons/built/", SelfProvider.instance), data);
    arm.playAnimation(arm.findAnimation("wave"), false, 0);
    arm.update(0.5f);
    // The rotation runs from 0 to 90 over 1 s, so at 0.5 s it is 45; wave has no translation, so x
    // stays at its setup value of 10.
    assertEquals(45f, arm.findBone("arm").rotation, 0.0001f);
    assertEquals(10f, arm.findBone("arm").x, 0);
    // An arm that inherits its parent's scale but not its rotation.
    data.findBone("arm").inheritRotation = false;
    arm.findBone("root").rotation = 30;
    arm.findBone("root").scaleX = 2;
    // The parent is updated first, because the arm's world values are worked out from the root's.
    arm.findBone("root").updateWorld();
    arm.findBone("arm").updateWorld();
    // With rotation not inherited, the root's 30 is not added, so the result stays 45 rather than
    // 75; the root's scaleX of 2 times the arm's 1 still gives 2.
    assertEquals(45f, arm.findBone("arm").worldRotation, 0.0001f);
    assertEquals(2f, arm.findBone("arm").worldScaleX, 0.0001f);

    assertNull(this.readBuilt(1));
  }
}
