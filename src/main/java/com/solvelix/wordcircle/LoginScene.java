/*
 * Runs a sign-in overlay: start checks AdThrottle.isAllowed, and on failure shows a message dialog
 * and queues its own removal; otherwise it fades in the panel and registers as an overlay actor.
 * Each update then steps a small phase machine, waiting 0.3 seconds before
 * ConnectionManager.connect and then polling until isConnected, isUploadPending and
 * isTransitioning are all false, or 60 seconds pass. Once finished it fades out, then removes
 * itself when getRectangle(1).hasTouchAt(0, true) turns false. onEmptyState builds the widgets
 * that start and update look up by number.
 */
package com.solvelix.wordcircle;

class LoginScene extends BaseScreen {
    /**
     * Counts scenes that ran start and have not yet had onRemoved, including ones that failed the
     * isAllowed check.
     */
    static int instanceCount;
    static DifferenceOperator layer;

    boolean finished;
    /**
     * 0 before start or when done, 1 waiting to connect, 2 polling until sign-in can end.
     */
    int phase;
    /**
     * Summed from update's delta and never reset between phases, so the 60 second limit includes
     * the 0.3 second wait.
     */
    float elapsed;

    @Override
    public final boolean onBackPressed() {
		return true;
	}

    @Override
    public final int onRemoved() {
        instanceCount -= 1;
        return 0;
    }

    public final LoginScene start() {
        super.init("apple");
        instanceCount += 1;

        if (!AdThrottle.isAllowed()) {
            (new YesNoDialog()).configure("Please connect to the internet and try again", "OK", -1, "", -1);
            // With finished set, update skips the phase machine and only waits to remove the
            // scene.
            this.finished = true;
            ClockSource.queueRemoval(this);
            return this;
        }

        this.syncState();
        this.render();

        {
            SceneNode3 node = this.getTextBlock(100, false);
            node.setInteractive(true);
            node.fadeTo(0.25f, false);
        }

        {
            this.resetCamera(this.getRectangle(1, false));
            this.getRectangle(1, false).fadeTo(0.25f, false);
        }

        {
            SpinEffect.create(this.getTextFitLabel(120, true), 1.0f, -1);
        }

        ClockSource.addOverlayActor(this);
        this.phase = 1;
        return this;
    }

	@Override
	public final int onAfterRefresh() {
        resetCamera(this.getRectangle(1, false));
		return 0;
	}

	@Override
	public final int update(float delta) {
        if (this.finished) {
            if (!this.getRectangle(1, false).hasTouchAt(0, true)) {
                ClockSource.removeActorAndRaise(this, true);
            }
            return 0;
        }

        this.elapsed += delta;

        if (this.phase == 1) {
            if (this.elapsed >= 0.3f) {
                this.phase = 2;
                    ConnectionManager.connect();
            }
        } else if (this.phase == 2) {
            // Done once nothing is pending any more, or after a 60 second timeout
            boolean canFinish = !ConnectionManager.isConnected() && !GameManager.isUploadPending() && !GameManager.isTransitioning() || this.elapsed >= 60.0f;
            if (canFinish) {
                if (ConnectionManager.canReconnect()) {
                        GameBootstrap.refreshGame();
                }

                this.phase = 0;
                this.finished = true;
            }
        }

        // This runs in the same frame the phase machine sets finished; later frames return from
        // the first check, so the fade-out starts once.
        if (this.finished) {
            this.getTextBlock(100, false).fadeToWith(0.25f, false, false, 0);
            this.getRectangle(1, false).fadeToWith(0.25f, false, false, 0);
        }

        return 0;
	}

	@Override
	public final int onEmptyState() {
		Widget root = getRootWidget();
		Widget panel = root;

		{
			Widget fill = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
			fill.setAlternateAlpha(0.6f);
			fill.setTouchable(false);
		}

		{
			Widget.createSpriteButton(panel, 0.0f, 0.0f, 640.0f, 960.0f, 0, 2, "", "", false, 0.0f, false);
		}

		{
			// The numbers 100, 110 and 120 used below match the ones start passes to getTextBlock
			// and getTextFitLabel.
			Widget barFrame = Widget.createFrame(panel, 0.0f, -30.0f, 640.0f, 200.0f, 70, 100, "strip", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
			barFrame.setColor(25002);
			barFrame.setTouchable(false);

			{
				Widget.createLabelWithImage(barFrame, 0.0f, -42.0f, 400.0f, 32.0f, 126, 110, "Signing in...", "txt", 32.0f, 16777215, -1, 0, false, false);
			}

			{
				Widget.createScaledImage(barFrame, 0.0f, 26.0f, 64.0f, 64.0f, 126, 120, "spinner", -1, 0.5f, 0.5f, 1.0f, 1.0f);
			}

		}

		layoutAll(0.0f);
		return 0;
	}

	@Override
	public final DifferenceOperator getTree() {
		return layer;
	}
}
