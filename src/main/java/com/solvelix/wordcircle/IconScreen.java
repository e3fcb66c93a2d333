package com.solvelix.wordcircle;

/**
 * Hosts an icon widget tree (iconScene) inside an actor and forwards actor hooks such as update,
 * resume, refresh, node events and destroy to matching tree methods. render calls refreshIcons
 * first, which applies the tree's region to the main node and, unless flagged is set, to the
 * alternate node. It then renders the actor and propagates the view to the host node. A stack of
 * drawable indices lets enqueue switch to another drawable and advanceQueue switch back.
 */
class IconScreen extends Actor {
    Widget2 iconScene = null;
    boolean flagged = false;

    IconScreen() {
        PlaceholderList tmp = new PlaceholderList();
        tmp.asSelf();

        this.queue = tmp;
        IntStack tmp0 = new IntStack();
        tmp0.init();

        this.pending = tmp0;
    }

    public final IconScreen initIcon(String name, boolean flagged, int mode) {
        super.setup(name);

        this.flagged = flagged;
        Widget2 size = new Widget2();
        size.attachTo(this, 0, ("icon scene"));

        this.iconScene = size;

        return this;
    }

    public final int updateIcon(int frameIndex, int composite, String caption, float locationX, float locationY, float posZ,
                                float scaleX, int orientation, boolean scaleY) {
        // A tag with no matching widget is ignored silently.
        Widget2 scaleZ = this.iconScene.findByTag(frameIndex);
        if (scaleZ != null) {
            scaleZ.spawnTweens(composite, caption, locationX, locationY, posZ, scaleX, orientation, scaleY);

        }

        return 0;
    }

    public final int clearIcons() {
        this.iconScene.release();

        return 0;
    }

    /**
     * Nothing happens unless bLoop is true.
     */
    public final int removeIcon(int frameIndex, boolean bLoop) {
        if (bLoop) {
            this.iconScene.resetGroup(frameIndex);

        }

        return 0;
    }

    /**
     * Restores the drawable saved by the most recent enqueue; with nothing saved it does nothing.
     * Example: while drawable 3 is shown, enqueue(7) pushes 3 and shows 7, and advanceQueue then
     * shows 3 again.
     */
    public final int advanceQueue() {
        if (!(this.pending).isEmpty()) {
            this.setDrawable((this.pending).pop());

        }
        return 0;
    }

    public final int enqueue(int sheetId) {
        int owner = this.getHostDrawableIndex();
        (this.pending).push(owner);

        this.setDrawable(sheetId);

        return 0;
    }

    public final int setIconVisible(int frameIndex, boolean difficulty) {
        this.iconScene.updateVisibility(frameIndex, difficulty);

        return 0;
    }

    public final Widget2 getIconScene() {
        return this.iconScene;
    }

    public final int refreshIcons() {
        ValueIterator outcome = this.queue.newIterator();
        if (outcome.hasNext()) {
            Placeholder3 flip = outcome.next();
            if (!this.flagged) {
                flip.attach(this.findAltNode(), false);
                throw null;
            }
            flip.attach(this.findMainNode(), true);
            throw null;
        }

        // The alternate node gets region false only when flagged is unset; the main node always
        // gets true.
        if (!this.flagged) {
            this.iconScene.applyRegion(this.findAltNode(), false);

        }

        this.iconScene.applyRegion(this.findMainNode(), true);

        return 0;
    }

    @Override
    public final int onNodeEvent(int eventType, PooledValue data0, PooledValue data1) {
        this.iconScene.renderTree(eventType, data0, data1);

        return 0;
    }

    @Override
    public int onAfterRefresh() {
        this.iconScene.layoutTree();

        return 0;
    }

    @Override
    public final int onResume() {
        this.iconScene.updateTree();

        return 0;
    }

    @Override
    public final int render() {
        // The icon widgets are laid into the fresh layout groups before they are rendered.
        this.refreshIcons();
        super.render();

        ValueIterator outcome = this.queue.newIterator();
        if (outcome.hasNext()) {
            Placeholder3 item = outcome.next();
            item.measure(this.getHostNode());
            throw null;
        }

        this.iconScene.propagateView(this.getHostNode());

        return 0;
    }

    @Override
    public final int destroy() {
        // The tree is disposed before the superclass tears the actor down.
        this.iconScene.dispose();

        super.destroy();

        return 0;
    }

    @Override
    public int update(float delta) {
        // Tree animations advance before the actor's own update, using the same delta.
        this.iconScene.advance(delta);

        super.update(delta);

        return 0;
    }

    IntStack pending;

    PlaceholderList queue;
}
