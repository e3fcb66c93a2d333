/*
 * Runs a circular letter wheel for a word game. setBoard or setLevel builds one letter tile and
 * one badge per letter, spaced evenly by angle, and layoutTiles places them on a ring sized from
 * the layer's width and height. Drag events call selectTileAt, which picks a tile through
 * findTileAt, grows or shrinks the selection, rebuilds currentWord and redraws lasso dots and
 * curved connectors through updateConnectors. On drag end the word goes to the board's submitWord,
 * and the result code chooses the feedback. resetTimer then keeps the selection on screen for 0.4
 * s, counted down in onAlphaChange, unless a new drag starts first.
 */
package com.solvelix.wordcircle;

class WordWheelLayer extends SceneNode3 {
	/**
	 * Tiles in slot order. layoutTiles places slot i at letterAngles[i], and shuffleTiles reorders
	 * only this list, never the angles.
	 */
	AlList letterTiles;
	RoundState wordBoard;
	/**
	 * Distance from the wheel centre to the tile centres, set by layoutTiles. findTileAt combines
	 * it with ringWidth to bound hits.
	 */
	float wheelRadius;
	float ringWidth;
	FloatList2 letterAngles;
	LrList letterBadges;
	Level level;
	float tileScale;
	AlList selectedTiles;
	TextFitLabel lastSelectedTile;
	AlList lassoLines;
	StrokeLineStack connectorLines;
	String currentWord;
	/**
	 * Local point of the last tile change. findTileAt uses it as the origin of the drag direction.
	 */
	float dragOffsetX;
	float dragOffsetY;
	/**
	 * Seconds left before a submitted selection is cleared; zero means no clear is pending.
	 */
	float resetTimer;
	TextFitLabel centerSprite;

	/**
	 * Each list is created here once. onDetach clears the lists but keeps the same objects.
	 */
	WordWheelLayer() {
		this.centerSprite = null;
		AlList tiles = new AlList();
		tiles.self();
		this.letterTiles = tiles;
		this.wordBoard = null;
		this.wheelRadius = 0.0F;
		this.ringWidth = 0.0F;
		FloatList2 angles = new FloatList2();
		angles.self();
		this.letterAngles = angles;
		LrList badges = new LrList();
		badges.init();
		this.letterBadges = badges;
		this.level = null;
		this.tileScale = 1.0F;
		AlList selected = new AlList();
		selected.self();
		this.selectedTiles = selected;
		this.lastSelectedTile = null;
		AlList lasso = new AlList();
		lasso.self();
		this.lassoLines = lasso;
		StrokeLineStack connectors = new StrokeLineStack();
		connectors.self();
		this.connectorLines = connectors;
		this.currentWord = "";
		this.dragOffsetX = 0.0F;
		this.dragOffsetY = 0.0F;
		this.resetTimer = 0.0F;
	}

	public static WordWheelLayer create(SceneNode3 parent, int order, Widget tile) {
		Object pooled = acquirePooledNode();
		WordWheelLayer layer = StringUtil.cast(WordWheelLayer.class, pooled);
		layer.initialize(parent, order, tile);
		return layer;
	}

	/**
	 * Pops a layer from pool 203; a new layer is tagged 0xcb, which is 203.
	 */
	public static Object acquirePooledNode() {
		ObjectPool6 pool = PoolableObject.getPool(203);
		if (pool.getSize() > 0) {
			return pool.pop();
		} else {
			WordWheelLayer layer = new WordWheelLayer();
			layer.setPoolIndex2(0xcb);
			return layer;
		}
	}

	@Override
	public final int onDrag(float x, float y) {
		// A drag that starts during the post-submit pause cancels the pause and drops the old
		// selection at once.
		if (this.resetTimer > 0.0F) {
			this.resetTimer = 0.0F;
			this.selectedTiles.clear();
			this.updateConnectors();
		}

		this.selectTileAt(x, y);
		return 0;
	}

	public final int initialize(SceneNode3 parent, int order, Widget tile) {
		this.initWithTemplate(parent, order, tile, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 0xffffff);
		// layoutTiles dereferences centerSprite, so the sprite must exist before the first layout.
		// layoutTiles sizes it to 1.025 times the wheel size and centres it.
		this.centerSprite = TextFitLabel.create(this, 0, 0.0F, 0.0F, 1.0F, 1.0F, "", 0xffffff, 0.0F, 0.0F, 1.0F, 1.0F, false);
		this.centerSprite.setRendererOption(-2);
		this.centerSprite.setSizeXY(0.5F, 0.5F);
		this.layoutTiles(false);
		return 0;
	}

