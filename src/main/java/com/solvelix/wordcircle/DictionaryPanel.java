/*
 * Shows a modal panel that lists a JSON-like tree as indented text rows, one row per node, where
 * object and array rows can be folded. show builds the widgets, fades them in and registers the
 * panel as an overlay actor. buildTree flattens the tree into listView, and rebuildTree sizes the
 * virtual list, whose slots drawLayer fills from listView by index. A row event toggles a path key
 * in toggledKeys and rebuilds the list; close starts the fade-out once, and update later removes
 * the panel.
 */
package com.solvelix.wordcircle;

class DictionaryPanel extends BaseScreen {
	/**
	 * When this is true, nodes start folded and toggledKeys lists the unfolded ones; when it is
	 * false, the reverse holds.
	 */
	boolean collapseAll;
	TextSource dictionary;
	/**
	 * Path keys of the nodes that were toggled, which buildTree compares against collapseAll.
	 */
	StringComparator6 toggledKeys;
	/**
	 * Flat rows from buildTree; each pair holds the display text as key and the node's path as
	 * value, and drawLayer reads them by row index.
	 */
	StringPairList listView;
	float panelWidth;
	float closeX;
	float closeY;
	float listTop;
	float listWidth;
	float listHeight;
	TextBlock mainPanel;
	RectangleSprite overlay6;
	boolean closing;
	
	public DictionaryPanel() {
		collapseAll = false;
		dictionary = null;
		StringComparator6 expanded = new StringComparator6();
		expanded.init();
		toggledKeys = expanded;
		StringPairList list = new StringPairList();
		list.getSelf();
		listView = list;
		panelWidth = 594.0f;
		closeX = 0.0f;
		closeY = 0.0f;
		listTop = 26.0f;
		listWidth = 552.0f;
		listHeight = 820.0f;
		mainPanel = null;
		overlay6 = null;
		closing = false;
	}
	
	@Override
	public final boolean onBackPressed() {
		close();
		return true;
	}
	
	@Override
	public final int onNodeEvent(int command, PooledValue data, PooledValue extra) {
		// Events are ignored once close has started, so rows can't be toggled during the fade-out.
		if (closing) {
			return 0;
		}
		if (command == 30) {
			close();
		} else if (command == 60) {
			String key = extra.getString();
			if (toggledKeys.contains(key)) {
				toggledKeys.remove(key);
			} else {
				toggledKeys.put(key, true);
			}
			rebuildTree();
		}
		return 0;
	}
	
