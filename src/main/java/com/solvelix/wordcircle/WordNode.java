/*
 * A scene node that displays the resource named by its word. setWord fetches a Binding from
 * ResourceCache, or a private copy of it, and builds a clipped sprite child of that size plus one
 * AnimationNode per binding element. Width and height changes rescale the sprite so the binding
 * fills the node. onAlphaChange adds to elapsed and drives every animation while the node is
 * active; cacheToBuffer stops that and instead draws the animations into drawList. Instances come
 * from pool 19, and onDetach resets the word state for reuse.
 */
package com.solvelix.wordcircle;

class WordNode extends SceneNode3
{
    String label = "";
    boolean copyAtlas = false;
    String word = "";
    boolean fixedSize = false;
    Binding atlas = null;
    SceneNode3 sprite = null;
    Bag children2;
    boolean active = true;
    AnimationNode selected = null;
    Bag drawList = null;
    float elapsed = 0.0f;

    WordNode()
    {
        // children2 is created only here and is just cleared afterward, so the same list survives
        // pooling.
        Bag list = new Bag();
        list.self();
        this.children2 = list;
    }

    public static Object acquirePooledNode()
    {
        // Reuses an entry from pool 19 when one exists; new nodes are initialised with id 19
        // through setDepth.
        ObjectPool6 pool = PoolableObject.getPool(19);
        if (pool.getSize() > 0)
        {
            return pool.pop();
        }
        else
        {
            WordNode node = new WordNode();
            node.setDepth(19);
            return node;
        }
    }

    public static WordNode create(SceneNode3 self, int id, Widget widget, String key, String label, boolean copy)
    {
        WordNode node = StringUtil.cast(WordNode.class, WordNode.acquirePooledNode());
        node.init(self, id, widget, key, label, copy);
        return node;
    }

    @Override
    public final int onAlphaChange(float value)
    {
        if (this.active)
        {
            // elapsed is cumulative, so each animation receives the total time since activation
            // rather than the step; multiplying by 1.0f leaves the value unchanged.
            this.elapsed += value * 1.0f;
            SourceCursor cursor = this.children2.copy();
            while (cursor.hasNext())
            {
                cursor.next().update(this.elapsed);
            }
        }
        return 0;
    }

    @Override
    public final float getHeight()
    {
        return super.getHeight();
    }

    @Override
    public final int setHeight(float height)
    {
        // A height change rescales only the Y axis; setWidth likewise rescales only X.
        super.setHeight(height);
        this.refreshScale(false, true);
        return 0;
    }

    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    @Override
    public final int setWidth(float value)
    {
        super.setWidth(value);
        this.refreshScale(true, false);
        return 0;
    }

    public final WordNode setDepth(int key)
    {
        super.initWithId(key);
        return this;
    }

    @Override
    public final int onDetach()
    {
        // Resets word and animation state for reuse. label and fixedSize are left alone here, and
        // init sets them again.
        this.word = "";
        this.atlas = null;
        this.sprite = null;
        this.elapsed = 0.0f;
        this.children2.clear();
        this.copyAtlas = false;
        this.active = true;
        this.selected = null;
        this.drawList = null;
        return 0;
    }

    public final int setFixedSize(boolean value)
    {
        this.fixedSize = value;
        return 0;
    }

    public final int refreshScale(boolean width, boolean height)
    {
        // Without a sprite nothing changes. The scale is node size over binding size; for example,
        // binding width 200 in a node of width 100 gives scaleX 0.5. A missing binding or a
        // nonpositive dimension gives scale 1.
        if (this.sprite != null)
        {
            if (width)
            {
                if (this.atlas != null && this.atlas.width > 0)
                {
                    float atlasWidth = this.atlas.width;
                    if (atlasWidth == this.getWidth())
                    {
                        this.sprite.setScaleX(1.0f);
                    }
                    else
                    {
                        this.sprite.setScaleX(this.getWidth() / atlasWidth);
                    }
                }
                else
                {
                    this.sprite.setScaleX(1.0f);
                }
            }
            if (height)
            {
                if (this.atlas != null && this.atlas.height > 0)
                {
                    float atlasHeight = this.atlas.height;
                    if (atlasHeight != this.getHeight())
                    {
                        this.sprite.setScaleY(this.getHeight() / atlasHeight);
                    }
                    else
                    {
                        this.sprite.setScaleY(1.0f);
                    }
                }
                else
                {
                    this.sprite.setScaleY(1.0f);
                }
            }
        }
        return 0;
    }

    public final float updateMaxHeight()
    {
        float longest = 0.0f;
        SourceCursor children = this.children2.copy();
        while (children.hasNext())
        {
            float a = children.next().getDuration();
            if (a > longest)
                longest = a;
        }
        // atlas must be non-null here. maxHeight is only ever raised to the longest child
        // duration, never lowered.
        if (longest > this.atlas.maxHeight)
        {
            this.atlas.maxHeight = longest;
        }
        return longest;
    }