	@Override
	public final int onDragMove(float x, float y) {
		this.selectTileAt(x, y);
		return 0;
	}

	public final int pulseSelectedTiles() {
		TcCursor cursor = this.selectedTiles.createIterator();

		while (cursor.hasMore()) {
			cursor.next().addRectShape(0.25F, 1.25F, 0);
		}

		return 0;
	}

	@Override
	public final int onDragEnd(float x, float y) {
		// Result codes: 1 pulses and 2 shakes, both tinted 2600544; 3 pulses and 4 shakes, both
		// tinted 0xf1c40f; 5 only tints and 6 shakes, both with 0xc0392b. Any other code gives no
		// feedback.
		RoundState board = this.wordBoard;
		if (board != null) {
			int result = board.submitWord(this.currentWord);
			if (result != 1) {
				if (result != 2) {
					int color = 0xf1c40f;
					if (result == 3) {
						this.pulseSelectedTiles();
						this.tintLines(color);
					} else if (result != 4) {
						color = 0xc0392b;
						if (result == 5) {
							this.tintLines(color);
						} else if (result == 6) {
							this.shakeSelectedTiles();
							this.tintLines(color);
						}
					} else {
						this.shakeSelectedTiles();
						this.tintLines(color);
					}
				} else {
					this.shakeSelectedTiles();
					this.tintLines(2600544);
				}
			} else {
				this.pulseSelectedTiles();
				this.tintLines(2600544);
			}
		}

		// This runs even without a board. The selection stays drawn for 0.4 s, while the word and
		// last tile reset now so the next drag starts a fresh word.
		this.resetTimer = 0.4F;
		this.currentWord = "";
		this.lastSelectedTile = null;
		return 0;
	}

	@Override
	public final boolean hitTest(float x, float y) {
		RoundState board = this.wordBoard;
		// Touches hit only while a board is attached and not paused.
		return board != null && !board.isPaused() ? super.hitTest(x, y) : false;
	}

	public final int shakeSelectedTiles() {
		TcCursor cursor = this.selectedTiles.createIterator();

		while (cursor.hasMore()) {
			cursor.next().wobble(0.1F, 0.05F, 0);
		}

		return 0;
	}

	public final int shuffleTiles(boolean animate) {
		// Reshuffle until at least one tile lands in a different slot.
		boolean changed = false;
		do {
			AlList remaining = new AlList();
			remaining.setItems(this.letterTiles.toArray(0));
			remaining.setUnorderedRemove(true);
			this.letterTiles.clear();

			for (int slot = 0; !remaining.isEmpty(); slot++) {
				int index = (int) RandomUtil.randomUpTo((float) remaining.size());
				TextFitLabel tile = remaining.get(index);
				if (tile.getFontId() != slot) {
					changed = true;
				}

				tile.setFontId(slot);
				this.letterTiles.push(tile);
				remaining.removeAt(index);
			}
		} while (!changed);

		this.layoutTiles(animate);
		return 0;
	}

	@Override
	public final int onAlphaChange(float delta) {
		// delta is subtracted as elapsed time. When the countdown reaches zero, the selection
		// clears and the connectors are redrawn.
		if (this.resetTimer > 0.0F) {
			this.resetTimer -= delta;
			if (this.resetTimer <= 0.0F) {
				this.resetTimer = 0.0F;
				this.selectedTiles.clear();
				this.updateConnectors();
			}
		}

		if (this.wordBoard != null) {
			TcCursor cursor = this.letterTiles.createIterator();

			while (cursor.hasMore()) {
				SceneNode3 tile = cursor.next();
				// Tiles not under touch 0 get a new random tilt. The duration is (r+1)*4 seconds,
				// so r = 0.5 gives 6 s, and the start is delayed by a second random value.
				if (!tile.hasTouchAt(0, true)) {
					float durationRandom = RandomUtil.nextFloat();
					float delay = RandomUtil.nextFloat();
					TimedMove.createFromView(tile, this.randomJitter(), (durationRandom + 1.0F) * 4.0F, 131074).delay(delay);
				}
			}
		}

		return 0;
	}

