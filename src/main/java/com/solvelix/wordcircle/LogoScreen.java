/*
 * Builds the title logo, a root 70 holding image title01 and a child region 71, and attaches it as
 * mode 1 on layer 70. updateLogo rebinds the logo label either to region 71 or to its home slot.
 */
package com.solvelix.wordcircle;

class LogoScreen extends Widget2 {
  boolean showPending = false;

  @Override
  public final Widget transformRegion(Widget parent, boolean skipStateBlink) {
    Widget logoRoot = Widget.createSpacer(parent, 0.0f, 0.0f, 640.0f, 960.0f, 0, 70);
    logoRoot.setTouchable(false);
    Widget.createScaledImage(logoRoot, 0.0f, 0.0f, 420.0f, 216.3f, 126, 70, "title01", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    logoRoot.createChild(0.0f, 10.0f, 320.0f, 165.0f, 250, 71, null);
    return logoRoot;
  }

  public final LogoScreen setup(IconScreen screen) {
    super.attachTo(screen, 64, "logo");
    this.setMode(1);
    this.setLayer(70);
    return this;
  }

  @Override
  public final int animateIn() {
    // A pending show only re-enables the view and clears the flag, skipping the normal entry
    // animation.
    if (this.showPending) {
      this.showPending = false;
      this.getView().setEnabled(true);
    } else {
      super.animateIn();
    }
    return 0;
  }

  // Moves the logo to region 71 or back to its own slot; instantly while the screen is not shown.
  public final int updateLogo(boolean useRegion, float duration) {
    SceneNode3 view = this.getView();
    // Without a view nothing is moved.
    if (view != null) {
      float moveTime = !this.getSelected() ? 0.0f : duration;
      Widget target = useRegion ? view.getTemplateRef().findByCode(71, true) : view.getTemplateRef().findByCode(IntPacking.pack(1012, 70), true);
      view.getTextFitLabel(70, true).bindTemplate(target, moveTime, 0.0f);
    }
    return 0;
  }
}
