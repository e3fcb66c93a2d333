/*
 * Shows an editable item tree as up to eight side-by-side columns. Column 0 lists a root Owner
 * created once ActionRecorder is activated, and each later column lists the children of the item
 * that findChildWithDefinition picks from the column before it. update drives setup, deferred
 * rebuilds, a once-per-second store-version poll and the undo and redo button states. drawLayer
 * fills row templates built in onEmptyState and gives each interactive widget a packed column and
 * row value, which onNodeEvent's handlers unpack to find the edited Owner. layoutSlots slides and
 * scrolls the columns, and updateStage draws connectors between a selected row and the next
 * column.
 */
package com.solvelix.wordcircle;

class LevelEditScene extends SimpleDialog {
    /**
     * One tree descriptor shared by every instance; getTree returns it unchanged.
     */
    static DifferenceOperator sceneType = new DifferenceOperator().init();
    /**
     * Static, so it outlives a single scene. fillSlotsFrom compares it with pendingLevelKey: when
     * they differ it clears all recorded actions instead of rebuilding the chain, then adopts
     * pendingLevelKey.
     */
    static String activeLevelKey = "";
    /**
     * Set by setUpScene and consumed by the first update tick in which
     * ActionRecorder.isActivated() holds; that tick creates the root item.
     */
    boolean pendingInit;
    /**
     * One flattened list per column of the visible items under that column's owner; the row half
     * of a packed index indexes into it.
     */
    ItemList5[] slotModels;
    /**
     * Scrolling lists with ids 110 to 117; each row's widget is found in them by row index through
     * findItemByType.
     */
    VirtualList[] slotViews;
    /**
     * Column containers with ids 100 to 107; layoutSlots moves and fades these horizontally.
     */
    SceneNode3[] slotLabels;
    /**
     * Connector sprites, one pair per column for columns 0 to 6 only; updateStage stretches them
     * from a selected row to the next column's list.
     */
    FlipSprite[] leftBorders;
    FlipSprite[] rightBorders;
    /**
     * The selection chain: index 0 is the root, and each later entry is a child of the one before
     * it. The first null ends the chain, and fillSlotsFrom nulls everything after it.
     */
    Owner[] slotItems;
    /**
     * Row of the selected item in each column, or -1 for none. buildSlotWidget sets it while
     * drawing the selected row, and layoutSlots reads it to pick a scroll target.
     */
    int[] pendingIndex;
    /**
     * Number of columns shown by the previous layoutSlots call, so the next call can tell which
     * columns are newly shown.
     */
    int visibleCount;
    /**
     * True between creating the root and the first tick in which the root reports isComplete.
     */
    boolean waitingForItem;
    String pendingLevelKey;
    /**
     * Set by checkSlotState while rows are drawn; update performs the rebuild later, once
     * SceneNode3.hasActiveNode() is false.
     */
    boolean needsRefresh;
    /**
     * Accumulates frame time in seconds so the store poll in update runs about once per second.
     */
    float animTimer;
    /**
     * Last enabled state pushed to the Undo button (52) and, below, the Redo button (53), so
     * setEnabled is only called when the state changes.
     */
    boolean undoEnabled;
    boolean redoEnabled;
    /**
     * Services version as of the last reload or poll; a different value in update means the store
     * changed, and the items are read again.
     */
    int storeVersion;

    /**
     * Allocates only the eight-column arrays. setUpScene creates the models, views and connectors,
     * and update creates the root, so setUpScene must run before this scene handles events or
     * frames.
     */
    public LevelEditScene() {
        this.pendingInit = false;
        this.slotModels = new ItemList5[8];
        this.slotViews = new VirtualList[8];
        this.slotLabels = new SceneNode3[8];
        this.leftBorders = new FlipSprite[8];
        this.rightBorders = new FlipSprite[8];
        this.slotItems = new Owner[8];
        this.pendingIndex = new int[8];
        this.visibleCount = 0;
        this.waitingForItem = false;
        this.pendingLevelKey = "";
        this.needsRefresh = false;
        this.animTimer = 0.0f;
        this.undoEnabled = false;
        this.redoEnabled = false;
    }

    @Override
    public final boolean onBackPressed() {
        if (this.isUnsuspended()) {
            this.setInputEnabled(false);
            new PlayScreen().startGame(PlayerProfile.getPuzzleData().getCurrentLevel(), false, false);
            return true;
        }
        return false;
    }

    @Override
    public final int onFinish() {
        if (this.slotItems[0] != null) {
            this.slotItems[0].dispose(true);
            this.slotItems[0] = null;
        }
        return 0;
    }

    @Override
    public final int onNodeEvent(final int n, final PooledValue pooledValue, final PooledValue pooledValue2) {
        if (n == 200) {
            this.tryDropOnSlot(0, pooledValue.getInt());
        } else if (n == 201) {
            this.tryDropOnSlot(1, pooledValue.getInt());
        } else if (n == 202) {
            this.tryDropOnSlot(2, pooledValue.getInt());
        } else if (n == 203) {
            this.tryDropOnSlot(3, pooledValue.getInt());
        } else if (n == 204) {
            this.tryDropOnSlot(4, pooledValue.getInt());
        } else if (n == 205) {
            this.tryDropOnSlot(5, pooledValue.getInt());
        } else if (n == 206) {
            this.tryDropOnSlot(6, pooledValue.getInt());
        } else if (n == 20) {
            this.onBackPressed();
        } else if (n == 243 || n == 241 || n == 242) {
            this.applyEdit(n, pooledValue2.getInt(), pooledValue);
        } else if (n == 245 || n == 248 || n == 246 || n == 247) {
            this.applyEdit(n, pooledValue2.getInt(), null);
        } else if (n == 160) {
            this.showSlotMenu(0, pooledValue2.getInt());
        } else if (n == 161) {
            this.showSlotMenu(1, pooledValue2.getInt());
        } else if (n == 162) {
            this.showSlotMenu(2, pooledValue2.getInt());
        } else if (n == 163) {
            this.showSlotMenu(3, pooledValue2.getInt());
        } else if (n == 164) {
            this.showSlotMenu(4, pooledValue2.getInt());
        } else if (n == 165) {
            this.showSlotMenu(5, pooledValue2.getInt());
        } else if (n == 166) {
            this.showSlotMenu(6, pooledValue2.getInt());
        } else if (n == 167) {
            this.showSlotMenu(7, pooledValue2.getInt());
        } else if (n == 231) {
            this.confirmDelete(pooledValue2.getInt());
        } else if (n == 230) {
            this.openEditMenu(pooledValue2.getInt());
        } else if (n == 232) {
            this.resetSlot(pooledValue2.getInt());
        } else if (n == 52) {
            this.reloadItems();
            ActionRecorder.commitPending();
            this.reloadItems();
        } else if (n == 53) {
            this.reloadItems();
            ActionRecorder.requeueRecycled();
            this.reloadItems();
        } else if (n == 251) {
            this.handleButtonAction(pooledValue2.getInt());
        }
        return 0;
    }

    @Override
    public final int onAfterRefresh() {
        this.layoutSlots();
        return 0;
    }

