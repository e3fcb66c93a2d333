package com.solvelix.wordcircle;

/**
 * A Validator that collects animation names (add).
 */
class PlaceholderView extends Validator
{
	String[] names = new String[0];
	int count = 0;

	/**
	 * Collects the name of each animation SkeletonData.applyAnimations is given for.
	 */
	public final void add(String name)
	{
		if (this.count == StringUtil.getLength(this.names))
		{
			this.names = StringUtil.resizeStrings(this.names, this.count * 2 + 10);
		}
		this.names[this.count] = name;
		this.count++;
	}
}
