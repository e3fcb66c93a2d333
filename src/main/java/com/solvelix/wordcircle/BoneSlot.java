/*
 * Binds a SlotData to a Skeleton and Bone, then starts the slot from that data. setup checks and
 * stores its three arguments and calls resolveIndex. resolveIndex finds the data's position in the
 * skeleton's slot list and passes it to demoteSessionId, which copies the data values into x, y,
 * width, height and flipped and looks up the attachment.
 */
package com.solvelix.wordcircle;

class BoneSlot
{
	SlotData data = null;
	Skeleton skeleton = null;
	Bone bone = null;

	float x = 0.0f;
	float y = 0.0f;
	float width = 0.0f;
	float height = 0.0f;
	boolean flipped = false;

	Attachment attachment = null;

	public final BoneSlot setup(SlotData d, Skeleton sk, Bone b)
	{
		// A null argument throws a TextBuilder holding the message before any field is assigned,
		// so a failed setup leaves the slot unchanged.
		if (d == null)
		{
			TextBuilder error = new TextBuilder();
			error.withName2("data cannot be null.");
			throw error;
		}
		if (sk == null)
		{
			TextBuilder error = new TextBuilder();
			error.withName2("skeleton cannot be null.");
			throw error;
		}
		if (b == null)
		{
			TextBuilder error = new TextBuilder();
			error.withName2("bone cannot be null.");
			throw error;
		}

		this.data = d;
		this.skeleton = sk;
		this.bone = b;

		// This call has to come after the three assignments, because resolveIndex reads both
		// skeleton._data.slots and data.
		resolveIndex();

		return this;
	}

	public final Attachment getAttachment()
	{
		return this.attachment;
	}

	public final void setAttachment(Attachment data)
	{
		this.attachment = data;
        float aIcon = this.skeleton._timeElapsed;
	}

	/**
	 * Looks up data in the skeleton's slots by reference. If it isn't found, setup still runs with
	 * index -1.
	 */
	public final void resolveIndex()
	{
		for (int i = 0; i < StringUtil.getLength(this.skeleton._data.slots); i++)
		{
			if (this.skeleton._data.slots[i] == this.data)
			{
				demoteSessionId(i);
				return;
			}
		}

		int index = -1;

		demoteSessionId(index);
	}

	public final void demoteSessionId(int index)
	{
		// Every call overwrites the current values, so calling this again resets the slot to its
		// SlotData state.
		this.x = this.data.scaleX;
		this.y = this.data.scaleY;
		this.width = this.data.shearX;
		this.height = this.data.shearY;
		this.flipped = this.data.flipped;

		String found = this.data.label;
		// An empty label skips the lookup and clears the attachment. Otherwise findItem receives
		// the slot index, which can be -1, together with the label.
		Attachment data = ((found.length() == 0) ? null : this.skeleton.findItem(index, this.data.label));

		setAttachment(data);
	}
}