    /**
     * Must run once after construction. It builds the per-column lists and looks up the views
     * created by onEmptyState by id (lists 110+i, containers 100+i), then sets pendingInit so
     * update creates the root later. Returns this for chaining.
     */
    public final LevelEditScene setUpScene() {
        super.setTitle("game edit scene");
        this.syncState();
        this.render();
        SoundPlayer.pause();
        this.pendingInit = true;
        // Reset before the root exists; update waits for ActionRecorder.isActivated() before
        // creating items.
        ActionRecorder.setFlagged(false);
        IconBar.refreshScene();
        for (int i = 0; i < 8; ++i) {
            final ItemList5 list = new ItemList5();
            list.asSelf();
            this.slotModels[i] = list;
            this.slotViews[i] = this.getVirtualList(110 + i, true);
            this.slotViews[i].setScrollVertical(true);
            this.slotLabels[i] = this.findNode(100 + i, true);
            // Gives each column a distinct draw index, 8 for column 0 down to 1 for column 7.
            this.slotLabels[i].setDrawableIndex(8 - i);
            // Column 7 gets no connector pair, so both border arrays hold null at index 7;
            // updateStage checks for that null.
            if (i < 7) {
                this.leftBorders[i] = FlipSprite.obtain(this.getHostNode(), 300 + i, 0.0f, 0.0f, 100.0f, 100.0f, 16777215);
                this.rightBorders[i] = FlipSprite.obtain(this.getHostNode(), 400 + i, 200.0f, 0.0f, 100.0f, 100.0f, 16777215);
            }
        }
        ClockSource.addActor(this);
        this.setActive(true);
        return this;
    }

    /**
     * Places an AddItemDialog for column n's owner at the world position of the row found by n2.
     * Here n2 is passed to findItemByType as it stands and is not unpacked like the other
     * handlers' values.
     */
    public final int showSlotMenu(final int n, final int n2) {
        final SceneNode3 s = this.slotViews[n].findItemByType(n2);
        final AddItemDialog dialogManager = new AddItemDialog();
        final Owner cell = this.slotItems[n];
        final float x = s.getWorldX();
        dialogManager.setup(cell, this, x, s.getWorldY());
        return 0;
    }

    /**
     * n packs the column in the high 16 bits and the row in the low 16; for example, 0x00020004 is
     * row 4 of column 2. The item's name picks the action, matched exactly and case-sensitively;
     * the names differ, so at most one branch runs. Each branch reads names from ancestors at
     * fixed depths, so the item must sit that deep in the tree.
     */
    public final int handleButtonAction(final int n) {
        final Owner value = this.slotModels[n >> 16].get(n & 0xFFFF);
        // Looks up a level by the string values of the fifth ancestor, the third ancestor and the
        // parent, and starts it with the first flag set. If no level is found, nothing happens.
        if (value.getName().compareTo("test") == 0) {
            final String stringValue = value.getParent().getStringValue();
            final String stringValue2 = value.getParent().getParent().getParent().getStringValue();
            final Level actionByName = LevelManager.getActionByName(value.getParent().getParent().getParent().getParent().getParent().getStringValue(), stringValue2, stringValue);
            if (actionByName != null) {
                new PlayScreen().startGame(actionByName, true, false);
            }
        }
        // Same three-name lookup as above, but it opens the level in LevelEditDialog together with
        // the parent item.
        if (value.getName().compareTo("editTool") == 0) {
            final String stringValue3 = value.getParent().getStringValue();
            final String stringValue4 = value.getParent().getParent().getParent().getStringValue();
            final Level actionByName2 = LevelManager.getActionByName(value.getParent().getParent().getParent().getParent().getParent().getStringValue(), stringValue4, stringValue3);
            if (actionByName2 != null) {
                new LevelEditDialog().init(actionByName2, value.getParent());
            }
        }
        if (value.getName().compareTo("generate all") == 0) {
            new SetCreationDialog().openCreateSetDialog(value.getParent());
        }
        // Looks up a level group by the fourth ancestor and the grandparent, then opens the
        // set-creation screen for it.
        if (value.getName().compareTo("generate") == 0) {
            final String stringValue5 = value.getParent().getParent().getStringValue();
            final LevelGroup level = LevelManager.getLevelByName(value.getParent().getParent().getParent().getParent().getStringValue(), stringValue5);
            if (level != null) {
                new LevelEditorScreen().showCreateSet(level, value.getParent().getParent(), false, 0);
            }
        }
        // The group comes from the sixth and fourth ancestors, and the level inside it is named by
        // the grandparent. The dialog opens only when both exist and receives the level's index.
        if (value.getName().compareTo("generateLevel") == 0) {
            final String stringValue6 = value.getParent().getParent().getStringValue();
            final String stringValue7 = value.getParent().getParent().getParent().getParent().getStringValue();
            final LevelGroup level2 = LevelManager.getLevelByName(value.getParent().getParent().getParent().getParent().getParent().getParent().getStringValue(), stringValue7);
            final Level levelEntry = (level2 != null) ? level2.getLevelByName(stringValue6) : null;
            if (level2 != null && levelEntry != null) {
                new LevelDialog().configure(level2, levelEntry.index, value.getParent().getParent(), false, 0);
            }
        }
        // Resets the group's levels, opens the set again, then reloads so the columns show what is
        // now stored; reloadItems also records the store version, so the per-second poll does not
        // reload a second time.
        if (value.getName().compareTo("deleteLevels") == 0) {
            final String stringValue8 = value.getParent().getParent().getStringValue();
            final LevelGroup level3 = LevelManager.getLevelByName(value.getParent().getParent().getParent().getParent().getStringValue(), stringValue8);
            if (level3 != null) {
                level3.resetLevels();
                value.getParent().getParent();
                level3.openSet();
                this.reloadItems();
            }
        }
        return 0;
    }

    /**
     * Unpacks the index and opens EditHelpDialog for that row's item; the event comes from the
     * help button (231), which buildSlotWidget shows only when the item has a description.
     */
    public final int confirmDelete(final int n) {
        final int n2 = n >> 16;
        final int n3 = n & 0xFFFF;
        final Owner cell = this.slotModels[n2].get(n3);
        this.slotViews[n2].findItemByType(n3);
        new EditHelpDialog().show(cell);
        return 0;
    }

    /**
     * Only types 5, 6 and 7 (the rows that list children) can be moved onto, and only from columns
     * 0 to 6, because the result is shown in column n+1.
     */
    public final int tryDropOnSlot(final int n, final int n2) {
        final Owner cell = this.slotModels[n].get(n2);
        final int type = cell.getType();
        if (n + 1 < 8 && (type == 5 || type == 6 || type == 7)) {
            this.moveItem(this.slotItems[n], cell);
        }
        return 0;
    }

    /**
     * Opens EditMenuDialog at the row's world position; its button (230) exists only on type 5
     * rows.
     */
    public final int openEditMenu(final int n) {
        final int n2 = n >> 16;
        final int n3 = n & 0xFFFF;
        final Owner cell = this.slotModels[n2].get(n3);
        final SceneNode3 s = this.slotViews[n2].findItemByType(n3);
        new EditMenuDialog().open(cell, this, s.getWorldX(), s.getWorldY());
        return 0;
    }

