/*
 * Refreshes a list of Refreshable sources one after another. The source being refreshed is kept in
 * activeSource, so removeSource can tell runSources when a source removes itself during a run.
 */
package com.solvelix.wordcircle;

class EventSourceManager {
	
	public static int runSources() {
        // A non-null activeSource means a run is already under way, so a nested call made from
        // inside refresh returns at once.
        if(activeSource != null)
    	  return 0;
    
        for(int i = 0; i < sources.getCount(); ) {
           activeSource = sources.getItem(i);
           activeSource.refresh();
                  
           // a source that removed itself shifted the list, so the same index is visited again
           if(activeSource != null) {
        	   i++;
           }
        }

        activeSource = null;
        return 0;
    }

    public static void addSource(Refreshable listener)  {
        if(sources.contains(listener))  {
          StringUtil.fail("Async event source is already active");
        }

        sources.add(listener);
    }

    public static void removeSource(Refreshable listener) {
        // Clearing activeSource tells runSources not to move its index past the source that was
        // removed.
        if(listener == activeSource)
          activeSource = null;
        
        sources.removeAll(listener);
    }

    static Refreshable activeSource;
    static ObjectList5 sources;
}
