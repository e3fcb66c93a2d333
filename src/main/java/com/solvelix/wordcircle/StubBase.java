package com.solvelix.wordcircle;

/*
Stub whose methods all throw when called.
*/
@SuppressWarnings("all")
class StubBase
{
public final boolean isReady()
{
// throw null raises a NullPointerException.
throw null;
}


public final StubValue getSource()
{
throw null;
}

}
