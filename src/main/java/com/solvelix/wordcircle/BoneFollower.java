/*
 * Ties a scene node to a skeleton bone by folding the node's own transform into stored offsets and
 * then placing the node from the bone's world position, rotation and scale. Instances come from
 * the static pool through obtain. applyFlip refreshes the placement while active, and free
 * releases the actor and returns the instance to the pool. set must run before applyFlip because
 * it captures the offsets. setActive toggles the node's enabled state and re-places it when it
 * turns on.
 */
package com.solvelix.wordcircle;

class BoneFollower {

    static BoneFollowerStack pool;

    SceneNode3 actor;
    Bone bone;
    String name;
    float baseRotation;
    float offsetY;
    float offsetX;
    float scaleX;
    float scaleY;
    boolean active;
    boolean pinned;

/**
 * A pooled instance is refilled with set; otherwise a new one is built through init, which also
 * calls set, so both paths capture the offsets the same way.
 */
public static BoneFollower obtain(String pathId, SceneNode3 target, String targetPath, Bone bone, float rotation, float offsetX, float offsetY, float scaleX, float scaleY) {
    BoneFollower xfm = pool.getSize() > 0 ? pool.pop() : null;
    BoneFollower sel;
    if (xfm != null) {
        sel = xfm;
        xfm.set(pathId, target, targetPath, bone, rotation, offsetX, offsetY, scaleX, scaleY);
    } else {
        sel = new BoneFollower().init(pathId, target, targetPath, bone, rotation, offsetX, offsetY, scaleX, scaleY);
    }
    return sel;
}

public BoneFollower() {
    this.actor = null;
    this.bone = null;
    this.name = "";
    this.baseRotation = 0.0f;
    this.offsetY = 0.0f;
    this.offsetX = 0.0f;
    this.scaleX = 0.0f;
    this.scaleY = 0.0f;
    this.active = false;
    this.pinned = false;
}

public final BoneFollower init(String pathId, SceneNode3 target, String targetPath, Bone b, float rotation, float offsetX, float offsetY, float scaleX, float scaleY) {
    this.set(pathId, target, targetPath, b, rotation, offsetX, offsetY, scaleX, scaleY);
    return this;
}

public final boolean isPinned() {
    return this.pinned;
}

public final int setPinned(boolean vl) {
    this.pinned = vl;
    return 0;
}

/**
 * The actor is released and both references are dropped before pooling. The instance must not be
 * used until obtain refills it, because set and applyFlip dereference the actor and the bone.
 */
public final int free() {
    if (this.actor != null) {
        this.actor.release();
    }
    this.actor = null;
    this.bone = null;
    pool.push(this);
    return 0;
}

public final String getName() {
    return this.name;
}

/**
 * target and b must be non-null. The node's current rotation, position and scale are folded into
 * the stored values. The offsetY field receives offsetX plus the node's x, and offsetX receives
 * offsetY plus its y; the formulas below use them in that arrangement.
 */
public final BoneFollower set(String pathId, SceneNode3 target, String targetPath, Bone b, float rotation, float offsetX, float offsetY, float scaleX, float scaleY) {
    this.name = pathId;
    this.actor = target;
    this.bone = b;
    this.baseRotation = rotation + this.actor.getRotation();
    this.offsetY = offsetX + this.actor.getPosX();
    this.offsetX = offsetY + this.actor.getPosY();
    this.scaleX = scaleX * this.actor.getScaleX();
    this.scaleY = scaleY * this.actor.getScaleY();

    // active copies whether the node was enabled when bound; applyFlip returns false at once while
    // it is false.
    this.active = this.actor.isEnabled();

    // Worked case: with worldRotation 0 the angle is 0, so x = worldX - offsetX and y = worldY +
    // offsetY. Rotation is baseRotation, and each scale is the bone's world scale times the stored
    // scale.
    float angle = -b.worldRotation;

    this.actor.setPosX(b.worldX + (float) Math.cos(StringUtil.degToRad * angle) * -this.offsetX - (float) Math.sin(StringUtil.degToRad * angle) * this.offsetY);
    this.actor.setPosY(b.worldY + (float) Math.sin(StringUtil.degToRad * angle) * -this.offsetX + (float) Math.cos(StringUtil.degToRad * angle) * this.offsetY);
    this.actor.setRotation(this.baseRotation - angle);
    this.actor.setScaleX(b.worldScaleX * this.scaleX);
    this.actor.setScaleY(b.worldScaleY * this.scaleY);

    return this;
}

public final boolean applyFlip(boolean flipX, boolean flipY) {
    if (!this.active) return false;

    Bone b = this.bone;

    float angle = -b.worldRotation;

    this.actor.setPosX(b.worldX + (float) Math.cos(StringUtil.degToRad * angle) * -this.offsetX - (float) Math.sin(StringUtil.degToRad * angle) * this.offsetY);
    this.actor.setPosY(this.bone.worldY + (float) Math.sin(StringUtil.degToRad * angle) * -this.offsetX + (float) Math.cos(StringUtil.degToRad * angle) * this.offsetY);
    this.actor.setRotation(this.baseRotation - angle);
    this.actor.setScaleX(this.bone.worldScaleX * this.scaleX);
    this.actor.setScaleY(this.bone.worldScaleY * this.scaleY);

    // Flips run after the bone placement: flipX negates the final x and flipY negates the final y.
    if (flipX) {
        this.actor.setPosX(-(this.actor.getPosX()));
    }

    if (flipY) {
        this.actor.setPosY(-(this.actor.getPosY()));
    }

    // Inactive followers already returned false above. Here the result is true only for a pinned
    // follower whose node has pool index 10 and is not busy as a WordBoard.
    return this.pinned && this.actor.getPoolIndex() == 10 && !StringUtil.cast(WordBoard.class, this.actor).isBusy();
}

public final int setActive(boolean value) {
    // Only a real change does anything. The node is enabled or disabled, re-placed from the bone
    // on activation, and a node with pool index 10 has its WordBoard level reset.
    if (this.active != value) {
        this.active = value;
        this.actor.setEnabled(this.active);
        if (this.active) {
            this.applyFlip(false, false);
        }

        if (this.active && this.actor.getPoolIndex() == 10) {
            StringUtil.cast(WordBoard.class, this.actor).resetLevel();
        }
    }
    return 0;
}
}
