/*
 * Turns SkeletonData into live bones and slots and drives their updates; init must run first,
 * because every other method reads the arrays and _data it fills. update runs updateLocal on all
 * bones, then demoteSessionId on each slot with its index, while refreshWords runs updateWorld as
 * a separate pass. Attachment lookups try the assigned Skin before the data's default skin.
 */
package com.solvelix.wordcircle;

/**
 * Runtime instance of a SkeletonData, holding one Bone per data bone and one BoneSlot per slot,
 * in data order.
 */
class Skeleton
{

	Skeleton()
	{
		_bones = new Bone[0];
		_allCells = new BoneSlot[0];
		_activeCells = new BoneSlot[0];
		_timeElapsed = 0.0f;
		_parent = null;
		_scaleX = 0.0f;
		_scaleY = 0.0f;
		_alpha = 0.0f;
		_color = 0.0f;
		_lastTime = 0.0f;
	}

	public final Skeleton init(SkeletonData skeletondata)
	{
		if(skeletondata == null)
		{
			TextBuilder error = new TextBuilder();
			error.setMessage("data cannot be null.");
			throw error;
		} else
		{
			_data = skeletondata;
			_bones = new Bone[StringUtil.getLength(_data.bones)];
			_allCells = new BoneSlot[StringUtil.getLength(_data.slots)];
			_activeCells = new BoneSlot[StringUtil.getLength(_data.slots)];
			int i = 0;
			for(int j = 0; j < StringUtil.getLength(_data.bones); j++)
			{
				BoneData bone = _data.bones[j];
				Bone bone2 = null;
				if(bone.parent != null)
				{
					// The parent is matched by identity and read from _bones[k], which is filled
					// only for indices already built, so data.bones must list parents before their
					// children.
					for(int k = 0; k < StringUtil.getLength(_data.bones); k++)
					{
						if(_data.bones[k] != bone.parent)
							continue;
						bone2 = _bones[k];
						break;
					}

				}
				Bone created = new Bone();
				created.init(bone, bone2);
				_bones[i] = created;
				_bones[i].index = i;
				i++;
			}

			int l = 0;
			for(int i1 = 0; i1 < StringUtil.getLength(_data.slots); i1++)
			{
				Bone slotBone = null;
				// A slot whose boneData matches no bone is set up with a null bone.
				for(int j1 = 0; j1 < StringUtil.getLength(_data.bones); j1++)
				{
					if(_data.bones[j1] != _data.slots[i1].boneData)
						continue;
					slotBone = _bones[j1];
					break;
				}

				BoneSlot boneslot = new BoneSlot();
				boneslot.setup(_data.slots[i1], this, slotBone);
				_allCells[l] = boneslot;
				_activeCells[l] = boneslot;
				l++;
			}

			// Scale, alpha and color stay 0 until init sets them to 1.
			_scaleX = 1.0f;
			_scaleY = 1.0f;
			_alpha = 1.0f;
			_color = 1.0f;
			return this;
		}
	}

	public final Bone findWord(String s)
	{
		// An empty name returns null at once; otherwise the first bone whose data name matches
		// exactly is returned.
		if(s.length() == 0)
			return null;
		for(int i = 0; i < StringUtil.getLength(_bones); i++)
		{
			if(_bones[i].data.name.compareTo(s) == 0)
				return _bones[i];
		}

		return null;
	}

	public final Attachment findItem(int i, String s)
	{
		if(s.length() == 0)
			return null;
		// The assigned Skin wins; the default skin is asked only when the Skin is absent or has no
		// match for this slot index and name.
		if(_parent != null)
		{
			Attachment attachment = _parent.getAttachment(i, s);
			if(attachment != null)
				return attachment;
		}
		if(_data.defaultSkin != null)
			return _data.defaultSkin.getAttachment(i, s);
		else
			return null;
	}

	public final void resetActiveCells()
	{
		for(int i = 0; i < StringUtil.getLength(_allCells); i++)
			_activeCells[i] = _allCells[i];

	}

	public final Bone firstWord()
	{
		if(StringUtil.getLength(_bones) == 0)
			return null;
		else
			return _bones[0];
	}

	public final void updateWords()
	{
		for(int i = 0; i < StringUtil.getLength(_bones); i++)
			_bones[i].updateLocal();

	}

	public final void setParent(Skin attachmentholder)
	{
		// When one Skin replaces another, copyAttachments is given this skeleton and the old Skin
		// before the swap.
		if(_parent != null && attachmentholder != null)
			attachmentholder.copyAttachments(this, _parent);
		_parent = attachmentholder;
	}

	public final void updateCells()
	{
		for(int i = 0; i < StringUtil.getLength(_allCells); i++)
			_allCells[i].demoteSessionId(i);

	}

	public final void update()
	{
		updateWords();
		updateCells();
	}

	public final void advanceTime(float f)
	{
		// For example, elapsed 1.0 advanced by 0.5 leaves _lastTime at 1.0 and _timeElapsed at
		// 1.5.
		_lastTime = _timeElapsed;
		_timeElapsed += f;
	}

	public final void refreshWords()
	{
		for(int i = 0; i < StringUtil.getLength(_bones); i++)
			_bones[i].updateWorld();

	}

	SkeletonData _data;
	Bone _bones[];
	BoneSlot _allCells[];
	BoneSlot _activeCells[];
	float _timeElapsed;
	Skin _parent;
	float _scaleX;
	float _scaleY;
	float _alpha;
	float _color;
	float _lastTime;
}
