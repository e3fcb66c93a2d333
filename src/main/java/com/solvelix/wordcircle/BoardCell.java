/*
 * Holds one placed label with its scale, integer position, level and style, and keeps a two-way
 * link with an owning PoolItem: assign points parent.link at this cell, and clear drops that link
 * only while it still points here.
 */
package com.solvelix.wordcircle;

class BoardCell {
	

    /**
     * The cast truncates the float x toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
     */
    public final BoardCell set(String label, float scale, int yPos, float xPos, PoolItem parent, int level, AssetLoader style) {
        assign(label, scale, yPos, (int) xPos, parent, level, style);
        return this;
    }

    public final int clear() {
        // A parent that has already been linked to another cell keeps that link.
        if(parent != null && parent.link == this) {
            parent.link = null;
         }

         parent = null;
         style = null;
         return 0;
      }
    
    public final BoardCell assign(String label, float scale, int yPos, int xPos, PoolItem parent, int level, AssetLoader style) {
        this.label = label;
        this.scale = scale;
        this.xPos = xPos;
        this.yPos = yPos;
        this.parent = parent;
        this.level = level;
        this.style = style;
        if(parent != null) {
           parent.link = this;
        }
    
       return this;
    }

    
	
	BoardCell() {
        label = "";
        scale = 0.0F;
        xPos = 0;
        yPos = 0;
        parent = null;
        level = 0;
        style = null;
    }
	
	String label;
	
	float scale;
	
    int xPos;
    
    int yPos;
    
    PoolItem parent;

    int level;
    
    AssetLoader style;
    
}
