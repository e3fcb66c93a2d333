/*
 * Sends each logged event to an optional ResourceCallback. The JSON text is parsed into a
 * "parameters" object nested in a fresh payload, which is passed to onLoad along with the event
 * name. Nothing is sent when no sink is set or the text is empty.
 */
package com.solvelix.wordcircle;

class EventLogger extends StubHandler {
	// Fields
	ResourceCallback eventSink;

	// Constructors
	EventLogger() {
		this.eventSink = null;
	}

	// Virtual Methods
	@Override
	public final void logEvent(final String eventName, final String eventJson) {
		if (this.eventSink != null && eventJson.length() != 0) {
			final JsonObject2 payload = new JsonObject2();
			payload.reset();
			final JsonObject2 parameters = new JsonObject2();
			parameters.parseFrom(eventJson);
			payload.put("parameters", parameters);
			this.eventSink.onLoad(eventName, payload);
		}
	}

	// Public Methods
	public final EventLogger setEventSink(final ResourceCallback eventSink) {
		this.eventSink = eventSink;
		return this;
	}

}