	public final int tintLines(int color) {
		// Lasso dots and connectors tween to the colour over 0.1 s, then fade after 0.2 s. Badges
		// fade out and stop updating.
		TcCursor lassoCursor = this.lassoLines.createIterator();

		while (lassoCursor.hasMore()) {
			SceneNode3 line = lassoCursor.next();
			TweenAnimation.obtainFrom(line, color, 0.1F, 65536);
			line.fadeToWith(0.25F, false, false, 0).delay(0.2F);
		}

		Scene connectorCursor = this.connectorLines.obtain();

		while (connectorCursor.hasMore()) {
			SceneNode3 line = connectorCursor.next();
			TweenAnimation.obtainFrom(line, color, 0.1F, 65536);
			line.fadeToWith(0.25F, false, false, 0).delay(0.2F);
		}

		PooledLrIterator badgeCursor = this.letterBadges.iterator();

		while (badgeCursor.hasMore()) {
			WordBoard badge = badgeCursor.next();
			badge.setUpdateEnabled(false);
			badge.fadeToWith(0.25F, false, false, 0);
		}

		return 0;
	}

	public final AlList getSelectedTiles() {
		return this.selectedTiles;
	}

	public final String getCurrentWord() {
		return this.currentWord;
	}

	public final int setCurrentWord(String word) {
		this.currentWord = word;
		return 0;
	}

	public final int layoutTiles(boolean animate) {
		float width = this.getWidth();
		float height = this.getHeight();
		float size = ConditionalValues.selectFloat(width > height, height, width);
		float halfSize = size * 0.5F;
		float centerX = width * 0.5F;
		float centerY = height * 0.5F;
		TextFitLabel background = this.centerSprite;
		float backgroundSize = size * 1.025F;
		background.setSizeXY(backgroundSize, backgroundSize);
		this.centerSprite.setPositionXY(centerX, centerY);
		int count = this.letterTiles.size();
		if (count == 0) {
			return 0;
		} else {
			RoundState board = this.wordBoard;
			// With a board, the radius starts at the full half size. Without one it grows with the
			// letter count: fewer than 4 letters 0.52, exactly 4 0.58, 5 or 6 0.6, 7 or more 0.63
			// of halfSize.
			if (board != null) {
				this.wheelRadius = halfSize;
			} else if (count < 4) {
				this.wheelRadius = 0.52F * halfSize;
			} else if (count == 4) {
				this.wheelRadius = 0.58F * halfSize;
			} else if (count < 7) {
				this.wheelRadius = halfSize * 0.6F;
			} else {
				this.wheelRadius = 0.63F * halfSize;
			}

			float radius = this.wheelRadius;
			// tileSize is the arc per letter, 2πr/n. Example without a board, halfSize 100 and 5
			// letters: radius 60, arc 75.4, limit (100-60)*1.4 = 56, so the tile size is 56.
			float tileSize = 6.2831855F * radius / count;
			float limit;
			if (board != null) {
				tileSize *= 0.5F;
				limit = halfSize * 0.6F;
				if (tileSize > limit) {
					tileSize = limit;
				}
			} else {
				limit = (halfSize - radius) * 1.4F;
				if (tileSize > limit) {
					tileSize = limit;
				}
			}

			float spriteSize;
			if (board != null) {
				// Example with a board, halfSize 100 and 5 letters: arc 125.66 is halved to 62.83
				// and capped at 60. ringWidth is then 33, wheelRadius 100-33 = 67 and the sprite
				// size 48.
				this.ringWidth = 0.55F * tileSize;
				this.wheelRadius = radius - this.ringWidth;
				spriteSize = tileSize * 0.8F;
			} else {
				spriteSize = tileSize / 1.0F;
				this.ringWidth = spriteSize;
			}

			// badgeScale maps 140 units onto the sprite size, so a 70 sprite gives 0.5.
			float badgeScale = spriteSize / 140.0F;

			for (int i = 0; i < count; i++) {
				TextFitLabel tile = this.letterTiles.get(i);
				// Angles are in degrees. sin drives x and cos drives y, so 0° points along +y and
				// 180°, the first letter, along -y.
				float x = centerX + this.wheelRadius * (float) Math.sin(this.letterAngles.getAt(i) * StringUtil.degToRad);
				float y = centerY + this.wheelRadius * (float) Math.cos(this.letterAngles.getAt(i) * StringUtil.degToRad);
				tile.setSizeXY(spriteSize, spriteSize);
				SceneNode3 badge = this.letterBadges.get(i);
				badge.setScaleXY(badgeScale, badgeScale);
				float halfSprite = spriteSize * 0.5F;
				badge.setPositionXY(halfSprite, halfSprite);
				RichTextLabel label = StringUtil.cast(RichTextLabel.class, tile.getChildAt(0));
				if (label != null) {
					label.setFontSize(spriteSize);
					label.setSizeXY(spriteSize, spriteSize);
				}

				if (animate) {
					SlideAnimation.create(tile, x, y, 0.3F, 0.4F, 2);
					TimedMove.createFromView(tile, this.randomJitter(), 0.4F, 131074);
				} else {
					tile.setPositionXY(x, y);
				}
			}

			return 0;
		}
	}

