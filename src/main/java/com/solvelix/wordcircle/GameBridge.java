/*
 * Static bridge that forwards profile, title, level, text and timing calls to the shared gameState
 * and caches two gameState counts as a width and height. updateLayoutIfChanged refreshes the
 * cached pair, and getLastWidth and getLastHeight only read it. The pair stays 0 until the first
 * update runs. reportHighlights turns gameState's sound points into Placeholder2 objects.
 */
package com.solvelix.wordcircle;

class GameBridge {
	static GameApp viewHandler;
	static GameScreen3 resources;
	static BBGame gameState;
	public static int getLastHeight() {
	return lastHeight;
}
	

	public static int getLastWidth() {
	return lastWidth;
}
	

	/**
	 * throw null raises a NullPointerException, so this call never returns normally.
	 */
	public static void fail() {
	StringUtil.fail("");
	throw null;
}
	

	public static void reportHighlights() {
	Point2[] longTapData = gameState.getSounds();
	{
		SubtractComparator seen = new SubtractComparator();
		seen.reset();
		ItemArray list = new ItemArray();
		list.self();
		int j = 0;
		while (j < StringUtil.getLength(longTapData)) {
			// both coordinates packed into one key to skip duplicates
			int key = (longTapData[j].x << 16) | (longTapData[j].y);
			if (!seen.containsKey(key)) {
				Placeholder2 r = new Placeholder2();
				r.withSize(longTapData[j].x, longTapData[j].y);
				seen.put(key, r);
				list.add(r);
			}
			j++;
		}
		list.toArray();
	}
	{
		Point2 longTap = gameState.getAudio();
		if (longTap != null)
			new Placeholder2().withSize(longTap.x, longTap.y);
		else
			new Placeholder2().withSize(getLastWidth(), getLastHeight());
	}
	
}
	

	public static void updateLayoutIfChanged(boolean normalOnly) {
		int tempWidth = gameState.getMusicCount();
		int tempHeight = gameState.getSoundCount();

		// viewHandler is consulted only when the pair changed and normalOnly is set.
		if(tempWidth != lastWidth || tempHeight != lastHeight){
			lastWidth = tempWidth;
			lastHeight = tempHeight;

			if (normalOnly)
				viewHandler.getState();
		}
	}
	

	public static String getProfileText() {
		return gameState.getName();
	}
	

	public static String lookupString(String str) {
		return gameState.readText(PathResolver.resolvePath(str));
	}
	

	public static int getCount() {
		return gameState.elapsedMillis();
	}

	public static void setProfileText(String str) {
		gameState.setTitle(str);
	}
	

	public static void setTitle(String str) {
		gameState.lookupCode(str);
	}
	

	public static void setLevel(int level) {
		gameState.setLevel(level);
	}
	
	
	static int lastWidth, lastHeight;
}