    /**
     * The reset button (232) appears only when the item is a valid type and differs from its
     * definition. applyValue acts on that item, then the column's selection is cleared and all
     * columns are laid out again.
     */
    public final int resetSlot(final int n) {
        final int n2 = n >> 16;
        this.slotModels[n2].get(n & 0xFFFF).applyValue();
        this.clearSlot(n2, true);
        return 0;
    }

    /**
     * n is the widget id that sent the event and n2 the packed column and row. Every branch ends
     * by clearing that column's selection and laying out again, including the branches that only
     * open a dialog.
     */
    public final int applyEdit(final int n, final int n2, final PooledValue pooledValue) {
        final int n3 = n2 >> 16;
        final int n4 = n2 & 0xFFFF;
        final Owner cell = this.slotModels[n3].get(n4);
        if (n == 243) {
            cell.setBoolValue(!cell.getBoolValue());
        } else if (n == 241) {
            final int type = cell.getType();
            if (type == 3) {
                // Number text is trimmed before parsing. Text that does not parse leaves the cell
                // unchanged.
                try {
                    cell.setFloatValue(Float.parseFloat(pooledValue.getString().trim()));
                } catch (final NumberFormatException notANumber) {
                }
            } else if (type == 2) {
                try {
                    cell.setIntValue(Integer.parseInt(pooledValue.getString().trim()));
                } catch (final NumberFormatException notANumber) {
                }
            } else if (type == 0) {
                cell.setStringValue(pooledValue.getString());
            } else if (type == 4) {
                cell.setIntValue(MiscUtils.parseHex(pooledValue.getString()));
            }
        } else if (n == 242) {
            final int type2 = cell.getType();
            if (type2 == 3) {
                cell.setFloatValue(pooledValue.getFloat());
            } else if (type2 == 2) {
                cell.setIntValue((int)pooledValue.getFloat());
            }
        } else if (n == 245) {
            final SceneNode3 textChild = this.slotViews[n3].findItemByType(n4).getRichTextLabel(245, true);
            new EnumSelectDialog().show(cell, this, textChild.getWorldX(), textChild.getWorldY());
        } else if (n == 248) {
            final SceneNode3 textChild2 = this.slotViews[n3].findItemByType(n4).getRichTextLabel(248, true);
            new AddItemDialog().setup(cell, this, textChild2.getWorldX(), textChild2.getWorldY());
        } else if (n == 246) {
            final SceneNode3 s = this.slotViews[n3].findItemByType(n4);
            new ColorPickerDialog().setup(cell, this, s.getWorldX(), s.getWorldY());
        } else if (n == 247) {
            final SceneNode3 textChild3 = this.slotViews[n3].findItemByType(n4).getRichTextLabel(247, true);
            final Owner resolvePath = cell.resolvePath();
            if (resolvePath != null) {
                new EnumSelectDialog2().show(resolvePath, cell, this, textChild3.getWorldX(), textChild3.getWorldY());
            }
        }
        this.clearSlot(n3, true);
        return 0;
    }

    /**
     * Called for each drawn row through drawLayer's second pass. It only sets needsRefresh, and
     * update does the rebuild. Once the flag is set, later calls return at once, so items checked
     * after that keep their marked state until a later pass.
     */
    public final int checkSlotState(final SlotSprite slotSprite, final int n, final int n2) {
        if (this.needsRefresh) {
            return 0;
        }
        // A row index at or past the model's size is ignored instead of reading past the list.
        if (n >= this.slotModels[n2].size()) {
            return 0;
        }
        final Owner cell = this.slotModels[n2].get(n);
        if (cell.isTouched()) {
            this.needsRefresh = true;
        }
        // A nonzero disposed flag or a mark asks for a rebuild; the mark is cleared here so it
        // triggers only once.
        if (cell.getDisposedFlag() != 0) {
            this.needsRefresh = true;
        } else if (cell.isMarked()) {
            cell.setMarked(false);
            this.needsRefresh = true;
        } else if (cell.isTouched()) {
            this.needsRefresh = true;
        }
        return 0;
    }

    @Override
    public final int update(final float n) {
        // First phase: create the root once recording is active and wait for it to finish loading.
        if (this.pendingInit && ActionRecorder.isActivated()) {
            this.pendingInit = false;
            this.waitingForItem = true;
            this.slotItems[0] = new Owner();
            this.slotItems[0].reset(false);
        }
        else if (this.waitingForItem && this.slotItems[0].isComplete()) {
            this.waitingForItem = false;
            this.slotItems[0].resetTouched();
            this.fillSlotsFrom(1);
            this.refreshAllSlots();
        }
        // Rebuild requested by checkSlotState, put off until no scene node reports being active.
        if (!SceneNode3.hasActiveNode() && this.needsRefresh) {
            this.fillSlotsFrom(1);
            this.refreshAllSlots();
            this.slotItems[0].resetTouched();
            this.needsRefresh = false;
        }
        // For example, with the timer at 0.7 and a 0.4 s frame it reaches 1.1, the poll runs, and
        // 0.1 carries over, so the period does not drift.
        if (this.slotItems[0] != null) {
            this.animTimer += n;
            if (this.animTimer >= 1.0f) {
                this.animTimer -= 1.0f;
                // Writes made elsewhere (level dialogs, generation) since the items were read
                // build them again.
                if (Services.getInstance().version != this.storeVersion) {
                    this.reloadItems();
                }
                // The version is read after flushDirty, so any version change the flush itself
                // makes is not taken as an outside write on the next poll.
                this.slotItems[0].flushDirty();
                this.storeVersion = Services.getInstance().version;
            }
        }
        // setEnabled runs only when hasPending or hasRecycled has changed since the last tick.
        if (this.undoEnabled != ActionRecorder.hasPending()) {
            this.undoEnabled = ActionRecorder.hasPending();
            this.getTextButton(52, true).setEnabled(this.undoEnabled);
        }
        if (this.redoEnabled != ActionRecorder.hasRecycled()) {
            this.redoEnabled = ActionRecorder.hasRecycled();
            this.getTextButton(53, true).setEnabled(this.redoEnabled);
        }
        return 0;
    }

