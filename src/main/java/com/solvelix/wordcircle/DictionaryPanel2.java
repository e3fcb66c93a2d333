package com.solvelix.wordcircle;

/**
 * Panel holding the dictionary of words for the current level.
 */
class DictionaryPanel2 extends Widget2
{
	/** Words collected for the dictionary. */
	LocalizedText dictionary;
	
	/** Round state the panel was last filled from. */
	RoundState levelData;
	
	DictionaryPanel2()
	{
		LocalizedText text = new LocalizedText();
		text.reset();
		this.dictionary = text;
		this.levelData = null;		
	}
	/** Creates the dictionary button view and configures it. */
    @Override
    public Widget transformRegion(Widget parent, boolean sound)
	{
		Widget view = Widget.createSpriteButton(parent, 92.0f, 5.0f, 72.0f, 72.0f, 746, 15, "button_dictionary", "click", false, 0.0f, false);
		view.setStretch(0.5f, 0.5f);		
		view.setTouchable(false);
		
		return view;
	}
	
	/** Sets the margins of the attached button view. */
	public final int onViewAttached(SceneNode3 view)
	{
		(StringUtil.cast(TextButton.class, view)).setLeftMargin(0.2f);
		(StringUtil.cast(TextButton.class, view)).setTopMargin(0.2f);
		
		return 0;
	}
	
	/** Handles event 15 by extending the view's bounds and submitting the dictionary. */
	public int onDraw(int localSequence, PooledValue a, PooledValue b)
	{
		switch (localSequence) {
		case 15:
		{	
			getView().addRectShape(0.25f, 1.25f, 0);
			
			WordSubmitter.submitWords(dictionary, false);
		}
		break;
		}		
		
		return 0;
	}		
		
	/** Attaches the panel and sets its mode, layer and disabled state. */
	public final DictionaryPanel2 initWithParams(IconScreen iconManager, int order, String code)
	{
		// The panel starts disabled; addWord and setLevel are what enable it.
		super.attachTo(iconManager, order, code);
		this.setMode(4);
		this.setLayer(15);
		this.setEnabled(false);
		
		return this;
	}
		
	/** Adds a non-empty word to the dictionary, enabling the panel when the current level allows it. */
	public final int addWord(String word)
	{
		// Empty words are dropped, and a null word throws on compareTo.
		if(word.compareTo("") != 0)
		{
			// This enables the panel only when a current level exists and its extra value exceeds
			// 1. It never disables the panel.
			if (PlayerProfile.getPuzzleData().getCurrentLevel() != null && PlayerProfile.getPuzzleData().getCurrentLevel().extra > 1)
			{				
				setEnabled(true);												
			}
			
			dictionary.push(word);
		}
		
		return 0;
	}
	
	/** Clears the dictionary words and the submitter target. */
	public final int clearWords()
	{
		dictionary.clear();
		WordSubmitter.setTarget(null);
		return 0;
	}
	
	/** Refills the dictionary from the given round state. */
	public final int setLevel(RoundState state)
	{
		// Clearing first also sets the WordSubmitter target to null, even when the new state has
		// no words.
		clearWords();
		
		levelData = state;
			
		// This sets the initial state from the found and pending counts, but addWord below can
		// still enable the panel through the level check.
		setEnabled(levelData.getFoundCount() > 0 || levelData.getPendingCount() > 0);
				
		// Words from the word set are added first, then found words; both are filtered by the node value.
		TreeIterator iter = levelData.getWordSet().iterator();
		while (iter.hasNext()) {	
					
			WordTreeNode word = iter.next();
			if (word.getValue()) {
				addWord(word.getKey());				
			}			
		}
		
		iter = levelData.getFoundWords().iterator();
		while (iter.hasNext()) {	
					
			WordTreeNode word = iter.next();
			if (word.getValue()) {
				addWord(word.getKey());				
			}			
		}
		return 0;
	}
	
	/**
	 * Ignores its arguments and always returns 0.
	 */
	public final int score(int arg0, PooledValue arg1, PooledValue arg2, PooledValue arg3) {
		return 0;
	}
	
	/** Plays the show transition when the panel has a view and is enabled. */
	public int animateIn()
	{
		if(view != null && isEnabled())
		{			
			view.enterFromLeft(0.3f, 1<<20);
		}
		
		return 0;
	}
	
	/** Plays the hide transition and disables the panel. */
	public int animateOut()
	{
		// The panel is disabled only when a view exists; without one its enabled state is
		// unchanged.
		if(view != null)
		{			
			view.exitToLeft(0.3f, 1<<20);			
			setEnabled(false);
		}
		
		return 0;
	}				
}
