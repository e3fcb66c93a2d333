/*
 * Holds no state; self returns this same instance so calls can be chained.
 */
package com.solvelix.wordcircle;

class FluentHolder
{
public final FluentHolder self()
{
return this;
}

}