    /**
     * Positions the visible columns side by side. When their total width exceeds the host, they
     * shift left so the last column ends at the right edge. Each visible list also gets a scroll
     * target, and hidden columns slide under the last visible one.
     */
    public final int layoutSlots() {
        final float width = this.getHostNode().getWidth();
        this.getHostNode().getHeight();
        final float width2 = this.slotLabels[0].getWidth();
        int n = 0;
        // Counts non-null owners. fillSlotsFrom fills the chain without gaps, so these are the
        // first n columns.
        for (int i = 0; i < 8; ++i) {
            if (this.slotItems[i] != null) {
                ++n;
            }
        }
        final float n2 = n * width2;
        // Host width 640 with 200-wide columns: 4 columns need 800, so the offset is -160 and
        // columns start at -160, 40, 240 and 440. With 3 columns (600) the offset is 0.
        final float n3 = ConditionalValues.selectFloat(n2 > width, width - n2, 0.0f);
        final float n4 = this.slotLabels[0].getWorldY();
        float n5 = n3;
        for (int j = 0; j < 8; ++j) {
            float n6;
            if (j < n) {
                // With a selected row, the target scroll offset puts that row's offset against
                // half the gap between this list's height and column 0's content. Without one, the
                // target uses column 0's content plus this column's content minus its first item.
                if (this.pendingIndex[j] >= 0) {
                    n6 = this.slotViews[j].getItemOffset(this.pendingIndex[j]) + (this.slotViews[j].getHeight() - this.slotViews[0].getContentLength()) * -0.5f;
                } else {
                    n6 = (this.slotViews[j].getHeight() - (this.slotViews[0].getContentLength() + this.slotViews[j].getContentLength() - this.slotViews[j].getItemSize(0))) * -0.5f;
                }
                // Content 300 in a view 800 high: a target of -200 gives 300+200 = 500 < 800, so
                // the offset is -200. A target of -600 gives 900 ≥ 800, so the offset is clamped
                // to 300-800 = -500.
                if (this.slotViews[j].getContentLength() >= this.slotViews[j].getHeight()) {
                    this.slotViews[j].setScrollOffset(0.0f);
                    this.slotViews[j].setScrollVertical(false);
                }
                else if (n6 >= 0.0f) {
                    this.slotViews[j].setScrollOffset(0.0f);
                    this.slotViews[j].setScrollVertical(true);
                }
                else if (this.slotViews[j].getContentLength() - n6 >= this.slotViews[j].getHeight()) {
                    this.slotViews[j].setScrollOffset(this.slotViews[j].getContentLength() - this.slotViews[j].getHeight());
                    this.slotViews[j].setScrollVertical(true);
                }
                else {
                    this.slotViews[j].setScrollOffset(n6);
                    this.slotViews[j].setScrollVertical(true);
                }
                // Newly shown columns jump to the previous last column's x and are scrolled to
                // their target at once, so they appear to slide out from it.
                if (j >= this.visibleCount) {
                    // newly shown columns start where the last visible column was
                    this.slotLabels[j].setPositionXY((this.visibleCount - 1) * width2 + n3, n4);
                    this.slotViews[j].scrollToY(n6, false);
                }
                // Tweens over 0.3 s to this column's slot; n5 advances by one column width for
                // each visible column.
                TweenSprite.createForActor(this.slotLabels[j], n5, n4, 0.3f, 2);
                n5 += width2;
                this.slotLabels[j].fadeTo(0.25f, false);
            }
            else {
                // Hidden columns slide to the last visible column's x while fading.
                TweenSprite.createForActor(this.slotLabels[j], (n - 1) * width2 + n3, n4, 0.3f, 2);
                this.slotLabels[j].fadeToWith(0.25f, false, false, 0);
            }
        }
        // Stored last so the checks above compare against the previous layout.
        this.visibleCount = n;
        return 0;
    }

    /**
     * Drops the column's selected-row index and resets its list's visibility. Pass false when
     * several columns are cleared in a row, then call layoutSlots once.
     */
    public final int clearSlot(final int n, final boolean b) {
        this.pendingIndex[n] = -1;
        this.slotViews[n].resetVisibility();
        if (b) {
            this.layoutSlots();
        }
        return 0;
    }

    @Override
    public final int drawLayer(final SlotSprite slotSprite, final int n, final int n2, final boolean b) {
        if (!b) {
            if (n2 == 200) {
                this.buildSlotWidget(slotSprite, n, 0, this.slotItems[1]);
            }
            else if (n2 == 201) {
                this.buildSlotWidget(slotSprite, n, 1, this.slotItems[2]);
            }
            else if (n2 == 202) {
                this.buildSlotWidget(slotSprite, n, 2, this.slotItems[3]);
            }
            else if (n2 == 203) {
                this.buildSlotWidget(slotSprite, n, 3, this.slotItems[4]);
            }
            else if (n2 == 204) {
                this.buildSlotWidget(slotSprite, n, 4, this.slotItems[5]);
            }
            else if (n2 == 205) {
                this.buildSlotWidget(slotSprite, n, 5, this.slotItems[6]);
            }
            else if (n2 == 206) {
                this.buildSlotWidget(slotSprite, n, 6, this.slotItems[7]);
            }
            else if (n2 == 207) {
                this.buildSlotWidget(slotSprite, n, 7, null);
            }
            else if (n2 == 160) {
                this.resetScroll(slotSprite, 0);
            }
            else if (n2 == 161) {
                this.resetScroll(slotSprite, 1);
            }
            else if (n2 == 162) {
                this.resetScroll(slotSprite, 2);
            }
            else if (n2 == 163) {
                this.resetScroll(slotSprite, 3);
            }
            else if (n2 == 164) {
                this.resetScroll(slotSprite, 4);
            }
            else if (n2 == 165) {
                this.resetScroll(slotSprite, 5);
            }
            else if (n2 == 166) {
                this.resetScroll(slotSprite, 6);
            }
            else if (n2 == 167) {
                this.resetScroll(slotSprite, 7);
            }
        }
        else if (n2 == 200) {
            this.checkSlotState(slotSprite, n, 0);
        }
        else if (n2 == 201) {
            this.checkSlotState(slotSprite, n, 1);
        }
        else if (n2 == 202) {
            this.checkSlotState(slotSprite, n, 2);
        }
        else if (n2 == 203) {
            this.checkSlotState(slotSprite, n, 3);
        }
        else if (n2 == 204) {
            this.checkSlotState(slotSprite, n, 4);
        }
        else if (n2 == 205) {
            this.checkSlotState(slotSprite, n, 5);
        }
        else if (n2 == 206) {
            this.checkSlotState(slotSprite, n, 6);
        }
        else if (n2 == 207) {
            this.checkSlotState(slotSprite, n, 7);
        }
        return 0;
    }

    /**
     * Clears every column's selection and visibility, then lays out once.
     */
    public final int clearAllSlots() {
        for (int i = 0; i < 8; ++i) {
            this.pendingIndex[i] = -1;
            this.slotViews[i].resetVisibility();
        }
        this.layoutSlots();
        return 0;
    }

    /**
     * Applies only when the chosen item has visible children. The column owner's
     * removeChildIfPresent runs, then the chain is rebuilt from column 1. Columns up to and
     * including the owner's column are only cleared, and columns after it are rebuilt. For
     * example, with the owner in column 2, columns 0 to 2 are cleared and columns 3 to 7
     * refreshed; empty columns are always refreshed, which empties their lists.
     */
    public final int moveItem(final Owner cell, final Owner cell2) {
        if (cell2.hasVisibleChildren()) {
            cell.removeChildIfPresent(cell2);
            boolean b = true;
            this.fillSlotsFrom(1);
            if (cell2.isNamed()) {
                this.onItemRenamed(cell2.getName(), cell.getName());
            }
            for (int i = 0; i < 8; ++i) {
                if (!b || this.slotItems[i] == null) {
                    this.refreshSlot(i);
                }
                else {
                    this.clearSlot(i, false);
                }
                if (this.slotItems[i] == cell) {
                    b = false;
                }
            }
            this.layoutSlots();
        }
        return 0;
    }

