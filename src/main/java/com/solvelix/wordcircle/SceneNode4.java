/*
 * Holds the render state of one scene-graph node: a 2x3 local and world affine matrix, a clip
 * rectangle, scale, rotation and tint, plus dirty flags that say which of these must still be
 * pushed to the attached SceneNode3 stage widget and to Graphics. Setters record a change and call
 * markDirty, which invalidates the stage and the child queue once per cycle. applyPending and
 * updateLayout then rebuild the world matrix from the parent and run the pending stage calls,
 * while updateFrom and applyGlState decide which GL state to send again. A node either sits in its
 * parent's DisplayChangeQueue or, when _queued, is queued in RenderManager at its own depth, and
 * instances are pooled in pool 1 and reset by release.
 */
package com.solvelix.wordcircle;

class SceneNode4 extends PoolableObject {
    /**
     * True while the node is settled: markDirty clears it, applyPending sets it back, and
     * applyGlState only sends state while it is true.
     */
    boolean _pendingChildUpdate;
    /**
     * Set by updateLayout so that the upward recursion runs at most once until the next markDirty
     * clears it.
     */
    boolean _updateActive;
    SceneNode3 _stageWidget;
    SceneNode4 _parent;
    boolean _needsLayout;
    boolean _uiHidden;
    boolean _needsUpdate;
    /**
     * Local affine matrix laid out as [a, b, c, d, tx, ty].
     */
    float[] _localTransform;
    boolean _needsFullUpdate;
    boolean _needsMatrixUpdate;
    float[] _worldTransform;
    boolean _needsPositionUpdate;
    boolean _geometryChanged;
    boolean _clipDirty;
    /**
     * Child nodes drawn through this node rather than queued in RenderManager at their own depth.
     */
    DisplayChangeQueue _childQueue;
    boolean _useClip;
    boolean _clipInherited;
    boolean _sizeDirty;
    /**
     * Clip rectangle as [x, y, width, height], used by applyGlState only when _clipInherited is
     * set.
     */
    float[] _sizeRect;
    ObjectNode _renderNode;
    ObjectNode _prevRenderNode;
    boolean _needsAttach;
    boolean _spriteDirty;
    /**
     * Render depth; addChild copies the parent's value onto children that are not queued.
     */
    int _updateDepth;
    /**
     * True when the node is queued in RenderManager at its own depth instead of living in its
     * parent's child queue.
     */
    boolean _queued;
    DisplayChangeQueue fallbackChildren;
    int zOrder;
    ObjectNode secondRenderer;
    boolean _modelChanged;
    boolean _positionChanged;
    boolean _geometryChangedFlag;
    boolean _colorChanged;
    boolean _topChanged;
    float _texScale;
    float _initialRot;
    boolean _frameChanged;
    boolean _uvChanged;
    /**
     * Tint as red, green and blue, each starting at 255.
     */
    float[] _finalColor;

    static int SceneNodeCount = 0;

