/*
 * Holds a position, a velocity and a rotation. The constructor creates both vectors so neither is
 * null, and init returns the same object unchanged.
 */
package com.solvelix.wordcircle;

class Transform {
    
    
    public final Transform init() {
        return this;
    }
	
    Vector2 position;
    Vector2 velocity;
    float rotation;
    
	Transform() {

        Vector2 v = new Vector2();
        v.self();
        position = v;

        v = new Vector2();
        v.self();
        velocity = v;

        rotation = 0;
    }

}