    public final int setWord(String key)
    {
        // Returns without change when the word is the same, so repeated calls don't rebuild the
        // sprite or the animations.
        if (this.word.compareTo(key) != 0)
        {
            this.word = key;
            if (this.sprite != null)
            {
                // The old sprite, the animations and the binding are all dropped before the new
                // word is loaded.
                this.removeChild(this.sprite);
            }
            this.children2.clear();
            this.atlas = null;
            if (this.word.compareTo("") != 0)
            {
                // A private copy keeps writes such as updateMaxHeight raising maxHeight from
                // reaching the binding shared through ResourceCache.
                if (this.copyAtlas)
                {
                    Binding copied = new Binding();
                    Binding source = ResourceCache.getOrCreate(this.word);
                    copied.copyFrom(source);
                    this.atlas = copied;
                }
                else
                {
                    this.atlas = ResourceCache.getOrCreate(this.word);
                }
                float defaultWidth = this.atlas.width;
                if (this.atlas != null)
                {
                    // The sprite sits at the origin with the binding's size and clips on both
                    // axes. Each binding element then gets an AnimationNode built against that
                    // sprite.
                    this.sprite = obtainNode(this, 0, 0.0f, 0.0f, this.atlas.width, this.atlas.height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
                    this.sprite.setClipToBounds(true, true);
                    ElementIterator it = this.atlas.elements.copy();
                    while (it.hasNext())
                    {
                        SceneNode element = it.next();
                        AnimationNode anim = new AnimationNode();
                        anim.build(this.sprite, this, element);
                        this.children2.add(anim);
                    }
                }
                else
                {
                    this.sprite = obtainNode(this, 0, 0.0f, 0.0f, defaultWidth, this.atlas.height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
                }
            }
            // A fixed-size node adopts the binding's dimensions, or 960 by 640 when there is no
            // binding, before the scale is refreshed.
            if (this.fixedSize)
            {
                if (this.atlas != null)
                {
                    this.setSizeXY(this.atlas.width, this.atlas.height);
                }
                else
                {
                    this.setSizeXY(960.0f, 640.0f);
                }
            }
            this.refreshScale(true, true);
        }
        return 0;
    }

    public final int init(SceneNode3 self, int id, Widget widget, String key, String label, boolean copy)
    {
        // fixedSize is cleared and copyAtlas is set before setLabel, because setWord reads both.
        // Without this, a pooled node could keep a previous node's settings.
        super.initWithTemplate(self, id, widget, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
        this.setFixedSize(false);
        this.copyAtlas = copy;
        // setLabel takes the word first, so key becomes the word and label becomes the label.
        this.setLabel(key, label);
        if (copy)
        {
            this.cacheToBuffer();
        }
        return 0;
    }

    public final int setLabel(String word, String key)
    {
        this.label = key;
        this.setWord(word);
        if (word.compareTo("") != 0)
        {
            if (this.atlas == null)
            {
                // For a nonempty word with no binding, a blank binding is sized to the node's
                // truncated dimensions, so 100.7 by 50.2 becomes 100 by 50. This gives the sprite
                // and updateMaxHeight something to use.
                Binding sized = new Binding();
                sized.setSize((int) this.getWidth(), (int) this.getHeight());
                this.atlas = sized;
            }
            if (this.sprite == null)
            {
                this.sprite = obtainNode(this, 0, 0.0f, 0.0f, this.atlas.width, this.atlas.height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
            }
            this.refreshScale(true, true);
            this.updateMaxHeight();
        }
        return 0;
    }

    public final int setSelected(AnimationNode param)
    {
        // The previous selection is disabled first, so at most one selected animation is enabled
        // through this method.
        if (this.selected != null)
        {
            this.selected.setEnabled(false);
        }
        this.selected = param;
        if (param != null)
        {
            param.setEnabled(true);
        }
        return 0;
    }

    public final int cacheToBuffer()
    {
        // Clearing active stops onAlphaChange from advancing the animations. The sprite also stops
        // clipping, and drawList is created lazily before the children are drawn into it.
        this.active = false;
        this.setSelected(null);
        this.sprite.setClipToBounds(false, false);
        if (this.drawList == null)
        {
            Bag list = new Bag();
            list.self();
            this.drawList = list;
        }
        this.drawChildrenTo();
        return 0;
    }

    public final int drawChildrenTo()
    {
        // drawList must already exist, as cacheToBuffer ensures. It is refilled from scratch, with
        // every animation added at 0.
        this.drawList.clear();
        SourceCursor drawCursor = this.children2.copy();
        while (drawCursor.hasNext())
        {
            drawCursor.next().addTo(this.drawList, 0);
        }
        return 0;
    }
}