	public final int updateConnectors() {
		// Every call releases all dots and lines and rebuilds them from the current selection.
		while (this.lassoLines.isNotEmpty()) {
			this.lassoLines.pop().release();
		}

		while (this.connectorLines.isNotEmpty()) {
			this.connectorLines.pop().release();
		}

		float lassoRadius = this.ringWidth * 0.2F;
		ResettableSprite tangentsX = new ResettableSprite();
		tangentsX.reset3();
		ResettableSprite tangentsY = new ResettableSprite();
		tangentsY.reset3();
		int count = this.selectedTiles.size();
		if (count > 0) {
			SceneNode3 previous = this.selectedTiles.get(0);
			if (count > 1) {
				// Tangent at each inner point: the normalized sum of the incoming and outgoing directions.
				float prevDirX = 0.0F;
				tangentsX.add(0.0F);
				tangentsY.add(0.0F);
				float prevDirY = 0.0F;
				// The loop runs one step past the last selected tile so the last tile gets a
				// tangent toward the touch point. It breaks instead when every tile is already
				// selected.
				int i = 1;

				while (i <= count) {
					SceneNode3 current = this.selectedTiles.get(i);
					float dx;
					float fromY;
					float toY;
					if (i < count) {
						dx = previous.getPosX() - current.getPosX();
						fromY = previous.getPosY();
						toY = current.getPosY();
					} else {
						if (count >= this.letterTiles.size()) {
							break;
						}

						dx = previous.getPosX() - (ClockSource.toLocalX(0) - this.getWorldX());
						fromY = previous.getPosY();
						toY = ClockSource.toLocalY(0) - this.getWorldY();
					}

					float dy = fromY - toY;
					float length = (float) Math.sqrt(dx * dx + dy * dy);
					float dirX = dx / length;
					float dirY = dy / length;
					// The tangent for point i-1 is stored at index i-1, with length 0.6 ringWidth.
					// Index 0 keeps the zero tangent added before the loop. Directions run
					// backward, from the previous point to the current one.
					if (i > 1) {
						float sumX = prevDirX + dirX;
						float sumY = prevDirY + dirY;
						float sumLength = (float) Math.sqrt(sumX * sumX + sumY * sumY);
						tangentsX.add(sumX / sumLength * this.ringWidth * 0.6F);
						tangentsY.add(sumY / sumLength * this.ringWidth * 0.6F);
					}

					i++;
					prevDirY = dirY;
					previous = current;
					prevDirX = dirX;
				}
			}

			SceneNode3 from = this.selectedTiles.get(0);
			this.addLassoSegment(from.getPosX(), from.getPosY(), lassoRadius);
			// Leaving a point uses the negated tangent and entering uses the tangent itself, so
			// each curve passes through inner points without a kink.
			float outX = -tangentsX.getAt(0);
			float outY = -tangentsY.getAt(0);

			for (int i = 1; i < count; i++) {
				SceneNode3 to = this.selectedTiles.get(i);
				float inX = tangentsX.getAt(i);
				float inY = tangentsY.getAt(i);
				this.addConnectorSegment(from.getPosX(), from.getPosY(), to.getPosX(), to.getPosY(), outX, outY, inX, inY, lassoRadius * 2.0F);
				this.addLassoSegment(to.getPosX(), to.getPosY(), lassoRadius);
				outX = -inX;
				outY = -inY;
				from = to;
			}

			if (count < this.letterTiles.size()) {
				// Trailing segment from the last selected tile to the touch point.
				float pointerX = ClockSource.toLocalX(0) - this.getWorldX();
				float pointerY = ClockSource.toLocalY(0) - this.getWorldY();
				float dx = from.getPosX() - pointerX;
				float dy = from.getPosY() - pointerY;
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				float outLength = (float) Math.sqrt(outX * outX + outY * outY);
				// An outgoing handle longer than half the distance to the finger is cut to 0.35 of
				// that distance. For example, handle 30 and distance 40 become a handle of 14.
				if (outLength > 0.5F * distance) {
					float scale = distance * 0.35F / outLength;
					outX *= scale;
					outY *= scale;
				}

				this.addConnectorSegment(from.getPosX(), from.getPosY(), pointerX, pointerY, outX, outY, 0.0F, 0.0F, lassoRadius * 2.0F);
				this.addLassoSegment(ClockSource.toLocalX(0) - this.getWorldX(), ClockSource.toLocalY(0) - this.getWorldY(), lassoRadius);
			}
		}

		int badgeCount = this.letterBadges.getSize();

		// Badges of selected tiles fade in and start updating, and the others fade out. The flag
		// checks avoid restarting a fade that has already run.
		for (int i = 0; i < badgeCount; i++) {
			TextFitLabel tile = this.letterTiles.get(i);
			WordBoard badge = StringUtil.cast(WordBoard.class, tile.findChildByTag(0));
			if (this.selectedTiles.contains(tile)) {
				if (!badge.isUpdateEnabled() || !badge.isEnabled()) {
					badge.fadeTo(0.25F, false);
					badge.setUpdateEnabled(true);
				}
			} else if (badge.isUpdateEnabled()) {
				badge.fadeToWith(0.25F, false, false, 0);
				badge.setUpdateEnabled(false);
			}
		}

		return 0;
	}

