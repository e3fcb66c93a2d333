/*
 * Node of a scene tree holding properties, keyframes and child nodes. They come from a JSON object
 * with short keys or are deep-copied from another node. readFrom and copyFrom both recurse into
 * children and create a new FrameData and SceneNode for each entry. The copy therefore holds no
 * entries of its source's lists.
 */
package com.solvelix.wordcircle;

class SceneNode
{
	String name;
	int type;
	String imageName;
	int color;

	float anchorX, anchorY;
	float x, y, w, h;
	float scaleX, scaleY;
	float rotation;
	float alpha;

	boolean visible;
	boolean additive;
	boolean hidden;
	boolean disabled;
	boolean pickable;

	EntryList2 keyframes;
	ElementList2 children;

	/**
	 * Fields default to zero or false here, unlike readFrom's scale 1, alpha 1, color 0xffffff and
	 * visible true. A node built without readFrom or copyFrom has zero scale and visible set to
	 * false.
	 */
	SceneNode()
	{
		x = 0;
		y = 0;
		type = 0;
		w = 0;
		h = 0;

		imageName = "";
		color = 0;

		anchorX = 0;
		anchorY = 0;

		scaleX = 0;
		scaleY = 0;

		rotation = 0;

		alpha = 0;

		visible = false;
		additive = false;

		EntryList2 frames = new EntryList2();
		frames.asSelf();
		keyframes = frames;

		ElementList2 nodes = new ElementList2();
		nodes.asView();
		children = nodes;

		hidden = false;
		disabled = false;
		pickable = false;

		name = "";
	}

	public final SceneNode readFrom(JsonObject2 ob)
	{
		name = ob.optString("n", "");

		type = ob.optInt("s", 0);

		imageName = ob.optString("i", "");

		color = ob.optInt("c", 0xffffff);

		anchorX = ob.optFloat("ax", 0);
		anchorY = ob.optFloat("ay", 0);

		x = ob.optFloat("x", 0);
		y = ob.optFloat("y", 0);
		w = ob.optFloat("w", 0);
		h = ob.optFloat("h", 0);

		scaleX = ob.optFloat("sx", 1);
		scaleY = ob.optFloat("sy", 1);

		rotation = ob.optFloat("r", 0);

		alpha = ob.optFloat("a", 1);

		// Each flag is true only when its int is exactly 1. A missing "v" counts as visible, while
		// a missing "ac" or "pi" counts as off.
		visible = (ob.optInt("v", 1) == 1);
		additive = (ob.optInt("ac", 0) == 1);
		pickable = (ob.optInt("pi", 0) == 1);

		JsonArray2 frameList = ob.getArray("t");

		// Keyframes and children are appended rather than replaced, so calling readFrom twice on
		// one node doubles both lists.
		if (frameList != null)
		{
			int num_frames = frameList.size();

			for (int s = 0; s < num_frames; s++)
			{
				JsonObject2 fob = frameList.getValue(s);

				FrameData fd = new FrameData();
				fd.readFrom(fob);

				keyframes.add(fd);
			}
		}

		JsonArray2 nodeList = ob.getArray("p");

		if (nodeList != null)
		{
			int child_count = nodeList.size();

			for (int s = 0; s < child_count; s++)
			{
				JsonObject2 nob = nodeList.getValue(s);

				// Each child is parsed with the same rules, so the tree is as deep as the JSON
				// nesting.
				SceneNode no = new SceneNode().readFrom(nob);

				children.add(no);
			}
		}

		return this;
	}

	public final SceneNode copyFrom(SceneNode ob)
	{
		name = ob.name;
		type = ob.type;
		imageName = ob.imageName;
		color = ob.color;

		anchorX = ob.anchorX;
		anchorY = ob.anchorY;

		x = ob.x;
		y = ob.y;
		w = ob.w;
		h = ob.h;

		scaleX = ob.scaleX;
		scaleY = ob.scaleY;

		rotation = ob.rotation;

		alpha = ob.alpha;

		visible = ob.visible;
		additive = ob.additive;
		pickable = ob.pickable;
		disabled = ob.disabled;
		hidden = ob.hidden;

		// copyFrom appends in the same way, so only copying into a new node gives an exact
		// duplicate.
		EntryList2Iterator Iter_frames = ob.keyframes.iterator();

		while (Iter_frames.hasNext()) 
		{
			FrameData frameData = Iter_frames.next();

			FrameData fd = new FrameData();
			fd.copyFrom(frameData);

			keyframes.add(fd);
		}

		ElementIterator Iter_children = ob.children.copy();

		while (Iter_children.hasNext()) 
		{
			SceneNode child = Iter_children.next();

			SceneNode ch = new SceneNode().copyFrom(child);

			children.add(ch);
		}

		return this;
	}
}
