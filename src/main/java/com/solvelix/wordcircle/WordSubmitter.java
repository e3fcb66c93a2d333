/*
 * Checks a submitted word list against the previous one and shows a DefinitionDialog for it.
 * target survives only if the new list has the same size and matches current word by word,
 * ignoring case. current is then replaced with a copy. Empty input does nothing.
 */
package com.solvelix.wordcircle;

class WordSubmitter
{

	static JsonArray2 target;
	static LocalizedText current;
	static int index;

	public static int setTarget(JsonArray2 json)
	{
		target = json;
		return 0;
	}

	public static int setIndex(int i)
	{
		index = i;
		return 0;
	}

	public static int submitWords(LocalizedText value, boolean wordComplete)
	{
		if (value.getSize() == 0)
		{
			return 0;
		}
		if (target != null)
		{
			if (value.getSize() == target.size())
			{
				boolean correct = true;
				for (int c = 0; c < target.size(); c++)
				{

					String firstA = value.getAt(c).toLowerCase();
					String secondA = current.getAt(c).toLowerCase();

					if (firstA.compareTo(secondA) != 0)
					{
						correct = false;
						break;
					}
				}
				if (!correct)
				{
					target = null;
				}
			}
			else
			{
				target = null;
			}
		}
		if (target == null || index >= value.getSize())
		{
			// Falls back to the last word when target was dropped or index is out of range; for
			// example, 4 words give index 3.
			index = value.getSize() - 1;
		}
		current = new LocalizedText();
		current.reset();
		for (int c = 0, end = value.getSize(); c < end; c++)
		{
			current.push(value.getAt(c));
		}
		new DefinitionDialog().show(current, wordComplete, target, index);

		return 0;
	}
}