	public final String getWordString() {
		return this.currentWord;
	}

	@Override
	public final int setBorderColor(int color) {
		super.setBorderColor(color);
		return 0;
	}

	@Override
	public final int getBorderColor() {
		return super.getBorderColor();
	}

	@Override
	public final int onDetach() {
		// Detaching from the board also unhooks this layer as the board's callback.
		this.setBoard((RoundState) null);
		this.letterTiles.clear();
		this.letterAngles.clear();
		this.selectedTiles.clear();
		this.lastSelectedTile = null;
		this.wheelRadius = 0.0F;
		this.ringWidth = 0.0F;
		this.lassoLines.clear();
		this.connectorLines.clear();
		this.letterBadges.clear();
		this.level = null;
		this.centerSprite = null;
		this.currentWord = "";
		this.tileScale = 1.0F;
		this.dragOffsetX = 0.0F;
		this.dragOffsetY = 0.0F;
		return 0;
	}

	public final WordWheelLayer setPoolIndex2(int id) {
		this.initWithId(id);
		return this;
	}

	/**
	 * Wraps an angle into [-180, 180]: 350 becomes -10 and -200 becomes 160.
	 */
	public final float normalizeAngle(float angle) {
		while (angle > 180.0F) {
			angle -= 360.0F;
		}

		while (angle < -180.0F) {
			angle += 360.0F;
		}

		return angle;
	}

	public final float randomJitter() {
		// randomUpTo(14) shifted down by 7, so the tilt is centred on zero.
		return RandomUtil.randomUpTo(14.0F) - 7.0F;
	}

	public final int selectTileAt(float x, float y) {
		TextFitLabel tile = this.findTileAt(x, y);
		if (tile != null) {
			// Staying on the same tile only moves the origin used by findTileAt's direction test.
			if (this.lastSelectedTile == tile) {
				this.dragOffsetX = x - this.getWorldX();
				this.dragOffsetY = y - this.getWorldY();
			} else {
				if (!this.selectedTiles.contains(tile)) {
					this.selectedTiles.push(tile);
					// The sound name carries the new selection length, so the third letter plays
					// letter_select_03.
					SoundPlayer.playSound("letter_select_0" + String.valueOf(this.selectedTiles.size()), 0, 1.0F, 0, false, false);
				} else {
					// Moving onto any other tile that is already selected leaves the selection as
					// it is, but that tile still becomes lastSelectedTile.
					int count = this.selectedTiles.size();
					// Moving back onto the previous tile undoes the last selection.
					if (count > 1 && tile == this.selectedTiles.get(count - 2)) {
						SoundPlayer.playSound("letter_deselect_0" + String.valueOf(this.selectedTiles.size()), 0, 1.0F, 0, false, false);
						this.selectedTiles.pop();
					}
				}

				this.lastSelectedTile = tile;
				this.dragOffsetX = x - this.getWorldX();
				this.dragOffsetY = y - this.getWorldY();
				this.currentWord = "";
				// The word is rebuilt from the text of every selected tile, in selection order.
				TcCursor cursor = this.selectedTiles.createIterator();

				while (cursor.hasMore()) {
					SceneNode3 selected = cursor.next();
					this.currentWord = this.currentWord + selected.getText();
				}
			}
		}

		// This runs even when no tile is hit, so the trailing line follows the finger.
		this.updateConnectors();
		return 0;
	}

