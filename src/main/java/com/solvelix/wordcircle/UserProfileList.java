/*
 * Growable array list of UserProfile items. add grows capacity to twice the size plus ten when it
 * is full, and clear resets each used slot to the static empty value before setting size to zero.
 */
package com.solvelix.wordcircle;

class UserProfileList
{
	static UserProfile empty;
	UserProfile[] items = new UserProfile[0];
	int size = 0;

	public final void clear()
	{
		for (int i = 0; i < this.size; i++)
			this.items[i] = UserProfileList.empty;

		this.size = 0;
	}

	public final UserProfile get(int index)
	{
		return this.items[index];
	}

	public final int getSize()
	{
		return this.size;
	}

	public final void add(UserProfile item)
	{
		if (this.size == StringUtil.getLength(this.items))
			this.items = (UserProfile[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, UserProfile.class);

		this.items[this.size] = item;

		this.size++;
	}

	public final UserProfileList self() { return this; }
}
