/*
 * Collects string, int and float values in three JsonObject2 maps, and commit sends them, nested
 * under strings, ints and floats, as one Firebase analytics event named by initialize. initialize
 * must run before any put.
 */
package com.solvelix.wordcircle;

class PrefsBuilder {
    String name = "";
    JsonObject2 stringValues;
    JsonObject2 intValues;
    JsonObject2 floatValues;

	public final PrefsBuilder initialize(String name) {
        this.name = prefixKey(name);
        {
            JsonObject2 z = new JsonObject2();
            z.reset();
            this.stringValues = z;
        }
        {
            JsonObject2 z = new JsonObject2();
            z.reset();
            this.intValues = z;
        }
        {
            JsonObject2 z = new JsonObject2();
            z.reset();
            this.floatValues = z;
        }
		return this;
	}

	public final PrefsBuilder putString(String name, String value) {
        this.stringValues.putString(name, value);
		return this;
	}

	public final PrefsBuilder putInt(String name, int value) {
        this.intValues.putInt(name, value);
		return this;
	}

	public final PrefsBuilder putFloat(String name, float value) {
        this.floatValues.putFloat(name, value);
		return this;
	}

	/**
	 * Names starting with a digit ('0' up to ':' exclusive) get pf_ in front, so 7day becomes
	 * pf_7day; level stays level and empty stays empty.
	 */
	public final String prefixKey(String name) {
        if (name.compareTo("") == 0) {
            return "";
        }

        if (!('0' <= name.charAt(0) && name.charAt(0) < ':')) {
            return name;
        }

		return "pf_" + name;
	}

	public final int commit() {
        JsonObject2 z = new JsonObject2();
        z.reset();
        z.put("strings", this.stringValues);
        z.put("ints", this.intValues);
        z.put("floats", this.floatValues);
        // Only the event name passes through prefixKey; value keys go out as given.
        FirebaseAnalyticsBridge.logEvent(this.name, z.readText());

		return 0;
	}
}
