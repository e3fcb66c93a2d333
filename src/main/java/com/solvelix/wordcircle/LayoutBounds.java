/*
 * Holds a rectangle's edges and four gap values, plus an optional frame list of neighbouring
 * widgets read at indices 0 to 3. set stores the rectangle and measures each gap against the
 * container edges. updateGaps can then replace each gap with the distance to the matching
 * neighbour's own bounds. The getSpace methods derive extents from a neighbour widget's position,
 * size and stretch.
 */
package com.solvelix.wordcircle;

class LayoutBounds {

	DrList frame = null;

	boolean valid = true;

	float x = 0.0f;
	float y = 0.0f;
	float right = 0.0f;
	float bottom = 0.0f;
	float topGap = 0.0f;
	float rightGap = 0.0f;
	float leftGap = 0.0f;
	float bottomGap = 0.0f;

	public final float getSpaceAbove() {

		float space = 0.0f;

		if (frame != null) {

			Widget child1 = frame.get(1);

			if (child1 != null) {
				// The child's near edge is posY less its stretched share of height; e.g. parent
				// height 100, posY 60, height 20 and stretchY 0.5 give 100 - (60 - 10) = 50.
				space = child1.parent.scaledHeight - (child1.posY - (child1.scaledHeight * child1.stretchY));
			}
		}

		return space;
	}

	public final int updateGaps(Widget parent, float height, float width) {

		if (frame != null) {

			Widget child0 = frame.get(0);
			Widget child1 = frame.get(1);
			Widget child2 = frame.get(2);
			Widget child3 = frame.get(3);

			// Each neighbour that has bounds overrides one gap from set(): 0 sets topGap, 1
			// rightGap, 2 leftGap and 3 bottomGap. A missing neighbour, or one without bounds,
			// keeps the container-based value.
			if (child0 != null) {
				LayoutBounds parentBounds = child0.children;

				if (parentBounds != null) {
					this.topGap = this.y - parentBounds.bottom;
				}
			}

			if (child1 != null) {
				LayoutBounds layoutBounds = child1.children;

				if (layoutBounds != null) {
					// rightGap is measured on the vertical axis, from this rectangle's bottom to
					// neighbour 1's y.
					this.rightGap = layoutBounds.y - this.bottom;
				}
			}

			if (child2 != null) {
				LayoutBounds parentBounds = child2.children;

				if (parentBounds != null) {
					this.leftGap = this.x - parentBounds.right;
				}
			}

			if (child3 != null) {
				LayoutBounds layoutBounds = child3.children;

				if (layoutBounds != null) {
					this.bottomGap = layoutBounds.x - this.right;
				}
			}
		}

		return 0;
	}

	public final Widget getChild(int childIndex) {
		Widget chid = null;

		if (frame != null) {
			chid = frame.get(childIndex);
		}

		return chid;
	}

	public final boolean hasFrame() {
		if (frame != null) {
			return true;
		}

		return false;
	}

	public final boolean isValid() {
		return this.valid;
	}

	public final float getSpaceRight() {

		float space = 0.0f;

		if (frame != null) {

			Widget child2 = frame.get(2);

			if (child2 != null) {
				// Neighbour 2's left edge (posX less its stretched width) plus its width gives its
				// right edge.
				space = (child2.posX - (child2.scaledWidth * child2.stretchX)) + child2.scaledWidth;
			}
		}

		return space;
	}

	public final float getSpaceBelow() {

		float space = 0.0f;

		if (frame != null) {

			Widget child = frame.get(3);

			if (child != null) {
				// Parent width less neighbour 3's stretched left edge.
				space = child.parent.scaledWidth - (child.posX - (child.scaledWidth * child.stretchX));
			}
		}

		return space;
	}

	public final int invalidate() {

		this.valid = true;

		return 0;
	}

	public final int set(float x2, float y2, float width, float height, float containerWidth, float containerHeight) {

		this.x = x2;
		this.y = y2;
		// right and bottom are stored as edges, not sizes. The gaps start as distances to the
		// container, with rightGap taken against the height and bottomGap against the width; e.g.
		// x 10 and width 30 in a 100-wide container give right 40 and bottomGap 60.
		this.right = x2 + width;
		this.bottom = y2 + height;
		this.topGap = y2;
		this.rightGap = containerHeight - this.bottom;
		this.leftGap = x2;
		this.bottomGap = containerWidth - this.right;
		// isValid reports false after set until invalidate sets the flag true again.
		this.valid = false;

		return 0;
	}

	public final LayoutBounds self() {
		return this;
	}

	public final float getSpaceLeft() {

		float space = 0.0f;

		if (frame != null) {

			Widget child = frame.get(0);

			if (child != null) {
				space = (child.posY - (child.scaledHeight * child.stretchY)) + child.scaledHeight;
			}
		}

		return space;
	}
};
