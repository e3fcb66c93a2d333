package com.solvelix.wordcircle;

/**
 * Builder holding request parameters before dispatching.
 */
class ParamsBuilder
{
	/** Bundle of parameters for this request. */
	JsonObject2 params;

	/** Request name used to identify the dispatched request. */
	String name;

	/** Creates a new builder with an empty request name and parameter bundle. */
	ParamsBuilder()
	{		
		this.name = "";
		
		JsonObject2 bundle = new JsonObject2();
		// The fresh bundle is reset straight away, so every builder starts with an empty parameter
		// set.
		bundle.reset();
		this.params = bundle;
	}

	/** Stores the request name on the builder and returns it for chaining. */
	public final ParamsBuilder setName(String name)
	{
		// The name is stored as given; null or empty names are not rejected here.
		this.name = name;
		return this;
	}
	
	/** Returns the request name assigned to this builder. */
	public final String getName()
	{
		return this.name;
	}
		
	/** Adds an integer parameter to the bundle and returns the builder for chaining. */
	public final ParamsBuilder putInt(String key, int value)
	{
		params.putInt(key, value);
		return this;
	}
	
	/** Adds a boolean parameter to the bundle and returns the builder for chaining. */
	public final ParamsBuilder putBoolean(String key, boolean condition)
	{
		params.putBoolean(key, condition);
		return this;
	}

	/** Adds a string parameter to the bundle and returns the builder for chaining. */
	public final ParamsBuilder putString(String key, String value)
	{
		params.putString(key, value);
		return this;
	}
	
	/** Adds a nested bundle parameter and returns the builder for chaining. */
	final public ParamsBuilder putBundle(String key, JsonObject2 value)
	{
		this.params.put(key, value);
		return this;
	}
	
	/** Returns the parameter bundle assembled by this builder. */
	public final JsonObject2 getParams()
	{
		return this.params;
	}
	
	/** Dispatches the assembled request through ServiceLocator and returns zero. */
	public final int dispatch()
	{		
		// The builder itself is passed, so later puts on the same builder act on the object the
		// locator received. The return value is always 0.
		ServiceLocator.dispatchRequest(this);
		return 0;
	}
}