	public final DictionaryPanel show(TextSource root, boolean collapseEverything) {
		super.init("dictionary");
		collapseAll = collapseEverything;
		dictionary = root;
		// rebuildTree below clears listView and builds it again, and it also fills the list slots.
		buildTree(root, null);
		layoutPanels(false, false);
		render();
		// These lookups need the widgets made by layoutPanels and render, so they must follow
		// those calls.
		mainPanel = getTextBlock(10, true);
		overlay6 = getRectangle(1, true);
		FadingSprite.obtain(mainPanel, 0.4f, 512);
		overlay6.fadeTo(0.25f, false);
		SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);
		ClockSource.addOverlayActor(this);
		// Runs after the widgets exist; it rebuilds listView from scratch and sizes the virtual
		// list to the row count.
		rebuildTree();
		resetCamera(overlay6);
		return this;
	}
	
	@Override
	public final int onAfterRefresh() {
		resetCamera(overlay6);
		return 0;
	}
	
	public final int close() {
		if (!closing) {
			// Runs once; update removes the panel when mainPanel.hasTouchAt(0, true) turns false.
			closing = true;
			mainPanel.fadeToWith(0.25f, false, false, 0);
			mainPanel.exitToTop(0.25f, 0);
			overlay6.fadeToWith(0.25f, false, false, 0);
			SoundPlayer.playSound("ui_slide_out", 0, 1.0f, 0, false, false);
		}
		return 0;
	}
	
	// Flattens the tree into indented rows; a node is folded when its presence in toggledKeys differs from collapseAll.
	public final int buildTree(TextSource source, StringList3 path) {
		if (source == null) {
			return 0;
		}
		if (path == null) {
			path = new StringList3();
			path.reset();
		}
		int depth = path.size();
		// The prefix is a bar plus four spaces per level, so depth 2 gives "|" and 8 spaces. The
		// path key is the dot-joined path with the depth appended, so ["items", "3"] gives
		// "items.32".
		String prefix = "|" + MiscUtils.repeatString(" ", depth * 4);
		String currentPath = MiscUtils.joinStrings(".", path) + depth;
		String caption = path.peekLast();
		if (caption.length() == 0) {
			caption = "root";
		}
		// A folded object row ends in {...}. An unfolded one is followed by its children, each key
		// pushed onto the shared path before recursing and popped after, so each sibling sees the
		// right path.
		if (source.getObject() != null) {
			if (toggledKeys.contains(currentPath) != collapseAll) {
				String item = prefix + "- " + caption + ": {...}";
				StringPair pair = new StringPair();
				pair.set(item, currentPath, true);
				listView.add(pair);
			} else {
				String item = prefix + "+ " + caption + ":";
				StringPair pair = new StringPair();
				pair.set(item, currentPath, true);
				listView.add(pair);
				NodeStack3 nodes = source.getObject().getMap().keys();
				while (nodes.hasItems()) {
					StringTreeNode entry = nodes.pop();
					path.add(entry.getKey());
					buildTree(entry.getValue(), path);
					path.popLast();
				}
			}
		} else if (source.getNone() != null) {
			// Array children use their index as the path segment; otherwise they are handled the
			// same way as object children.
			if (toggledKeys.contains(currentPath) != collapseAll) {
				String item = prefix + "- " + caption + ": [...]";
				StringPair pair = new StringPair();
				pair.set(item, currentPath, true);
				listView.add(pair);
			} else {
				String item = prefix + "+ " + caption + ":";
				StringPair pair = new StringPair();
				pair.set(item, currentPath, true);
				listView.add(pair);
				JsonArray2 array = source.getNone();
				int c = array.size();
				int i = 0;
				while (i < c) {
					path.add(String.valueOf(i));
					buildTree(array.getObject(i), path);
					path.popLast();
					i++;
				}
			}
		} else {
			// A leaf row shows the value's text and is stored with flag false, unlike the
			// container rows.
			String item = prefix + "  " + caption + ": " + source.readText();
			StringPair pair = new StringPair();
			pair.set(item, currentPath, false);
			listView.add(pair);
		}
		return 0;
	}
	
	public final int rebuildTree() {
		listView.clear();
		buildTree(dictionary, null);
		// 80 is the id of the toggle list made in layoutPanels, and 155 is the row layer, matching
		// createEmptyNode there and the check in drawLayer.
		VirtualList list = getVirtualList(80, true);
		list.clearSlots();
		list.insertSlots(155, listView.getSize(), -1);
		list.relayout(false);
		return 0;
	}
	
	public final int layoutPanels(boolean vertical, boolean horizontal) {
		Widget originalRoot = getRootWidget();
		Widget root = originalRoot;
		Widget main;
		Widget panel;

		// Builds a 640 by 1200 backdrop at 0.6 alpha, the centred panel frame with its outline, a
		// close button with id 30, and a list with id 80 whose row template (layer 155) holds
		// button 60 and label 70.
		main = Widget.createPicture(originalRoot, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 16777215);
		main.setAlternateAlpha(0.6f);
		main.setTouchable(false);
		panel = Widget.createFrame(root, 0.0f, 0.0f, panelWidth, 900.0f, 30, 10, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		panel.setTouchable(false);
		panel.setStretch(0.5f, 0.5f);
		Widget.createFrame(panel, 0.0f, 0.0f, panelWidth, 900.0f, 0, 50, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		Widget.createSpriteButton(panel, closeX, closeY, 60.0f, 60.0f, 1138, 30, "redx", "click", false, 0.5f, false);
		main = Widget.createToggle(panel, 0.0f, listTop, listWidth, listHeight, 28, 80, false);
		main = Widget.createEmptyNode(main, 0.0f, 0.0f, listWidth, 30.0f, 64, 155);
		main = Widget.createSpriteButton(main, 0.0f, 0.0f, listWidth, 30.0f, 0, 60, "", "", false, 0.0f, false);
		Widget.createLabelWithImage(main, 0.0f, 0.0f, listWidth, 30.0f, 0, 70, "", "txt", 24.0f, 0, 0, 1, true, false);
		layoutAll(0.0f);
		return 0;
	}
	
	@Override
	public final int update(float deltaTime) {
		if (closing && !mainPanel.hasTouchAt(0, true)) {
			ClockSource.removeActorAndRaise(this, true);
		}
		return 0;
	}
	
	@Override
	public final int drawLayer(SlotSprite node, int index, int layer, boolean disabled) {
		// Only layer 155 rows are filled: the button gets the row's path and the label gets its
		// display text.
		if (!disabled && layer == 155) {
			StringPair pair = listView.getAt(index);
			node.getTextButton(60, true).setText(pair.value);
			node.getRichTextLabel(70, true).setText3(pair.key);
			node.getRichTextLabel(70, true).setEnabled(true);
		}
		return 0;
	}
}
