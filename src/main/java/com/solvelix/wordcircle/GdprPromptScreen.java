/*
 * Shows a one-time consent prompt about sharing advertising data, built by onEmptyState and opened
 * by show. show sets the body text, fades the panels in and registers the screen as an overlay
 * actor. A button event moves the prompt to a closing state through dismiss, which records an
 * acceptance in the player profile and notifies the native side. update then waits for the
 * backdrop fade to end, removes the screen and, unless the player accepted, opens the follow-up
 * consent dialog. The static shown flag keeps a second instance from opening while one is up.
 */
package com.solvelix.wordcircle;

class GdprPromptScreen extends BaseScreen
{

    /**
     * Shared by all instances: true from show until dismiss, so a second show call removes its own
     * screen instead of opening.
     */
    static boolean shown;
    static DifferenceOperator stage6;

    SceneNode3 mainPanel=null;
    SceneNode3 buttonPanel=null;
    /**
     * 0 while the prompt is open, 1 once dismiss has started the closing fade; button events and
     * further dismiss calls are ignored after that.
     */
    int state=0;
    /**
     * Read by update once the fade ends: false opens the consent dialog next.
     */
    boolean acceptedByUser=false;

    @Override
    public final boolean isReady()
    {
        // Called while the prompt is still open, this dismisses it as not accepted; the method
        // returns true in every case.
        if(state == 0)
        {
            dismiss(false);
        }
        return true;
    }

    @Override
    public final int onNodeEvent(int buttonId, PooledValue value, PooledValue extra)
    {
        if(state != 0)
        { 
            return 0;
        }
        // Button 21 is accept, 40 is the body text with its details link, and 50 is the red close
        // button built in onEmptyState.
        if(buttonId == 21)
        { 
            getTextButton(21, true).addRectShape(0.25F, 1.25F, 0);
            // Accepting sets profile flag 2 and sends the consent; dismiss(true) then also sets
            // flag 3.
            PlayerProfile.setFlag(2, true);
            GameManager.sendGdpr();
            dismiss(true);
        }
        else if(buttonId == 40)
        {
            // Only the value "details" from label 40 logs the privacy link; any other value is
            // ignored.
            if(value.hasString() && value.getString().compareTo("details") == 0)
            { 
                MiscUtils.logMessage("http://www.game-studio.example/privacy");
            }
        }
        else if(buttonId == 50)
        {
            // Closing counts the refusal in profile field 86, which show resets to 0.
            PlayerProfile.addToField(86, 1);
            dismiss(false);
        }
        return 0;
    }

    public final GdprPromptScreen show()
    {
        super.init("gdprpre");
        // If a prompt is already open, this instance removes itself but is still returned to the
        // caller.
        if(shown)
        {
            removeSelf();
        }
        else
        {
            shown = true;
            syncState();
            render();
            // The details span in this markup is what later reaches onNodeEvent as id 40 with the
            // value "details".
            getRichTextLabel(40, true).setText3("The developers of Word Mocha need the help of our community. We can make content that you enjoy because of the revenue we generate on advertising. You can help us make the ad experience more relevant by agreeing to share Personal Information such as device identifiers, IP address, demographics, and interest data about you. See {$00FFFF @details U1}details{@} for more information.");
            mainPanel = getTextBlock(10, false);
            // Id 1 is the full-screen backdrop picture from onEmptyState, not a button; update
            // polls it to learn when the fade-out has ended.
            buttonPanel = getRectangle(1, false);
            mainPanel.fadeTo(0.25F, false);
            buttonPanel.fadeTo(0.25F, false);
            resetCamera(buttonPanel);
            PlayerProfile.setIntField(86, 0);
            // Registering as an overlay actor is what makes update run each frame.
            ClockSource.addOverlayActor(this);
        }
        return this;
    }

    @Override
    public final int onAfterRefresh()
    {
        resetCamera(buttonPanel);
        return 0;
    }

    public final int dismiss(boolean accepted)
    {
        // Only the first call acts, so a click during the fade cannot record a second result.
        if(state == 0)
        { 
            mainPanel.fadeToWith(0.25F, false, false, 0);
            buttonPanel.fadeToWith(0.25F, false, false, 0);
            state = 1;
            // shown is cleared here, before the fade ends, so a new prompt can open at once.
            shown = false;
            acceptedByUser = accepted;
            if(accepted)
            { 
                PlayerProfile.setFlag(3, true);
                // Native message 10027 is sent only when the player accepts.
                NativeBridge2.sendObjects(10027, null, null, null);
            }
        }
        return 0;
    }

    // Once the closing fade has finished, the screen is removed; if not accepted, the consent dialog follows.
    @Override
    public final int update(float delta)
    {

        if(state != 0 && !buttonPanel.hasTouchAt(0, true))
        {
            ClockSource.removeActorAndRaise(this, true);
            if(!acceptedByUser)
            {
                new GdprConsentDialog().setup();
            }
        }
        return 0;
    }

    @Override
    public final int onEmptyState()
    {
        Widget root;
        Widget parent = root = getRootWidget();
        // Id 1 is a translucent 640 by 1200 backdrop at 0.6 alpha that takes no touches.
        Widget backdrop = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
        backdrop.setAlternateAlpha(0.6F);
        backdrop.setTouchable(false);
        // Id 10 is the 600 by 600 panel that show fades as mainPanel; every later widget is a
        // child of it.
        Widget panel = Widget.createFrame(parent, 0.0F, 0.0F, 600.0F, 600.0F, 126, 10, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        panel.setTouchable(false);
        // Both flourish images are created hidden.
        Widget.createScaledImage(panel, 0.0F, 0.0F, 600.0F, 150.0F, 10, 60, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F).setHidden(true);
        Widget flourish = Widget.createScaledImage(panel, 0.0F, 4.0F, 600.0F, 150.0F, 276, 65, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        flourish.setWrapFlags(true, true);
        flourish.setHidden(true);
        Widget.createSpriteButton(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1170, 50, "redx", "click", false, 0.5F, false);
        Widget.createLabelWithImage(panel, 0.0F, 28.0F, 550.0F, 80.0F, 26, 30, "Help Support Word Mocha", "txt", 40.0F, 16777215, 0, 0, true, false);
        // Id 40 starts empty; show fills it with the rich text.
        Widget.createLabelWithImage(panel, 10.0F, 120.0F, 500.0F, 330.0F, 26, 40, "", "txt", 25.0F, 16777215, 0, 1, true, false);
        // Id 21 is the accept button; its label reuses id 21.
        Widget acceptButton = Widget.createSpriteButton(panel, 0.0F, 50.0F, 480.0F, 100.0F, 28, 21, "button_green", "click", false, 0.0F, true);
        acceptButton.setStretch(0.5F, 0.5F);
        Widget.createLabelWithImage(acceptButton, 0.0F, 0.0F, 480.0F, 100.0F, 0, 21, "Accept & Continue", "txt", 30.0F, 16777215, 0, 0, false, false);
        layoutAll(0.0F);
        return 0;
    }

    @Override
    public final DifferenceOperator getTree()
    {

        return stage6;
    }

}