    /**
     * No-op when the owner has no child with that name.
     */
    public final int moveItemByName(final Owner cell, final String s) {
        final Owner child = cell.findChildByName(s);
        if (child != null) {
            this.moveItem(cell, child);
        }
        return 0;
    }

    /**
     * Gives a "+" row its primary slot as its event value instead of a packed index.
     */
    public final int resetScroll(final SlotSprite slotSprite, final int n) {
        slotSprite.setFontId(slotSprite.getPrimarySlot());
        return 0;
    }

    public final int onItemRenamed(final String str, final String str2) {
        return 0;
    }

    /**
     * Builds the item tree again from the store (after undo, redo or a write to a set) and
     * refills the columns; the selected chain lives on the definitions, so it is kept.
     */
    public final int reloadItems() {
        if (this.slotItems[0] != null) {
            // Edits not yet written are written first.
            this.slotItems[0].dispose(true);
            // A fresh root is read from the store, and the chain below it is rebuilt from the
            // selections stored on the definitions.
            this.slotItems[0] = new Owner().reset(false);
            this.fillSlotsFrom(1);
            this.refreshAllSlots();
            // Recording the version here keeps update's poll from reloading again for the same
            // change.
            this.storeVersion = Services.getInstance().version;
        }
        return 0;
    }

    /**
     * Fills one row template for item n of column n2; cell is the next column's owner, marking the
     * selected row. Every interactive widget gets the packed value: column 2, row 5 gives
     * (2<<16)+5 = 131077, which handlers unpack with >>16 to 2 and &0xFFFF to 5. Rows of 65536 or
     * more would spill into the column bits.
     */
    public final int buildSlotWidget(final SlotSprite slotSprite, final int n, final int n2, final Owner cell) {
        if (n >= this.slotModels[n2].size()) {
            return 0;
        }
        final Owner cell2 = this.slotModels[n2].get(n);
        final int type = cell2.getType();
        // slot column in the high 16 bits, row in the low 16 bits
        final int n3 = (n2 << 16) + n;
        // A touched item briefly shows highlight 211 at full alpha, which then fades out.
        if (cell2.isTouched()) {
            final SceneNode3 highlight = slotSprite.getRectangle(211, true);
            highlight.setEnabled(true);
            highlight.setAlpha(1.0f);
            highlight.fadeToWith(0.4f, false, false, 0);
        }
        // Type 5 rows get the menu button. Other rows get the help button when they have a
        // description, and the reset button only when they differ from their definition.
        if (type == 5) {
            final SceneNode3 textChild = slotSprite.getTextButton(230, true);
            textChild.setEnabled(true);
            textChild.setFontId(n3);
        }
        else {
            if (cell2.getDescription().length() != 0) {
                final SceneNode3 textChild2 = slotSprite.getTextButton(231, true);
                textChild2.setEnabled(true);
                textChild2.setFontId(n3);
            }
            if (cell2.isValidType() && !cell2.matchesDefinition()) {
                final SceneNode3 textChild3 = slotSprite.getTextButton(232, true);
                textChild3.setEnabled(true);
                textChild3.setFontId(n3);
            }
            else {
                slotSprite.getTextButton(232, true).setEnabled(false);
            }
        }
        // Drawing the selected row records its index, which layoutSlots later uses to scroll that
        // row into place.
        if (cell != null && cell2 == cell) {
            slotSprite.getTextFitLabel(210, false).setText2("editor/basic_box_selected");
            this.pendingIndex[n2] = n;
        }
        else {
            slotSprite.getTextFitLabel(210, false).setText2("editor/basic_box");
        }
        SceneNode3 sceneNode2;
        // The first matching case picks the template, in this order: type 5, types 6 and 7, source
        // path, secondary payload, payload, type 1, type 8, type 4, bounds, then plain text. An
        // item with a payload therefore gets a dropdown whatever its type.
        if (type == 5) {
            final SceneNode3 sceneNode = sceneNode2 = slotSprite.findNode(220, true);
            sceneNode.getTextFitLabel(244, true).setEnabled(cell2.hasVisibleChildren());
            if (cell2 != cell) {
                sceneNode.getRichTextLabel(240, true).setBorderColor(13553358);
                sceneNode.getRichTextLabel(240, true).setEffect(0);
            }
            else {
                sceneNode.getRichTextLabel(240, true).setBorderColor(0);
                sceneNode.getRichTextLabel(240, true).setEffect(4);
            }
        }
        else if (type == 6 || type == 7) {
            final SceneNode3 sceneNode3 = sceneNode2 = slotSprite.findNode(221, true);
            if (type == 7) {
                sceneNode3.getRichTextLabel(244, true).setText3(String.valueOf(cell2.countChildren()));
            }
            else {
                sceneNode3.getRichTextLabel(244, true).setEnabled(false);
            }
            sceneNode3.getTextFitLabel(244, true).setEnabled(cell2.hasVisibleChildren());
            if (cell2 != cell) {
                sceneNode3.getRichTextLabel(240, true).setBorderColor(13553358);
                sceneNode3.getRichTextLabel(240, true).setEffect(0);
            }
            else {
                sceneNode3.getRichTextLabel(240, true).setBorderColor(0);
                sceneNode3.getRichTextLabel(240, true).setEffect(4);
            }
        }
        else if (cell2.hasSourcePath()) {
            final SceneNode3 sceneNode4 = sceneNode2 = slotSprite.findNode(227, true);
            final String stringValue = cell2.getStringValue();
            sceneNode4.getRichTextLabel(247, true).setText3(stringValue);
            sceneNode4.getTextFitLabel(233, true).setEnabled(stringValue.compareTo("") != 0);
            sceneNode4.getRichTextLabel(247, true).setFontId(n3);
            sceneNode4.getRichTextLabel(240, true).setBorderColor(ConditionalValues.selectInt(cell2.matchesDefinition(), 13553358, 15844367));
        }
        else if (cell2.hasSecondaryPayload()) {
            final SceneNode3 sceneNode5 = sceneNode2 = slotSprite.findNode(228, true);
            final String describe = cell2.describe();
            sceneNode5.getRichTextLabel(248, true).setText3(describe);
            sceneNode5.getTextFitLabel(233, true).setEnabled(describe.compareTo("") != 0);
            sceneNode5.getRichTextLabel(248, true).setFontId(n3);
            sceneNode5.getRichTextLabel(240, true).setBorderColor(ConditionalValues.selectInt(cell2.matchesDefinition(), 13553358, 15844367));
        }
        else if (cell2.hasPayload()) {
            final SceneNode3 sceneNode6 = sceneNode2 = slotSprite.findNode(222, true);
            final String secondaryPayload = cell2.getStringValue();
            sceneNode6.getRichTextLabel(245, true).setText3(secondaryPayload);
            sceneNode6.getTextFitLabel(233, true).setEnabled(secondaryPayload.compareTo("") != 0);
            sceneNode6.getRichTextLabel(245, true).setFontId(n3);
            sceneNode6.getRichTextLabel(240, true).setBorderColor(ConditionalValues.selectInt(cell2.matchesDefinition(), 13553358, 15844367));
        }
        else if (type == 1) {
            final SceneNode3 sceneNode7 = sceneNode2 = slotSprite.findNode(226, true);
            sceneNode7.getTextFitLabel(243, true).setFontId(n3);
            final boolean booleanValue = cell2.getBoolValue();
            final TextFitLabel label = sceneNode7.getTextFitLabel(243, true);
            if (booleanValue) {
                label.setMirrorX(false);
                sceneNode7.getRichTextLabel(249, true).setBorderColor(4259839);
                sceneNode7.getRichTextLabel(250, true).setBorderColor(13553358);
            }
            else {
                label.setMirrorX(true);
                sceneNode7.getRichTextLabel(249, true).setBorderColor(13553358);
                sceneNode7.getRichTextLabel(250, true).setBorderColor(4259839);
            }
            sceneNode7.getRichTextLabel(240, true).setBorderColor(ConditionalValues.selectInt(cell2.matchesDefinition(), 13553358, 15844367));
        }
        else if (type == 8) {
            final SceneNode3 sceneNode8 = sceneNode2 = slotSprite.findNode(229, true);
            sceneNode8.getTextButton(251, true).setFontId(n3);
        }
        else if (type == 4) {
            final SceneNode3 sceneNode9 = sceneNode2 = slotSprite.findNode(225, true);
            final TextInputField inputField = sceneNode9.getTextInput(241, true);
            inputField.setText3(MiscUtils.toHexString(cell2.getIntValue()));
            inputField.setFontId(n3);
            sceneNode9.getTextButton(246, true).setFontId(n3);
            sceneNode9.getTextButton(246, true).setBorderColor(cell2.getIntValue());
            sceneNode9.getRichTextLabel(240, true).setBorderColor(ConditionalValues.selectInt(cell2.matchesDefinition(), 13553358, 15844367));
        }
        else if (cell2.hasBounds()) {
            final SceneNode3 sceneNode10 = sceneNode2 = slotSprite.findNode(224, true);
            final Slider slider = sceneNode10.getSlider(242, true);
            final TextInputField inputField2 = sceneNode10.getTextInput(241, true);
            slider.setFontId(n3);
            inputField2.setFontId(n3);
            slider.setLabel("editor/slider_fill");
            String text;
            if (type == 3) {
                final float floatValue = cell2.getFloatValue();
                slider.setRange(cell2.getMaxFloat(), cell2.getWidth(), false);
                if (cell2.hasDetails()) {
                    slider.setCurved(true);
                }
                slider.setValue(floatValue);
                text = MiscUtils.formatFloat(floatValue, cell2.getPrecision());
            }
            else {
                final int intValue = cell2.getIntValue();
                slider.setRange(cell2.getMinInt(), cell2.getMaxInt(), false);
                if (cell2.hasDetails()) {
                    slider.setCurved(true);
                }
                slider.setValue(intValue);
                slider.setSnapToInt(true);
                text = String.valueOf(intValue);
            }
            inputField2.setText3(text);
            sceneNode10.getRichTextLabel(240, true).setBorderColor(ConditionalValues.selectInt(cell2.matchesDefinition(), 13553358, 15844367));
        }
        else {
            final SceneNode3 sceneNode11 = sceneNode2 = slotSprite.findNode(223, true);
            final TextInputField inputField3 = sceneNode11.getTextInput(241, true);
            inputField3.setFontId(n3);
            inputField3.setText3((type == 3) ? MiscUtils.formatFloat(cell2.getFloatValue(), cell2.getPrecision()) : ((type == 0) ? cell2.getStringValue() : String.valueOf(cell2.getIntValue())));
            sceneNode11.getTextFitLabel(233, true).setEnabled(inputField3.getText2().compareTo("") != 0);
            sceneNode11.getRichTextLabel(240, true).setBorderColor(ConditionalValues.selectInt(cell2.matchesDefinition(), 13553358, 15844367));
        }
        // Only the chosen template is enabled here. Label 240 holds the item's name, and its
        // border colour elsewhere shows whether the item matches its definition.
        sceneNode2.setEnabled(true);
        sceneNode2.getRichTextLabel(240, true).setText3(cell2.getName());
        return 0;
    }

