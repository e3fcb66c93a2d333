/*
 * Holds game-wide settings in a lazily created single instance. ensureInstance builds it once;
 * load reads settings either from the Services reference under app/gameData/ or from the bundled
 * game_data.json text, and hands them to applyConfig, which updates nextLevelId and rebuilds the
 * WeightedBanner entries.
 */
package com.solvelix.wordcircle;

class GameData implements Configurable
{
	static GameData instance;
	static int nextLevelId = 0;
	
	public static int ensureInstance(boolean bDummy)
	{
		if (instance == null)
		{
			instance = new GameData().load(bDummy);
		}
		return 0;
	}
	
	GameData()
	{
	}
	
	public final GameData load(boolean bDummy)
	{
		if (bDummy)
		{
			this.applyConfig(Services.getInstance().getReference("app/gameData/"));
		}
		else
		{
			JsonObject2 data = new JsonObject2();
			String source = GameBridge.lookupString("data/game_data.json");
			data.parseFrom(source);
			this.applyConfig(data);
		}
		
		return this;
	}
	
	public final int applyConfig(JsonObject2 data)
	{
		if (data != null)
		{
			int nextId = data.optInt("nextLevelId", 0);
			// nextLevelId only ever rises: a stored 5 and a loaded 3 leave 5.
			if (GameData.nextLevelId < nextId)
			{
				GameData.nextLevelId = nextId;
			}
			
			JsonObject2 entries = data.getObject("acknowledgments");
			// Banners are reset only when an acknowledgments object is present, so data without it
			// keeps the existing ones.
			if (entries != null)
			{
				WeightedBanner.reset();
				StringIterator2 it = entries.getEntries().iterator();
				while (it.hasNext())
				{
					String name = it.next();
					new WeightedBanner().loadFrom(entries.getObject(name));
				}
			}
		}
		
		return 0;
	}
}
