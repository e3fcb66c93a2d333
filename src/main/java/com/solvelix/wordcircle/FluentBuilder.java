/*
 * Chainable builder whose withName and build each return this same instance.
 */
package com.solvelix.wordcircle;

class FluentBuilder extends BuilderBase
{
    public final FluentBuilder withName(final String name)
    {
        return this;
    }

    public final FluentBuilder build()
    {
        return this;
    }
}
