/*
 * Pooled node action that queues SlideEffect legs around the anchor it had when attached.
 * onAdvance starts the next leg only when hasChildOfCategory(0, true) is false. The legs alternate
 * between an outbound leg to the base plus offset and a return leg to the base minus offset. The
 * repeatLimit-th outbound leg goes to the base instead, and end restores the anchor. A limit of 0
 * never triggers the end here.
 */
package com.solvelix.wordcircle;

class RepeatingTrail extends NodeAction {
  public static Object createPooled() {
    // Reuses an instance from the kind-115 pool when one is available; a fresh one is tagged with
    // kind 115 through setKind.
    ObjectPool6 pool = PoolableObject.getPool(115);

    if (pool.getSize() > 0) {
      return pool.pop();
    }
    else {
      RepeatingTrail item = new RepeatingTrail();
      item.setKind(115);

      return item;
    }
  }

  @Override
  public final int onReset() {
    this.pulsing = false;
    this.repeatLimit = 0;
    this.passCount = 0;
    this.radius = 0.0F;
    this.offsetX = 0.0F;
    this.offsetY = 0.0F;
    this.baseX = 0.0F;
    this.baseY = 0.0F;
    this.mode = 0;

    return 0;
  }

  @Override
  public final int onAdvance(float dt) {
    if (!this.hasChildOfCategory(0, true)) {
      if (this.pulsing) {
        // Trace with repeatLimit 2: a return leg at half radius, outbound pass 1, a return leg,
        // outbound pass 2 to the base at half radius, and then this branch ends the action.
        if (this.repeatLimit > 0 && this.passCount == this.repeatLimit) {
          this.end();
        } else {
          // The first return leg starts from the base, where onAttached left the anchor, and it
          // alone uses half the radius.
          if (this.firstPass) {
            SlideEffect.createFrom(this, this.baseX - this.offsetX, this.baseY - this.offsetY, this.radius / 2.0F, this.mode);

            this.firstPass = false;
          } else {
            SlideEffect.createFrom(this, this.baseX - this.offsetX, this.baseY - this.offsetY, this.radius, this.mode);
          }

          this.pulsing = false;
        }
      } else {
        // passCount counts outbound legs only, and it is compared before the leg is chosen.
        ++this.passCount;

        if (this.repeatLimit > 0 && this.passCount == this.repeatLimit) {
          SlideEffect.createFrom(this, this.baseX, this.baseY, this.radius / 2.0F, this.mode);
        } else {
          SlideEffect.createFrom(this, this.baseX + this.offsetX, this.baseY + this.offsetY, this.radius, this.mode);
        }

        this.pulsing = true;
      }
    }

    return 0;
  }

  @Override
  public final int onAttached() {
    // The anchor at attach time becomes the centre of every leg and the position that end
    // restores.
    this.baseX = this.getState().getAnchorX();
    this.baseY = this.getState().getAnchorY();

    return 0;
  }

  @Override
  public final int end() {
    // An action that is already removed is not ended again, and its anchor is left alone.
    if (this.isRemoved()) return 0;

    super.end();
    // The base anchor is restored after super.end(), so an action ended mid-swing leaves the
    // target where it started.
    this.getState().setAnchor(this.baseX, this.baseY);

    return 0;
  }

  public final int start(NodeAction target, int offset, float offsetX, float offsetY, float offsetZ, int layer) {
    this.attachTo(target, 128, layer, 0);

    // If attaching leaves the action removed, no fields are set.
    if (this.isRemoved()) return 0;

    this.pulsing = true;
    this.firstPass = true;
    this.repeatLimit = offset;
    this.passCount = 0;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.radius = offsetZ;

    // Flag 131072 switches the legs to mode 2, and flag 65536 clears repeatLimit so the swing
    // never stops on its own.
    if (this.hasFlag(131072)) {
      this.mode = 2;
    }

    if (this.hasFlag(65536)) {
      this.repeatLimit = 0;
    }

    return 0;
  }

  public static RepeatingTrail create(SceneNode3 target, int offset, float offsetX, float offsetY, float offsetZ, int layer) {
    // Returns null for a missing target or one with no renderer; otherwise the action is started
    // on the target's input node.
    if (target == null || target.hasNoRenderer()) return null;

    Object item = createPooled();
    RepeatingTrail ret = StringUtil.<RepeatingTrail>cast(RepeatingTrail.class, item);

    ret.start(target.getInput(), offset, offsetX, offsetY, offsetZ, layer);

    return ret;
  }

  public final RepeatingTrail setKind(int kind) {
    // The kind is stored through the inherited setSize.
    super.setSize(kind);

    return this;
  }

  boolean pulsing;
  boolean firstPass;
  int repeatLimit;
  int passCount;
  float offsetX;
  float offsetY;
  float radius;
  int mode;
  float baseX;
  float baseY;

  {
    this.pulsing = false;
    this.firstPass = false;
    this.repeatLimit = 0;
    this.passCount = 0;
    this.offsetX = 0.0F;
    this.offsetY = 0.0F;
    this.radius = 0.0F;
    this.mode = 0;
    this.baseX = 0.0F;
    this.baseY = 0.0F;
  }
}