    /**
     * Rebuilds one column from its owner. A null owner leaves the list emptied and the rest
     * untouched, including pendingIndex.
     */
    public final int refreshSlot(final int n) {
        this.slotModels[n].clear();
        if (this.slotItems[n] != null) {
            this.slotLabels[n].setEnabled(true);
            this.slotItems[n].collectVisible(this.slotModels[n]);
            this.slotViews[n].clearSlots();
            this.slotViews[n].insertSlots(200 + n, this.slotModels[n].size(), -1);
            // Group owners get one extra "+" row (type 160+n) after their items.
            if (this.slotItems[n].isGroup()) {
                this.slotViews[n].insertSlots(160 + n, 1, -1);
            }
            // Reset here, and set again by buildSlotWidget when the selected row is drawn.
            this.pendingIndex[n] = -1;
            this.slotViews[n].relayout(false);
        }
        return 0;
    }

    @Override
    public final int onEmptyState() {
        final Widget a2 = this.getRootWidget();
        final float n = 0.0f;
        final float n2 = 0.0f;
        final float n3 = 1.0f;
        final float n4 = 1.0f;
        final int n5 = -1;
        final float n6 = 0.0f;
        final float n7 = 0.0f;
        final int n8 = 10;
        final int n9 = 0;
        Widget.createScaledImage(a2, n6, n7, 640.0f, 960.0f, n9, n8, "editor/background", n5, n, n2, n3, n4);
        final Widget frame = Widget.createFrame(a2, 0.0f, 0.0f, 640.0f, 50.0f, 64, 11, "editor/file_menu_bar", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        frame.setLeftInset(100);
        Widget.createSpriteButton(frame, 0.0f, 5.0f, 40.0f, 40.0f, 608, 20, "editor/back_arrow", "", false, 0.0f, false);
        // Undo and Redo are created not touchable; update enables them through getTextButton as
        // recording state changes.
        final Widget spriteButton = Widget.createSpriteButton(frame, 110.0f, 5.0f, 100.0f, 40.0f, 1138, 52, "editor/button_grey", "", false, 0.0f, false);
        spriteButton.setTouchable(false);
        Widget.createLabelWithImage(spriteButton, 0.0f, 0.0f, 100.0f, 40.0f, 0, 52, "Undo", "txt", 26.0f, 16777215, 0, 0, false, false);
        final Widget spriteButton2 = Widget.createSpriteButton(frame, 10.0f, 5.0f, 100.0f, 40.0f, 1138, 53, "editor/button_grey", "", false, 0.0f, false);
        spriteButton2.setTouchable(false);
        Widget.createLabelWithImage(spriteButton2, 0.0f, 0.0f, 100.0f, 40.0f, 0, 53, "Redo", "txt", 26.0f, 16777215, 0, 0, false, false);
        // Column 0 is 222 wide, and its list (110) is 200 wide and 910 high below the 50-high bar.
        final Widget spacer = Widget.createSpacer(a2, 0.0f, 50.0f, 222.0f, 910.0f, 424, 100);
        spacer.setTouchable(false);
        final Widget toggle = Widget.createToggle(spacer, 0.0f, 1.0f, 200.0f, 910.0f, 0, 110, false);
        final Widget emptyNode = Widget.createEmptyNode(toggle, 0.0f, 0.0f, 200.0f, 62.0f, 64, 160);
        final float n10 = -6.0f;
        final float n11 = -2.0f;
        final float n12 = 212.0f;
        final float n13 = 73.0f;
        final int n14 = 0;
        final int n15 = 210;
        final String text2 = "editor/basic_box";
        final int n16 = -1;
        final float n17 = 0.0f;
        final float n18 = 0.0f;
        final float n19 = 1.0f;
        final float n20 = 1.0f;
        Widget.createScaledImage(emptyNode, n10, n11, n12, n13, n14, n15, text2, n16, n17, n18, n19, n20);
        Widget.createLabelWithImage(emptyNode, 0.0f, 1.0f, 200.0f, 60.0f, 0, 240, "+", "txt", 30.0f, 4259839, 0, 0, false, false);
        final Widget scaledImage = Widget.createScaledImage(emptyNode, 0.0f, 0.0f, 150.0f, 40.0f, 30, 240, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        scaledImage.setAlternateAlpha(0.5f);
        // Item row template: highlight 211, box 210 and the help, reset and menu buttons (231,
        // 232, 230), followed by one hidden sub-template per item kind.
        final Widget emptyNode2 = Widget.createEmptyNode(toggle, 0.0f, 0.0f, 200.0f, 62.0f, 64, 200);
        final Widget picture = Widget.createPicture(emptyNode2, 0.0f, 0.0f, 200.0f, 62.0f, 0, 211, 2600544);
        picture.setTouchable(false);
        picture.setAlternateAlpha(0.8f);
        Widget.createScaledImage(emptyNode2, -6.0f, -2.0f, 212.0f, 73.0f, 0, 210, "editor/basic_box", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        final Widget spriteButton3 = Widget.createSpriteButton(emptyNode2, 1.0f, 2.0f, 20.0f, 20.0f, 10, 231, "editor/help", "", false, 0.0f, false);
        spriteButton3.setTouchable(false);
        final Widget spriteButton4 = Widget.createSpriteButton(emptyNode2, 1.0f, 2.0f, 20.0f, 20.0f, 18, 232, "editor/reset", "", false, 0.0f, false);
        spriteButton4.setTouchable(false);
        final Widget spriteButton5 = Widget.createSpriteButton(emptyNode2, 1.0f, 2.0f, 20.0f, 20.0f, 10, 230, "editor/menu", "", false, 0.0f, false);
        spriteButton5.setTouchable(false);
        // Sub-templates by id: 220 type 5, 221 types 6 and 7, 222 payload dropdown (245), 228
        // secondary dropdown (248), 223 text field, 224 slider (242), 225 colour (246), 226
        // boolean (243), 229 action button (251), 227 source-path dropdown (247). Each has name
        // label 240.
        final Widget spacer2 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 220);
        spacer2.setTouchable(false);
        final float n21 = 0.0f;
        final float n22 = 0.0f;
        final float n23 = 200.0f;
        final float n24 = 30.0f;
        final int n25 = 30;
        final int n26 = 240;
        final String text3 = "txt";
        final float n27 = 20.0f;
        final int n28 = 13553358;
        final int n29 = 0;
        final int n30 = 0;

        Widget.createLabelWithImage(spacer2, n21, n22, n23, n24, n25, n26, "", text3, n27, n28, n29, n30, false, false);
        Widget.createScaledImage(spacer2, 1.0f, 0.0f, 18.0f, 18.0f, 22, 244, "editor/arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        final Widget spacer3 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 221);
        spacer3.setTouchable(false);
        Widget.createLabelWithImage(spacer3, 0.0f, 1.0f, 200.0f, 24.0f, 30, 240, "", "txt", 20.0f, 13553358, 0, 0, false, false);
        Widget.createLabelWithImage(spacer3, 15.0f, 0.0f, 18.0f, 18.0f, 22, 244, "", "txt", 16.0f, 4259839, 0, 2, false, false);
        Widget.createScaledImage(spacer3, 1.0f, 0.0f, 18.0f, 18.0f, 22, 244, "editor/arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        final Widget spacer4 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 222);
        spacer4.setTouchable(false);
        Widget.createLabelWithImage(spacer4, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false, false);
        final Widget spriteButton6 = Widget.createSpriteButton(spacer4, 0.0f, 2.0f, 194.0f, 28.0f, 28, 245, "editor/dropdown_menu", "", false, 0.0f, false);
        Widget.createScaledImage(spriteButton6, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLabelWithImage(spriteButton6, 0.0f, 0.0f, 194.0f, 28.0f, 0, 245, "", "txt", 20.0f, 4259839, 0, 0, false, false);
        final Widget spacer5 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 228);
        spacer5.setTouchable(false);
        Widget.createLabelWithImage(spacer5, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false, false);
        final Widget spriteButton7 = Widget.createSpriteButton(spacer5, 0.0f, 2.0f, 194.0f, 28.0f, 28, 248, "editor/dropdown_menu", "", false, 0.0f, false);
        Widget.createScaledImage(spriteButton7, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLabelWithImage(spriteButton7, 0.0f, 0.0f, 194.0f, 28.0f, 0, 248, "", "txt", 20.0f, 4259839, 0, 0, false, false);
        final Widget spacer6 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 223);
        spacer6.setTouchable(false);
        Widget.createLabelWithImage(spacer6, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false, false);
        final Widget scaledImage5 = Widget.createScaledImage(spacer6, 0.0f, 2.0f, 194.0f, 28.0f, 28, 241, "editor/input_field", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createScaledImage(scaledImage5, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLinkedText(scaledImage5, 0.0f, 0.0f, 194.0f, 28.0f, 0, 241, "", "txt", 20.0f, 4259839, 0, 0, false);
        final Widget spacer7 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 224);
        spacer7.setTouchable(false);
        Widget.createLabelWithImage(spacer7, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 16777215, 0, 0, false, false);
        Widget.createScaledImage(spacer7, 3.0f, 3.0f, 58.0f, 26.0f, 12, 241, "editor/slider_numeric_input", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLinkedText(spacer7, 3.0f, 3.0f, 58.0f, 26.0f, 12, 241, "", "txt", 14.0f, 4259839, 0, 0, false);
        Widget.createLabel(spacer7, 3.0f, 4.0f, 130.0f, 24.0f, 20, 242, "editor/slider_field", "editor/slider_knob", false);
        final Widget spacer8 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 225);
        spacer8.setTouchable(false);
        Widget.createLabelWithImage(spacer8, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false, false);
        final Widget scaledImage8 = Widget.createScaledImage(spacer8, 3.0f, 2.0f, 163.0f, 28.0f, 12, 241, "editor/input_field", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createScaledImage(scaledImage8, 0.0f, 0.0f, 160.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLinkedText(scaledImage8, 0.0f, 0.0f, 163.0f, 28.0f, 0, 241, "", "txt", 20.0f, 4259839, 0, 0, false);
        Widget.createSpriteButton(spacer8, 3.0f, 3.0f, 27.0f, 27.0f, 20, 246, "editor/color_clicker_box", "", false, 0.0f, false);
        final Widget spacer9 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 226);
        spacer9.setTouchable(false);
        Widget.createLabelWithImage(spacer9, 0.0f, 2.0f, 198.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false, false);
        final Widget spriteButton8 = Widget.createSpriteButton(spacer9, 0.0f, 2.0f, 107.0f, 28.0f, 28, 243, "", "", false, 0.0f, false);
        Widget.createScaledImage(spriteButton8, 0.0f, 0.0f, 107.0f, 28.0f, 30, 243, "editor/boolean_button", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLabelWithImage(spriteButton8, 0.0f, 0.0f, 53.0f, 28.0f, 14, 249, "on", "txt", 20.0f, 4259839, 0, 0, false, false);
        Widget.createLabelWithImage(spriteButton8, 0.0f, 0.0f, 53.0f, 28.0f, 22, 250, "off", "txt", 20.0f, 13553358, 0, 0, false, false);
        final Widget spacer10 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 229);
        spacer10.setTouchable(false);
        final Widget labelWithImage4 = Widget.createLabelWithImage(Widget.createSpriteButton(spacer10, 0.0f, 22.0f, 190.0f, 34.0f, 26, 251, "editor/button_blue", "", false, 0.0f, false), 0.0f, 0.0f, 190.0f, 34.0f, 0, 240, "on", "txt", 20.0f, 4259839, 0, 0, false, false);
        labelWithImage4.setLeftInset(1);
        final Widget spacer11 = Widget.createSpacer(emptyNode2, 0.0f, 1.0f, 200.0f, 60.0f, 0, 227);
        spacer11.setTouchable(false);
        Widget.createLabelWithImage(spacer11, 0.0f, 1.0f, 200.0f, 30.0f, 0, 240, "", "txt", 20.0f, 13553358, 0, 0, false, false);
        final Widget spriteButton9 = Widget.createSpriteButton(spacer11, 0.0f, 2.0f, 194.0f, 28.0f, 28, 247, "editor/dropdown_menu", "", false, 0.0f, false);
        Widget.createScaledImage(spriteButton9, 0.0f, 0.0f, 164.0f, 26.0f, 30, 233, "editor/input_glow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLabelWithImage(spriteButton9, 0.0f, 0.0f, 194.0f, 28.0f, 28, 247, "True", "txt", 24.0f, 4259839, 0, 0, false, false);
        // the remaining columns reuse the first column's templates
        for (int i = 1; i < 8; ++i) {
            // Columns 1 to 7 are 202 wide, get container 100+i and list 110+i, and their row
            // templates 200+i and 160+i are set to follow column 0's templates.
            final Widget spacer12 = Widget.createSpacer(a2, 0.0f, 50.0f, 202.0f, 910.0f, 424, i + 100);
            spacer12.setTouchable(false);
            final Widget toggle2 = Widget.createToggle(spacer12, 0.0f, 1.0f, 200.0f, 910.0f, 0, i + 110, false);
            Widget.createEmptyNode(toggle2, 0.0f, 0.0f, 200.0f, 62.0f, 64, i + 200).setParent(emptyNode2, true);
            Widget.createEmptyNode(toggle2, 0.0f, 0.0f, 200.0f, 62.0f, 64, i + 160).setParent(emptyNode, true);
        }
        this.layoutAll(0.0f);
        return 0;
    }

    /**
     * pendingIndex is reset for every column here because refreshSlot resets it only for columns
     * that have an owner. Layout then runs once.
     */
    public final int refreshAllSlots() {
        for (int i = 0; i < 8; ++i) {
            this.pendingIndex[i] = -1;
            this.refreshSlot(i);
        }
        this.layoutSlots();
        return 0;
    }

    /**
     * Starts at column i, never below 1, so the root is never replaced. Each column takes
     * findChildWithDefinition of the column before it.
     */
    public final int fillSlotsFrom(int i) {
        if (i < 1) {
            i = 1;
        }
        if (LevelEditScene.activeLevelKey.compareTo(this.pendingLevelKey) == 0) {
            while (i < 8) {
                this.slotItems[i] = this.slotItems[i - 1].findChildWithDefinition();
                // The first missing child ends the chain and nulls every column after it; for
                // example, a null at column 3 clears columns 3 to 7.
                if (this.slotItems[i] == null) {
                    while (i < 8) {
                        this.slotItems[i] = null;
                        ++i;
                    }
                    break;
                }
                if (this.slotItems[i].isNamed()) {
                    this.onItemRenamed(this.slotItems[i].getName(), this.slotItems[i - 1].getName());
                }
                ++i;
            }
        }
        else {
            // A different level key clears all recorded actions instead of rebuilding the chain.
            ActionRecorder.clearAll();
        }
        LevelEditScene.activeLevelKey = this.pendingLevelKey;
        return 0;
    }

    @Override
    public final int updateStage(final float n) {
        super.updateStage(n);
        SceneNode3 s = null;
        for (int i = 0; i < 7; ++i) {
            if (this.leftBorders[i] != null) {
                SceneNode3 slotWidget = null;
                if (this.slotItems[i + 1] != null) {
                    // The selected row is where the next column's owner appears in this column's
                    // model; a row not found leaves no widget.
                    final int index = this.slotModels[i].indexOf(this.slotItems[i + 1], 0);
                    if (index >= 0) {
                        slotWidget = this.slotViews[i].findItemByType(index);
                    }
                }
                if (s != null) {
                    final float n2 = s.getWorldX() + s.getScaledWidth();
                    final float worldY = s.getWorldY();
                    final float n3 = worldY + s.getScaledHeight();
                    final float worldX = this.slotViews[i].getWorldX();
                    // Content top in world space: a list at y 50 scrolled to -200 puts its content
                    // top at 250. The content bottom adds the content length.
                    final float n4 = this.slotViews[i].getWorldY() - this.slotViews[i].getScrollOffset();
                    final float n5 = n4 + this.slotViews[i].getContentLength();
                    this.leftBorders[i].layoutAt(n2, worldY, worldX, n4);
                    this.rightBorders[i].layoutAt(n2, n3, worldX, n5);
                    this.leftBorders[i].setEnabled(true);
                    this.rightBorders[i].setEnabled(true);
                }
                else {
                    this.leftBorders[i].setEnabled(false);
                    this.rightBorders[i].setEnabled(false);
                }
                // Carried to the next column's pass as that column's connector source.
                s = slotWidget;
            }
        }
        return 0;
    }

    @Override
    public final DifferenceOperator getTree() {
        return LevelEditScene.sceneType;
    }
}