	public final int buildLetterTiles() {
		TcCursor cursor = this.letterTiles.createIterator();

		while (cursor.hasMore()) {
			cursor.next().release();
		}

		this.letterTiles.clear();
		this.letterAngles.clear();
		this.letterBadges.clear();
		if (this.level == null) {
			return 0;
		} else {
			// Letters are spaced 360/n degrees apart, with the first at 180°. With 5 letters the
			// angles are 180, 252, 324, 396 and 468. An empty letter string makes no tiles.
			float step = 360.0F / (float) this.level.getLetters().length();
			String letters = this.level.getLetters();
			float angle = 180.0F;
			int slot = 0;
			int index = 0;

			while (index < letters.length()) {
				char letter = letters.charAt(index);
				index++;
				String letterText = String.valueOf(letter);
				// The image path uses the lowercased letter, so "A" loads letters/a.png. The font
				// id holds the slot that shuffleTiles compares.
				TextFitLabel tile = TextFitLabel.create(this, 0, 0.0F, 0.0F, this.getWidth(), this.getHeight(), "letters/" + letterText.toLowerCase() + ".png", 0xffffff, 0.0F, 0.0F, 1.0F, 1.0F, false);
				tile.setSizeXY(0.5F, 0.5F);
				tile.setFontId(slot);
				tile.setText(letterText);
				this.letterTiles.push(tile);
				this.letterAngles.add(angle);
				// The badge starts at half the layer size. layoutTiles later moves it to the
				// sprite centre and scales it.
				WordBoard badge = WordBoard.createPositioned(tile, 0, this.getWidth() * 0.5F, this.getHeight() * 0.5F, "coffee_select01", 1.0F, 1.0F);
				badge.setEnabled(false);
				badge.setRendererOption(-1);
				badge.setOwnTransform(false);
				badge.addDelta(2.0F);
				this.letterBadges.add(badge);
				if (this.wordBoard != null) {
					tile.setRotation(this.randomJitter());
				}

				angle += step;
				slot++;
			}

			return 0;
		}
	}

	public final int addLassoSegment(float x, float y, float radius) {
		float size = radius * 2.0F;
		TextFitLabel lasso = TextFitLabel.create(this, 0, x, y, size, size, "word_lasso", 0xffffff, 0.0F, 0.0F, 1.0F, 1.0F, false);
		lasso.setSizeXY(0.5F, 0.5F);
		lasso.setRendererOption(-1);
		// The colour is read through level, so level must be set before any segment is added.
		lasso.setBorderColor(this.level.levelSet.parent.selectColor);
		this.lassoLines.push(lasso);
		return 0;
	}

	public final int addConnectorSegment(float fromX, float fromY, float toX, float toY, float outX, float outY, float inX, float inY, float thickness) {
		float dx = fromX - toX;
		float dy = fromY - toY;
		Math.sqrt(dx * dx + dy * dy);
		// The curve runs through four points: start, start plus the out handle, end plus the in
		// handle, and end.
		StrokeLine line = StrokeLine.create(this, 0, fromX, fromY, fromX + outX, fromY + outY, toX + inX, toY + inY, toX, toY, thickness, 0xffffff);
		line.setRendererOption(-1);
		line.setBorderColor(this.level.levelSet.parent.selectColor);
		this.connectorLines.push(line);
		return 0;
	}

	@Override
	public final int onPreLayout() {
		this.layoutTiles(false);
		if (this.isDisplayed()) {
			this.updateConnectors();
		}

		return 0;
	}