    SceneNode4() {
        _pendingChildUpdate = true;
        _updateActive = false;
        _stageWidget = null;
        _parent = null;
        _needsLayout = true;
        _uiHidden = false;
        _needsUpdate = true;
        // Identity matrix: a and d are 1, b and c are 0, and there is no translation.
        _localTransform = new float[] {1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
        _needsFullUpdate = true;
        _needsMatrixUpdate = true;
        _worldTransform = new float[] {1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
        _needsPositionUpdate = true;
        _geometryChanged = false;
        _clipDirty = true;

        DisplayChangeQueue displayList = new DisplayChangeQueue();
        displayList.self();
        _childQueue = displayList;
        _useClip = false;
        _clipInherited = false;
        _sizeDirty = true;
        // The default clip covers the whole screen at the size known when the node is built.
        _sizeRect = new float[] { 0.0F, 0.0F, GameBridge.getLastWidth(), GameBridge.getLastHeight()};
        _renderNode = null;
        _prevRenderNode = null;
        _needsAttach = true;
        _spriteDirty = true;
        _updateDepth = 0;
        _queued = false;
        fallbackChildren = null;
        zOrder = 0;
        secondRenderer = null;
        _modelChanged = true;
        _positionChanged = true;
        _geometryChangedFlag = true;
        _colorChanged = true;
        _topChanged = true;
        _texScale = 1.0F;
        _initialRot = 0.0F;
        _frameChanged = true;
        _uvChanged = true;
        _finalColor = new float[]{255.0F, 255.0F, 255.0F};
    }

    public static SceneNode4 obtain(SceneNode3 stage) {
        // Attaching the stage also marks the node dirty, so its first update applies all of its
        // state.
        SceneNode4 obj = ArrayUtil.cast(SceneNode4.class, acquirePooled());
        obj.attachStage(stage);
        return obj;
    }

    public static Object acquirePooled() {
        ObjectPool6 pool = PoolableObject.getPool(1);
        Object result;
        // A released node is reused when pool 1 holds one; otherwise a new node gets its pool
        // index and its two ObjectNodes through initPool.
        if (pool.getSize() > 0) {
            result = pool.pop();
        } else {
            result = new SceneNode4().initPool(1);
        }
        return result;
    }

    public final int invalidatePosition() {
        _spriteDirty = true;
        markDirty();
        return 0;
    }

    public final int releaseRenderer() {
        // Acts only while the render node is linked; clearing _prevRenderNode makes the next
        // swapRenderer link the node again.
        if (!_renderNode.isUnlinked()) {
            _renderNode.unlink();
            _childQueue.refreshAll();
            _prevRenderNode = null;
            RenderManager.resetInitFlag();
        }
        return 0;
    }

    public final int setDefaultRendering(boolean value) {
        _needsMatrixUpdate = value;
        return 0;
    }

    public final int setDepth(int depth) {
        int oldDepth = _updateDepth;
        // The second clause reruns the attach decision when the depth is unchanged but the node is
        // queued while its parent already sits at that depth, so the node can move back into the
        // parent's queue.
        if ((oldDepth != depth) || (_queued && (_parent != null) && (_parent._updateDepth == depth))) {
            _updateDepth = depth;
            if (_parent != null) {
                // A node at its parent's depth is drawn through the parent's child queue; at any
                // other depth, or with no parent, it is queued in RenderManager on its own.
                if (_parent.getDepth() == depth) {
                    setAttached(false);
                } else {
                    setAttached(true);
                }
            } else {
                setAttached(true);
            }
            if (oldDepth != depth) {
                // The stage only moves layers when the depth value really changed.
                _stageWidget.replaceChildLayer(oldDepth, depth);
            }
            markDirty();
            releaseRenderer();
        }
        return 0;
    }

    public final int getDepth() {
        return _updateDepth;
    }

    /**
     * Clears the change flags that children read from their parent in applyPending and
     * updateLayout, and that updateFrom reads from the other node; clearing them before those
     * readers run hides the change from them.
     */
    public final int resetFlags() {
        _geometryChanged = false;
        _needsFullUpdate = false;
        _needsUpdate = false;
        _topChanged = false;
        _uvChanged = false;
        _sizeDirty = false;
        _needsPositionUpdate = false;
        return 0;
    }

    public final boolean isClipped() {
        return _clipInherited;
    }

    public final int setClipped(boolean flag) {
        // _sizeDirty lets children see the change in applyPending, and _needsFullUpdate later
        // becomes _geometryChanged for updateFrom.
        _sizeDirty = true;
        _needsFullUpdate = true;
        _clipInherited = flag;
        return 0;
    }

    public final int setZOrder(int value) {
        zOrder = value;
        return 0;
    }

    public final int getZOrder() {
        // Root nodes report 0 whatever zOrder holds.
        int result = 0;
        if (_parent != null) {
            result = zOrder;
        }
        return result;
    }

    public final boolean applyPending() {
        // Runs only when markDirty has left the node unsettled and it is not hidden, and it
        // settles the node again at the end; the result is always false.
        if (!_pendingChildUpdate && !_uiHidden) {
            SceneNode4 p = _parent;
            if (p != null) {
                // A node that needs layout, or one that is not composed with its parent while the
                // parent's world matrix moved, asks the stage to rebuild its matrix first;
                // otherwise a moved parent only causes the world matrix to be composed again.
                if (!_needsLayout && (_needsMatrixUpdate || !p._needsPositionUpdate)) {
                    if (p._needsPositionUpdate) {
                        updateWorldMatrix();
                    }
                } else {
                    _stageWidget.updateMatrix();
                    _needsLayout = false;
                    updateWorldMatrix();
                }
                // Each stage call runs when this node's own flag is set or the matching parent
                // flag reports a change: _sizeDirty for the clip, _uvChanged for alpha and
                // _topChanged for color.
                if (_clipDirty || p._sizeDirty) {
                    _stageWidget.updateDrawableClip();
                    _clipDirty = false;
                }
                if (_needsAttach || p._uvChanged) {
                    _stageWidget.applyAlpha();
                    _needsAttach = false;
                }
                if (_spriteDirty || p._topChanged) {
                    _stageWidget.applyColor();
                    _spriteDirty = false;
                }
            } else {
                // A root node has no parent flags to inherit, so only its own flags count.
                if (_needsLayout) {
                    _stageWidget.updateMatrix();
                    _needsLayout = false;
                    updateWorldMatrix();
                }
                if (_clipDirty) {
                    _stageWidget.updateDrawableClip();
                    _clipDirty = false;
                }
                if (_needsAttach) {
                    _stageWidget.applyAlpha();
                    _needsAttach = false;
                }
                if (_spriteDirty) {
                    _stageWidget.applyColor();
                    _spriteDirty = false;
                }
            }
            // A pending full update becomes _geometryChanged, which children and updateFrom read
            // as a sign that this node's state changed.
            if (_needsFullUpdate) {
                _geometryChanged = true;
            }
            _pendingChildUpdate = true;
        }
        return false;
    }

    public final int setLocalMatrix(float[] transform) {
        // Copying only on a real change keeps _needsUpdate false for an unchanged matrix, so
        // children in updateLayout, which check isLocalMatrixDirty on the parent, are not rebuilt
        // for nothing.
        if (localMatrixChanged(transform)) {
            _localTransform[0] = transform[0];
            _localTransform[1] = transform[1];
            _localTransform[2] = transform[2];
            _localTransform[3] = transform[3];
            _localTransform[4] = transform[4];
            _localTransform[5] = transform[5];
            _needsUpdate = true;
            _needsFullUpdate = true;
        }
        return 0;
    }

    public final boolean localMatrixChanged(float[] newTransform) {
        // Uses exact float comparison on all six entries; an entry holding NaN always counts as
        // changed.
        return ((_localTransform[0] != newTransform[0]) || (_localTransform[1] != newTransform[1]) ||
                (_localTransform[2] != newTransform[2]) || (_localTransform[3] != newTransform[3]) ||
                (_localTransform[4] != newTransform[4]) || (_localTransform[5] != newTransform[5]));
    }

    public final boolean isLocalMatrixDirty() {
        return _needsUpdate;
    }

    public final int requestRedraw(boolean flag) {
        _needsLayout = true;
        markDirty();
        // With flag true the child queue is also deactivated.
        if (flag) {
            _childQueue.deactivateAll();
        }
        return 0;
    }

    public final int syncStage(SceneNode3 stage) {
        DisplayChangeQueue q = _childQueue;
        SceneNode4 node = stage.getRenderer();
        q.moveToTop(node);
        return 0;
    }

    public final int markDirty() {
        // Only the first call after the node settles invalidates the stage's children and commits
        // the child queue; later calls in the same cycle only clear _updateActive and reset
        // RenderManager's init flag.
        if (_pendingChildUpdate) {
            _pendingChildUpdate = false;
            _stageWidget.invalidateChildren();
            _childQueue.commitAll();
        }
        _updateActive = false;
        RenderManager.resetInitFlag();
        return 0;
    }

    public final int attachStage(SceneNode3 stage) {
        _stageWidget = stage;
        SceneNodeCount++;
        markDirty();
        return 0;
    }

    public final int setParent(SceneNode4 parent) {
        _parent = parent;
        markDirty();
        return 0;
    }

    public final int removeChild(SceneNode4 child) {
        child.setParent(null);
        // Queued children never entered this queue, so only the others are taken out of it, while
        // setParent runs either way.
        if (!child._queued) {
            _childQueue.removeChild(child);
        }
        return 0;
    }

    public final int applyGlState() {
        // Sends state only for a settled node, and for each group only when updateFrom marked it:
        // world matrix, clip, scale and rotation, then tint, before the stage's onPreUpdate.
        if (_pendingChildUpdate) {
            if (_positionChanged) {
                Graphics.setTransformArray(_worldTransform);
            }
            if (_geometryChangedFlag) {
                if (_clipInherited) {
                    // The clip is shifted by the global ClockSource offsets; for example a
                    // rectangle [10, 20, 100, 50] with offsets 5 and 0 sets a clip at (15, 20)
                    // sized 100 by 50.
                    float x = _sizeRect[0] + ClockSource.offsetX;
                    float y = _sizeRect[1] + ClockSource.offsetY;
                    float w = _sizeRect[2];
                    float h = _sizeRect[3];
                    Graphics.setClip(x, y, w, h);
                } else {
                    Graphics.setClip(0.0F, 0.0F, GameBridge.getLastWidth(), GameBridge.getLastHeight());
                }
            }
            if (_frameChanged) {
                Graphics.setPointSize(_texScale);
                // The rotation is cut to an int before it goes to setAlphaMode.
                int value = (int) _initialRot;
                Graphics.setAlphaMode(value);
            }
            if (_colorChanged) {
                float r = _finalColor[0];
                float g = _finalColor[1];
                float b = _finalColor[2];
                Graphics.setColor(r, g, b);
            }
            _stageWidget.onPreUpdate();
        }
        return 0;
    }

    public final float[] getWorldMatrix() {
        return _worldTransform;
    }

    public final boolean worldMatrixChanged(float[] newMatrix) {
        return ((_worldTransform[0] != newMatrix[0]) || (_worldTransform[1] != newMatrix[1]) ||
                (_worldTransform[2] != newMatrix[2]) || (_worldTransform[3] != newMatrix[3]) ||
                (_worldTransform[4] != newMatrix[4]) || (_worldTransform[5] != newMatrix[5]));
    }

    public final int requestStageUpdate() {
        // Hidden or stage-less nodes are skipped. Otherwise pending state is applied before the
        // child queue is flushed with this node passed in, and only root nodes make the stage
        // reload its drawables.
        if (!_uiHidden && _stageWidget != null) {
            applyPending();
            _childQueue.flushWithPriority(this);
            if (_parent == null) {
                _stageWidget.reloadDrawables();
            }
        }
        return 0;
    }

    public final int detachIfRoot() {
        if (_parent == null) {
            setAttached(true);
        }
        return 0;
    }

    public final int moveToStage(SceneNode3 newStage) {
        // A node with no stage is ignored, and so is a move to a stage whose renderer is already
        // this node's parent.
        if (_stageWidget == null) {
            return 0;
        }
        if (newStage != null) {
            SceneNode4 rn = newStage.getRenderer();
            if (rn == _parent) {
                return 0;
            }
        }
        SceneNode4 pw = _parent;
        if (pw != null) {
            pw.removeChild(this);
        }
        // A null newStage only detaches the node from its current parent.
        if (newStage != null) {
            SceneNode4 node = newStage.getRenderer();
            node.addChild(this);
        }
        // Releasing the renderer and setting _needsLayout make the node link again and rebuild its
        // world matrix under its new parent.
        releaseRenderer();
        markDirty();
        _needsLayout = true;
        return 0;
    }

    public final int swapRenderer() {
        ObjectNode current;
        // With _useClip set, the stage widget is registered through RenderManager.addPickable.
        if (_useClip) {
            RenderManager.addPickable(_stageWidget);
        }
        current = RenderManager.rootNode;
        // The render node is linked under the current root only when that root differs from the
        // one it was last linked under. _modelChanged records whether this happened, so updateFrom
        // knows to compute its flags again.
        if (current != _prevRenderNode) {
            _renderNode.link(current, null);
            _prevRenderNode = current;
            _modelChanged = true;
        } else {
            _modelChanged = false;
        }
        // Making this node the new root means the next node to call swapRenderer links beneath it.
        RenderManager.rootNode = _renderNode;
        return 0;
    }

    public final int offsetDepth(int delta) {
        _updateDepth += delta;
        // A queued node is queued again so that RenderManager sees the shifted depth; for example
        // depth 3 with a delta of 2 is queued again at 5.
        if (_queued) {
            setAttached(true);
        }
        return 0;
    }

    public final int setAttached(boolean attach) {
        _queued = attach;
        // true queues the node at its current depth. false puts it back into its parent's child
        // queue, or, for a root, removes it from fallbackChildren when that list exists.
        if (attach) {
            RenderManager.queueRender(this, _updateDepth);
        } else {
            SceneNode4 parent = _parent;
            if (parent != null) {
                parent.addChild(this);
            } else {
                DisplayChangeQueue list = fallbackChildren;
                if (list != null) {
                    list.removeChild(this);
                }
            }
        }
        markDirty();
        return 0;
    }

    public final int setClipping(boolean clipping) {
        if (_useClip == clipping) {
            return 0;
        }
        _useClip = clipping;
        markDirty();
        return 0;
    }

    public final int syncPosition() {
        SceneNode3 stage = _stageWidget;
        float[] world = _worldTransform;
        // Entries 4 and 5 of the world matrix are its translation, which is the node's world
        // position.
        float x = world[4];
        float y = world[5];
        stage.setWorldPosition(x, y);
        return 0;
    }

    public final int reattach() {
        SceneNode4 parent = _parent;
        // Only children that are not queued are moved: they leave and rejoin the parent's queue,
        // then release the renderer so that they link again.
        if (parent != null && (!_queued)) {
            parent.removeChild(this);
            parent.addChild(this);
            releaseRenderer();
        }
        return 0;
    }

    public final int updateLayout() {
        // Runs for an unsettled node that has a stage and has not been laid out since the last
        // markDirty.
        if (!_pendingChildUpdate && !_updateActive && (_stageWidget != null)) {
            _updateActive = true;
            SceneNode4 parent = _parent;
            if (parent != null) {
                // The parent is laid out first so its world matrix is current before this node
                // composes with it.
                parent.updateLayout();
                // A changed local matrix on the parent, or this node being hidden, also forces a
                // rebuild.
                if (_needsLayout || _uiHidden || _parent.isLocalMatrixDirty()) {
                    _needsLayout = false;
                    _stageWidget.updateMatrix();
                    updateWorldMatrix();
                }
            } else {
                if (_needsLayout || _uiHidden) {
                    _needsLayout = false;
                    _stageWidget.updateMatrix();
                    updateWorldMatrix();
                }
            }
        }
        return 0;
    }

    public final int setPaused(boolean flag) {
        // flag true means visible: the branch runs only when the hidden state equals flag, that is
        // when the call changes visibility; for example setPaused(false) on a visible node sets
        // _uiHidden and releases the renderer.
        if (_uiHidden == flag) {
            _uiHidden = !flag;
            if (_uiHidden) {
                releaseRenderer();
            } else {
                markDirty();
                _needsLayout = true;
                _needsAttach = true;
                _spriteDirty = true;
                _clipDirty = true;
            }
        }
        return 0;
    }

    @Override
    public final int release() {
        // A second release does nothing, because the stage reference is cleared below.
        if (_stageWidget == null) {
            return 0;
        }
        SceneNode4 p = _parent;
        if (p != null) {
            p.removeChild(this);
        }
        // The parent link is already cut at this point, so setAttached(false) only removes the
        // node from fallbackChildren when it has one.
        setAttached(false);
        _childQueue.removeAllChildren();
        releaseRenderer();
        _stageWidget = null;
        // These flags and scalars get their constructor values before super.release pushes the
        // node back into pool 1.
        _pendingChildUpdate = true;
        _needsFullUpdate = true;
        _modelChanged = true;
        _geometryChanged = false;
        _needsMatrixUpdate = true;
        _uiHidden = false;
        _updateDepth = 0;
        zOrder = 0;
        _useClip = false;
        _positionChanged = true;
        _needsUpdate = true;
        _needsPositionUpdate = true;
        _needsLayout = true;
        _geometryChangedFlag = true;
        _sizeDirty = true;
        _clipDirty = true;
        _clipInherited = false;
        _colorChanged = true;
        _topChanged = true;
        _spriteDirty = true;
        _texScale = 1.0F;
        _initialRot = 0.0F;
        _frameChanged = true;
        _uvChanged = true;
        _needsAttach = true;
        super.release();
        return 0;
    }

    public final SceneNode4 initPool(int poolIndex) {
        super.setPoolIndex(poolIndex);
        // Both ObjectNodes are bound to this node once per instance and survive pooling;
        // _renderNode is the one that swapRenderer links.
        ObjectNode obj = new ObjectNode();
        obj.init(this);
        _renderNode = obj;

        ObjectNode obj2 = new ObjectNode();
        obj2.init(this);
        secondRenderer = obj2;
        return this;
    }

    public final int addChild(SceneNode4 child) {
        child.setParent(this);
        // A queued child stays in RenderManager at its own depth; any other child joins this queue
        // and takes this node's depth.
        if (!child._queued) {
            _childQueue.addChild(child);
            child._updateDepth = _updateDepth;
        }
        return 0;
    }

    public final int setScale(float value) {
        // An unchanged value leaves the flags alone; a change sets _uvChanged, which children read
        // in applyPending to apply alpha again.
        if (_texScale != value) {
            _texScale = value;
            _uvChanged = true;
            _needsFullUpdate = true;
        }
        return 0;
    }

    public final int markAnimating() {
        _needsAttach = true;
        markDirty();
        return 0;
    }

    public final boolean scaleOrRotationChanged(float targetColor, int rotation) {
        // The int rotation is widened to float for the comparison, so 90 matches a stored 90.0.
        return _texScale != targetColor || _initialRot != rotation;
    }

    public final int setRotation(int rotation) {
        float rotationFloat = rotation;
        if (_initialRot != rotationFloat) {
            _initialRot = rotationFloat;
            _uvChanged = true;
            _needsFullUpdate = true;
        }
        return 0;
    }

    public final int updateFrom(SceneNode4 other) {
        // A root node, or a call with no node to compare against, marks all four groups for
        // applyGlState.
        if (_parent == null || other == null) {
            _positionChanged = true;
            _colorChanged = true;
            _geometryChangedFlag = true;
            _frameChanged = true;
            return 0;
        }
        // The flags are computed again only when something moved, and otherwise keep their last
        // results. Each flag is true when this node's value differs from other's, so applyGlState
        // sends only what differs.
        if (_modelChanged || _geometryChanged || other._geometryChanged) {
            boolean result = worldMatrixChanged(other._worldTransform);
            _positionChanged = result;
            result = scaleOrRotationChanged(other._texScale, (int) other._initialRot);
            _frameChanged = result;
            result = tintChanged(other._finalColor);
            _colorChanged = result;
            result = sizeChanged(other._sizeRect);
            _geometryChangedFlag = result;
        }
        return 0;
    }

    // Composes the local 2x3 affine matrix with the parent's world matrix
    public final int updateWorldMatrix() {
        SceneNode4 parent = _parent;
        // With _needsMatrixUpdate false (see setDefaultRendering) the parent is ignored and the
        // world matrix copies the local one.
        if (parent != null && _needsMatrixUpdate) {
            // For example a parent [1, 0, 0, 1, 10, 20] and a local [1, 0, 0, 1, 5, 0] give a
            // world [1, 0, 0, 1, 15, 20], since tx = 5*1 + 0*0 + 10.
            _worldTransform[0] = (_localTransform[0] * parent._worldTransform[0]) + (
                _localTransform[1] * parent._worldTransform[2]);
            _worldTransform[1] = (_localTransform[0] * parent._worldTransform[1]) + (_localTransform[1] *
                    parent._worldTransform[3]);
            _worldTransform[2] = (_localTransform[2] * parent._worldTransform[0]) + (
                _localTransform[3] * parent._worldTransform[2]);
            _worldTransform[3] = (_localTransform[2] * parent._worldTransform[1]) + (_localTransform[3] *
                    parent._worldTransform[3]);
            _worldTransform[4] = (_localTransform[4] * parent._worldTransform[0]) + (_localTransform[5] *
                    parent._worldTransform[2]) + parent._worldTransform[4];
            _worldTransform[5] = (_localTransform[4] * parent._worldTransform[1]) + (_localTransform[5] *
                    parent._worldTransform[3]) + parent._worldTransform[5];
        } else {
            _worldTransform[0] = _localTransform[0];
            _worldTransform[1] = _localTransform[1];
            _worldTransform[2] = _localTransform[2];
            _worldTransform[3] = _localTransform[3];
            _worldTransform[4] = _localTransform[4];
            _worldTransform[5] = _localTransform[5];
        }
        // These flags tell children and updateFrom that the world matrix moved, and syncPosition
        // then hands the new translation to the stage.
        _needsPositionUpdate = true;
        _geometryChanged = true;
        syncPosition();
        return 0;
    }

    public final float[] getSize() {
        return _sizeRect;
    }

    public final int setSize(float[] size) {
        // Copying only on a real change keeps _sizeDirty false for an unchanged rectangle, and
        // that is the flag children read to update their clip.
        if (sizeChanged(size)) {
            _sizeRect[0] = size[0];
            _sizeRect[1] = size[1];
            _sizeRect[2] = size[2];
            _sizeRect[3] = size[3];
            _sizeDirty = true;
            _needsFullUpdate = true;
        }
        return 0;
    }

    public final boolean sizeChanged(float[] other) {
        return _sizeRect[0] != other[0] || _sizeRect[1] != other[1] ||
                _sizeRect[2] != other[2] || _sizeRect[3] != other[3];
    }

    public final int markColorDirty() {
        // Setting the clip flag makes the next applyPending call updateDrawableClip on the stage.
        _clipDirty = true;
        markDirty();
        return 0;
    }

    public final int setTint(float[] color) {
        // A change sets _topChanged, which children read in applyPending to apply color again.
        if (tintChanged(color)) {
            _finalColor[0] = color[0];
            _finalColor[1] = color[1];
            _finalColor[2] = color[2];
            _topChanged = true;
            _needsFullUpdate = true;
        }
        return 0;
    }

    public final boolean tintChanged(float[] other) {
        return _finalColor[0] != other[0] || _finalColor[1] != other[1] || _finalColor[2] != other[2];
    }
}
