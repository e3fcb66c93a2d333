package com.solvelix.wordcircle;

class ParticleConfig implements ResultCallback3 {
    TimelineList emitters;
    boolean loaded;
    boolean stopped;
    int maxParticles = 0;
    float skipForwardBase = 0.0f;
    float skipForwardSpread = 0.0f;

    @Override
    public final void handle(ByteBufferReader source, String text) {
        if (source != null) {
            this.parse(source.readString(0, source.getCapacity(), "utf8"));
        } else {
            this.stop();
        }
    }

    ParticleConfig() {
        {
            TimelineList z = new TimelineList();
            z.self();
        this.emitters = z;
        }
        this.loaded = false;
        this.stopped = false;
    }

	/**
	 * An empty jsonData means fetch from url; anything else is parsed at once and url is ignored.
	 */
	public final ParticleConfig load(String url, String jsonData) {
        if (jsonData.compareTo("") != 0) {
            this.parse(jsonData);
        } else {
            this.loadFromUrl(url);
        }
		return this;
	}

	public final boolean isStopped() {
		return this.stopped;
	}

	/**
	 * Returns the first emitter whose name matches exactly, or null.
	 */
	public final ParticleEmitter findEmitter(String name) {
        BySequenceIterator z = this.emitters.toTimeline();
        while (z.hasNext()) {
            ParticleEmitter emitter = z.next();
            if (emitter.getName().compareTo(name) == 0) {
                return emitter;
            }
        }

		return null;
	}

	public final int loadFromUrl(String url) {
		// The loaded bytes come back through this object's handle.
		ByteBufferReader.openWith("monkey://data/" + url, this);
		return 0;
	}

	public final int parse(String jsonData) {
        JsonObject2 z = new JsonObject2();
        z.parseFrom(jsonData);
        z.optString("testImage", "");
        // Missing keys fall back to 100 particles and zero skip-forward.
        this.maxParticles = z.optInt("maxParticles", 100);
        this.skipForwardBase = z.optFloat("skipForwardBase", 0.0f);
        this.skipForwardSpread = z.optFloat("skipForwardSpread", 0.0f);
        JsonArray2 v = z.getArray("emitters");
        if (v != null) {
            int x = v.size();
            for (int i = 0; i < x; i += 1) {
                JsonObject2 z2 = v.getValue(i);
                if (z2 != null) {
                    ParticleEmitter emitter = new ParticleEmitter();
                    emitter.initialize(this, z2);
                    this.emitters.add(emitter);
                }

            }

        }

		{
            // Resolution runs only after every emitter from this parse is in the list.
            BySequenceIterator xiter = this.emitters.toTimeline();

			while (xiter.hasNext()) {
                ParticleEmitter emitter = xiter.next();
				emitter.resolveEmitters();
			}

		}

		this.loaded = true;
		return 0;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final int getMaxParticles() {
		return this.maxParticles;
	}

	public final int stop() {
		this.loaded = false;
		this.stopped = true;
		return 0;
	}

	public final float getSkipForward() {
        // Example: base 1.0, spread 2.0 and a randomUpTo draw of 0.3 give 1.0 + 0.3 - 1.0 = 0.3;
        // base 0.2 with the same draw gives -0.5, clamped to 0.
        float result = this.skipForwardBase;
        if (this.skipForwardSpread > 0.0f) {
            result += RandomUtil.randomUpTo(this.skipForwardSpread) - this.skipForwardSpread * 0.5f;
        }

        if (result < 0.0f) {
            return 0.0f;
        }

		return result;
	}
}
