/*
 * Screen lifecycle hooks that fade the host node in on stage start, allow entry only while its
 * hasTouchAt(0, true) is false, disable it on exit and set drawable -1000 on return.
 */
package com.solvelix.wordcircle;

class SimpleDialog extends BaseScreen
{
    @Override
    public int onReturn()
    {
        this.setDrawable(-1000);
        return 0;
    }

    @Override
    public int onStartStage()
    {
        this.getHostNode().fadeTo(0.25f, false);

        return 0;
    }

    @Override
    public boolean canEnter()
    {
        return !this.getHostNode().hasTouchAt(0,true);
    }

    @Override
    public int onExit()
    {
        this.getHostNode().setEnabled(false);
        return 0;
    }

    public final SimpleDialog setTitle(String title)
    {
        super.init(title);
        return this;
    }
}
