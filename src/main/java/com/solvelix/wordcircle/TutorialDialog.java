/*
 * Popup that scales in over a faded backdrop and closes on back, enter, a type 60 node event, or
 * event 306 carrying the game sprite's node id. configure saves the sprite's drawable index,
 * switches it to 12 and calls IconBar.setPauseState(false). dismiss restores the index, calls
 * setPauseState(true) and re-enables the screen's nodes; it runs its body only once because of the
 * dismissed flag. After dismissal, update removes the dialog once popupGroup.hasTouchAt(0, true)
 * is false.
 */
package com.solvelix.wordcircle;

/**
 * Tutorial popup shown over a PlayScreen. It temporarily takes over the game sprite and disables
 * three of the screen's nodes.
 */
class TutorialDialog extends BaseScreen
{
    /**
     * Once set, back is no longer consumed and node events are ignored.
     */
    boolean dismissed = false;
    SceneNode3 popupGroup = null;
    SceneNode3 fadeGroup = null;
    TextFitLabel backdrop = null;
    /**
     * Game sprite drawable index from before configure, written back by dismiss.
     */
    int savedValue = 0;
    TextButton hud = null;
    /**
     * Screen whose nodes stay disabled while the popup is open.
     */
    PlayScreen bonus = null;


    @Override
    public final boolean onBackPressed()
    {
        if (this.dismissed == false)
        {
            this.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public final int onEvent(int eventId, PooledValue data1, PooledValue data2, PooledValue data3)
    {
        if (eventId == 306)
        {
            // Only the sprite held in hud closes the popup through this event.
            if (data1.getInt() == this.hud.getNodeId())
            {
                this.dismiss();
            }
        }

        return 0;
    }

    @Override
    public final boolean onKey(String key)
    {
        // Enter is routed through onNodeEvent with type 60, the same as a type 60 event. The key
        // is never consumed.
        if (key.compareTo("enter") == 0)
        {
            this.onNodeEvent(60,null,null);
        }

        return false;
    }

    @Override
    public final int onNodeEvent(int eventType, PooledValue data1, PooledValue data2)
    {
        if (this.dismissed == true)
        {
            return 0;
        }

        if (eventType == 60)
        {
            this.dismiss();
        }

        return 0;
    }

    @Override
    public final int onAfterRefresh()
    {
        // Applies resetCamera to the backdrop again after each refresh, as configure does once.
        this.resetCamera(this.fadeGroup);
        return 0;
    }

    public final TutorialDialog configure(PlayScreen screen)
    {
        this.init("tutorial bonus word collected");
        this.bonus = screen;
        this.buildLayout();
        this.render();

        this.fadeGroup = this.getRectangle(10, true);
        this.popupGroup = this.getTextBlock(20, true);
        this.backdrop = this.getTextFitLabel(40, true);
        this.getTextButton(60, true);

        ClockSource.addActor(this);
        this.setStage(11);
        // The backdrop fades in after 0.3 s, while the popup's scale-up, sound and label fade
        // start at 0.4 s, so the backdrop appears first.
        this.fadeGroup.fadeTo(0.25f, false).delay(0.3f);
        this.resetCamera(this.fadeGroup);
        this.popupGroup.setEnabled(true);
        this.popupGroup.setScaleXY(0.0f, 0.0f);
        MoveAction.obtainFromNode(this.popupGroup, 1.0f, 1.0f, 0.3f,2).delay(0.4f);
        SoundPlayer.scheduleSound("ui_popup",0.4f, 0,0,false,0,null,null);
        this.backdrop.fadeTo(0.25f, false).delay(0.4f);
        IconBar.setPauseState(false);
        this.hud = IconBar.getGameSprite();
        // Read before setDrawableIndex(12) so dismiss can restore the original value.
        this.savedValue = this.hud.getDrawableIndexAlt();
        this.hud.setDrawableIndex(12);
        this.hud.setTouchable(true);
        this.hud.setInteractive(true);
        // Nodes 300, 400 and 500 are disabled here. dismiss re-enables them only if
        // bonus.getHostNode() is non-null.
        this.bonus.getPanel(300, true).setInteractive(false);
        this.bonus.getTextButton(400, true).setInteractive(false);
        this.bonus.getTextButton(500, true).setInteractive(false);
        PulseEffect.create(this.backdrop,1,1.1f,1.0f, 0xffffff,393216);
        this.fadeOut(this.getTextButton(60, true),0.0f);
        // The session counter 306 goes up by one each time the dialog is configured.
        this.getSession().increment(306);

        return this;
    }

    public final boolean dismiss()
    {
        if (this.dismissed == false)
        {
            // Starts the fade-outs only; the popup remains until update removes it.
            this.popupGroup.fadeToWith(0.25f,false,false,0);
            this.fadeGroup.fadeToWith(0.25f,false,false,0);
            this.backdrop.fadeToWith(0.25f,false,false,0);
            this.hud.setDrawableIndex(savedValue);
            this.hud.setTouchable(false);
            this.hud.setInteractive(false);

            if (this.bonus.getHostNode() != null)
            {
                this.bonus.getPanel(300, true).setInteractive(true);
                this.bonus.getTextButton(400, true).setInteractive(true);
                this.bonus.getTextButton(500, true).setInteractive(true);
            }

            IconBar.setPauseState(true);
            this.dismissed = true;
        }

        // Returns false every time, including the first call.
        return false;
    }

    public final boolean isDismissed() { return this.dismissed; }

    public final int buildLayout()
    {
        Widget root = this.getRootWidget();
        Widget lockedBin = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
        lockedBin.setAlternateAlpha(0.6f);
        // Backdrop sits at z 11; the panel, arrow and button sit at 12 above it.
        lockedBin.setZOrder(11);
        lockedBin.setTouchable(false);
        Widget panel = Widget.createFrame(root,0.0f,120.0f,504.0f,212.0f,380,20,"tutorial_panel",0,0.5f,0.5f,1.0f,1.0f,0xffffff);
        panel.setZOrder(12);
        panel.setStretch(0.5f, 0.5f);
        panel.setTouchable(false);
        Widget.createLabelWithImage(panel, 0.0f,5.0f,480.0f,114.0f, 26,30, "Fill your coffee bin\nto earn a reward!", "txt",36.0f, 3744775,0,0,true,false);
        Widget baristaHolder = Widget.createBoxedText(panel,100.0f,0.0f,1.0f,1.0f, 18,20, "barista","barista","idle","");
        baristaHolder.setLeftInset(-1);

        Widget arrow = Widget.createScaledImage(root,50.0f,27.0f,70.0f,70.0f,12,40,"tutorial_arrow", -1,0.0f,0.0f,1.0f,1.0f);
        arrow.setZOrder(12);
        arrow.setStretch(1.0f, 0.5f);
        arrow.setPadding(180.0f);
        arrow.setTouchable(false);
        Widget button = Widget.createSpriteButton(panel,0.0f, 18.0f,220.0f,80.0f,28,60,"button_green","click",false,0.0f, true);
        button.setZOrder(12);
        button.setStretch(0.5f, 0.5f);

        Widget.createLabelWithImage(button,0.0f,0.0f,220.0f,80.0f,30,60,"GOT IT","hdr",30.0f,16777215,0,0,false,false);
        this.layoutAll(0.0f);

        return 0;
    }

    @Override
    public final int update(float delta)
    {
        if (this.dismissed == true)
        {
            if (!this.popupGroup.hasTouchAt(0,true))
            {
                this.removeSelf();
            }
        }

        return 0;
    }
}