	public final int setBoard(RoundState board) {
		RoundState previous = this.wordBoard;
		// Setting the same board again does nothing, not even a rebuild.
		if (previous == board) {
			return 0;
		} else {
			// The board's callback is cleared only if it still points here, so another listener
			// stays attached.
			if (previous != null && previous.getCallback() == this) {
				this.wordBoard.setCallback(null);
			}

			this.wordBoard = board;
			if (board != null) {
				board.setCallback(this);
				this.level = this.wordBoard.getLevel();
				this.setInteractive(true);
			}

			this.buildLetterTiles();
			int count = this.letterTiles.size();
			this.tileScale = 1.0F;
			// The scale drops by 0.9 for each letter beyond four, so 6 letters give 0.81.
			if (count > 4) {
				count -= 4;

				for (int i = 0; i < count; i++) {
					this.tileScale *= 0.9F;
				}
			}

			this.layoutTiles(false);
			return 0;
		}
	}

	public final TextFitLabel findTileAt(float x, float y) {
		this.letterTiles.size();
		float centerX = this.getWidth() / 2.0F;
		float centerY = this.getHeight() / 2.0F;
		float localX = x - this.getWorldX();
		float localY = y - this.getWorldY();
		float offsetX = localX - centerX;
		float offsetY = localY - centerY;
		float distance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
		float radius = this.wheelRadius;
		// Touches beyond the ring's outer edge, or within 0.4 of the radius from the centre, hit
		// no tile.
		if (distance > this.ringWidth + radius) {
			return null;
		}

		if (distance < radius * 0.4F) {
			return null;
		}

		// Tile lying closest to the direction of the current drag.
		TextFitLabel directionTile;
		if (this.lastSelectedTile != null) {
			float bestDiff = 0.0F;
			float fromX = this.dragOffsetX;
			float fromY = this.dragOffsetY;
			// atan2(x, y) measures from +y, matching how layoutTiles places tiles.
			float dragAngle = (float) (Math.atan2(localX - fromX, localY - fromY) * StringUtil.radToDeg);
			TcCursor cursor = this.letterTiles.createIterator();
			directionTile = null;

			while (cursor.hasMore()) {
				TextFitLabel tile = cursor.next();
				float diff = MathUtils.absFloat(this.normalizeAngle((float) (Math.atan2(tile.getPosX() - fromX, tile.getPosY() - fromY) * StringUtil.radToDeg) - dragAngle));
				if (directionTile == null || diff < bestDiff) {
					bestDiff = diff;
					directionTile = tile;
				}
			}
		} else {
			directionTile = null;
		}

		// Tile whose angular sector around the wheel centre contains the touch point.
		float halfSector = 180.0F / this.letterTiles.size();
		// halfSector is half of 360/n, so 6 letters give 30°. The first tile in list order whose
		// direction lies within it wins.
		float touchAngle = (float) (Math.atan2(offsetX, offsetY) * StringUtil.radToDeg);
		TcCursor cursor = this.letterTiles.createIterator();
		TextFitLabel sectorTile = null;

		while (cursor.hasMore()) {
			TextFitLabel tile = cursor.next();
			if (MathUtils.absFloat(this.normalizeAngle((float) (Math.atan2(tile.getPosX() - centerX, tile.getPosY() - centerY) * StringUtil.radToDeg) - touchAngle)) <= halfSector) {
				sectorTile = tile;
				break;
			}
		}

		// Inside half a ring width short of the tile circle, a sector hit that disagrees with the
		// drag direction is refused.
		if (directionTile != null && sectorTile != directionTile && distance < this.wheelRadius - this.ringWidth * 0.5F) {
			return null;
		}

		return sectorTile;
	}

	@Override
	public final int onTouchMove(float x, float y) {
		this.updateConnectors();
		return 0;
	}

	public final AlList getLetterTiles() {
		return this.letterTiles;
	}

	@Override
	public final int onTouchEnd() {
		// The selection clears at once, and unlike onDragEnd no word is submitted.
		this.selectedTiles.clear();
		this.lastSelectedTile = null;
		this.updateConnectors();
		return 0;
	}

	public final int setLevel(Level newLevel) {
		if (this.level == newLevel) {
			return 0;
		} else {
			this.level = newLevel;
			if (this.wordBoard != null) {
				// The border colour comes from the new level only while a board is attached. The
				// tiles are rebuilt and laid out either way.
				this.setBorderColor(this.level.levelSet.parent.levelColor);
			}

			this.buildLetterTiles();
			this.layoutTiles(false);
			return 0;
		}
	}
}
