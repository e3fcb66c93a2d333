/*
 * Keeps a scene node sized, and when highlighted positioned, to a Widget tile, with nodes taken
 * from and tagged for pool 35. create takes a pooled or new node, then initialize binds parent,
 * order, tile and shape. bindTemplate resizes the node to the tile and walks its named children:
 * those with a template are rebound to it (looked up again by type code when the tile changes),
 * the rest are sized, moved and input-refreshed directly. pulse then asks this node and its parent
 * to lay out again. release resets the fields to their constructor values.
 */
package com.solvelix.wordcircle;

class TileSprite extends SceneNode3 {
	Widget tile;
	boolean highlighted;
	int variant;

	/**
	 * Order matters: the node must come from acquirePooledNode before initialize fills in parent,
	 * order, tile and shape.
	 */
	public static TileSprite create(SceneNode3 parent, int order, Widget tile, Actor shape) {
		Object pooled = acquirePooledNode();
		TileSprite sprite = StringUtil.cast(TileSprite.class, pooled);
		sprite.initialize(parent, order, tile, shape);
		return sprite;
	}

	TileSprite() {
		this.tile = null;
		this.highlighted = false;
		this.variant = 0;
	}

	/**
	 * Pops a node from pool 35 when one is there; a new node is tagged with 0x23, which is 35, the
	 * same pool index.
	 */
	public static Object acquirePooledNode() {
		ObjectPool6 pool = PoolableObject.getPool(35);
		if (pool.getSize() > 0) {
			return pool.pop();
		} else {
			TileSprite sprite = new TileSprite();
			sprite.setPoolIndex3(0x23);
			return sprite;
		}
	}

	@Override
	public final int refresh() {
		// Rebinding with zero duration makes size changes immediate. With a null tile,
		// bindTemplate returns without doing anything.
		this.bindTemplate(this.tile, 0.0F, 0.0F);
		super.refresh();
		return 0;
	}

	@Override
	public final int bindTemplate(Widget newTile, float duration, float offset) {
		// A null tile leaves every field and child untouched.
		if (newTile == null) {
			return 0;
		} else {
			boolean tileChanged;
			if (this.tile != newTile) {
				tileChanged = true;
				this.tile = newTile;
			} else {
				tileChanged = false;
			}

			// Size always follows the tile. Position only follows it while highlighted is set.
			SimpleMoveAction.obtainFromNode(this, newTile.getScaledWidth(), newTile.getScaledHeight(), duration, 3);
			if (this.highlighted) {
				TweenSprite.createForActor(this, newTile.getPosX(), newTile.getPosY(), duration, 3);
			}

			this.refreshInput(false);
			// Children with no template of their own get the tile's size and position directly,
			// the same as this node.
			if (this.getNamedNodes() != null) {
				LinkedStack links = this.getNamedNodes().ascendingIterator();

				while (links.hasNext()) {
					SceneNode3 child = links.pop().getItem();
					Widget childTile = child.getTemplateRef();
					if (childTile != null) {
						// A new tile means the child's template is looked up again by its type code.
						if (tileChanged) {
							childTile = newTile.findByCode(childTile.getTypeCode(), false);
						}

						child.bindTemplate(childTile, duration, 0.0F);
					} else {
						SimpleMoveAction.obtainFromNode(child, newTile.getScaledWidth(), newTile.getScaledHeight(), duration, 3);
						TweenSprite.createForActor(child, newTile.getPosX(), newTile.getPosY(), duration, 3);
						child.refreshInput(false);
					}
				}
			}

			this.pulse(0.25F);
			return 0;
		}
	}

	@Override
	public final int release() {
		// When canRelease(true) refuses, no field is reset.
		if (!this.canRelease(true)) {
			return 0;
		} else {
			// The parent lays out again only when this node took part in its layout.
			if (this.isInLayout() && this.getParent() != null) {
				this.getParent().requestLayout(0.25F, false, true);
			}

			super.release();
			// Fields go back to their constructor values, so a reused node starts with no tile, no
			// highlight and variant 0.
			this.tile = null;
			this.highlighted = false;
			this.variant = 0;
			return 0;
		}
	}

	public final TileSprite setPoolIndex3(int id) {
		this.initWithId(id);
		return this;
	}

	/**
	 * Asks this node to lay out after the delay. The parent is asked too when this node is in its
	 * layout.
	 */
	public final int pulse(float delay) {
		this.requestLayout(delay, false, true);
		if (this.isInLayout() && this.getParent() != null) {
			this.getParent().requestLayout(delay, false, true);
		}

		return 0;
	}

	/**
	 * The tile field is set even when newTile is null. Template, border colour (attribute 6, white
	 * by default), variant and the layout pulse are applied only when a tile is given.
	 */
	public final int initialize(SceneNode3 parent, int order, Widget newTile, Actor shape) {
		this.initWithTemplate(parent, order, newTile, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 0xffffff);
		this.tile = newTile;
		this.setShape(shape);
		if (newTile != null) {
			newTile.renderChildren(this, shape);
			this.setTemplate(newTile);
			this.setBorderColor(newTile.getIntAttribute(6, 0xffffff));
			// Child index stored here is what getLayoutOrder returns.
			this.variant = newTile.getChildIndex();
			this.pulse(0.25F);
		}

		return 0;
	}

	public final Widget getTile() {
		return this.tile;
	}

	public final int attachToTile(Widget newTile) {
		this.bindTemplate(newTile, 0.0F, 0.0F);
		return 0;
	}

	public final boolean isHighlighted() {
		return this.highlighted;
	}

	@Override
	public final int getLayoutOrder() {
		return this.variant;
	}

	@Override
	public final Widget getTemplate() {
		return this.tile;
	}
}
