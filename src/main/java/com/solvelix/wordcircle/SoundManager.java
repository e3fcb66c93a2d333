/*
 * Plays sound effects on 32 SoundPool channels and streams one music track on a MediaPlayer. Music
 * states are 0 stopped, 1 playing, 2 paused and 3 preparing. In state 3, stop, pause, resume and
 * play calls are only recorded in stopRequested, pauseRequested and pendingPath, and onPrepared
 * applies them when the asynchronous prepare ends or fails. Each Channel tracks its stream id,
 * state (0 stopped, 1 playing, 2 paused), volume, pan and rate, and volume and pan are combined
 * into left and right gains.
 */
package com.solvelix.wordcircle;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

class SoundManager implements MediaPlayer.OnPreparedListener {
	// Fields
	SoundPool soundPool;
	BBAndroidGame game;
	MediaPlayer musicPlayer;
	/**
	 * Flags of the current track. Bit 1 enables looping in onPrepared.
	 */
	int audioFlags;
	/**
	 * Track queued by playMusic while another is preparing. An empty string means nothing is
	 * queued.
	 */
	String pendingPath;
	int pendingLoops;
	/**
	 * Kept open until the asset player has prepared, then closed.
	 */
	AssetFileDescriptor musicDescriptor;
	boolean stopRequested;
	boolean pauseRequested;
	float musicVolume;
	int musicState;
	SoundManager.Channel[] channels;

	// Constructors
	SoundManager() {
		this.musicPlayer = null;
		this.audioFlags = 0;
		this.musicDescriptor = null;
		this.stopRequested = false;
		this.pauseRequested = false;
		this.pendingPath = "";
		this.pendingLoops = 0;
		this.musicVolume = 1.0F;
		this.musicState = 0;
		this.channels = new SoundManager.Channel[32];
		this.game = BBAndroidGame.H();
		// Allows 32 simultaneous streams on stream type 3, the music stream.
		this.soundPool = new SoundPool(32, 3, 0);

		for (int tmp = 0; tmp < 32; tmp++) {
			this.channels[tmp] = new SoundManager.Channel();
		}
	}

	// Public Methods
	SoundHandleTracker loadSound(final String path) {
		SoundHandleTracker.unloadAll(this.soundPool);
		final SoundHandleTracker sound = new SoundHandleTracker();
		// Returns null when game.L gives id 0, which loadInto treats as a failed load.
		if (!this.loadInto(sound, path)) {
			return null;
		}
		return sound;
	}

	boolean loadInto(final SoundHandleTracker sound, final String path) {
		int id = this.game.L(path, this.soundPool);
		if (id == 0) {
			return false;
		}
		sound.setId(id);
		return true;
	}

	/**
	 * While preparing, reports the intended state instead of 3. That is paused if a pause is
	 * queued and playing otherwise. It reports 0 when a stop was queued without a next track.
	 */
	int getState() {
		if (this.musicState == 3) {
			if (this.stopRequested && this.pendingPath.isEmpty()) {
				return 0;
			}
			if (this.pauseRequested) {
				return 2;
			}
			return 1;
		}

		// A non-looping track that ended by itself is released here, so polling after it ends
		// reports 0.
		if (this.musicState == 1 && !this.musicPlayer.isPlaying() && !this.musicPlayer.isLooping()) {
			this.stopMusic();
		}
		return this.musicState;
	}

	int pauseChannel(final int channel) {
		SoundManager.Channel c1 = this.channels[channel];
		// Only playing channels are paused. Stopped or already paused channels are left alone.
		if (c1.state == 1) {
			this.soundPool.pause(c1.streamId);
			c1.state = 2;
		}
		return 0;
	}

	int pauseMusic() {
		if (this.musicState == 1 && this.musicPlayer.isPlaying()) {
			this.musicPlayer.pause();
			this.musicState = 2;
		} else if (this.musicState == 3) {
			// Queued so that onPrepared pauses the track right after starting it.
			this.pauseRequested = true;
		}
		return 0;
	}

	int playMusic(final String path, final int flags) {
		// If a track is preparing, stopMusic only queues the stop. The new path is then queued
		// below, and onPrepared starts it after the old player is released.
		this.stopMusic();
		if (this.musicState == 3) {
			this.pendingPath = path;
			this.pendingLoops = flags;
			return 0;
		}

		this.stopRequested = false;
		this.pauseRequested = false;
		this.pendingPath = "";
		this.pendingLoops = 0;
		try {
			if (path.startsWith("monkey://data/")) {
				this.musicDescriptor = this.game.I().getAssets().openFd(this.game.M(path));
				this.musicPlayer = new MediaPlayer();
				this.musicPlayer.setDataSource(this.musicDescriptor.getFileDescriptor(), this.musicDescriptor.getStartOffset(), this.musicDescriptor.getLength());
			} else {
				this.musicPlayer = new MediaPlayer();
				this.musicPlayer.setDataSource(this.game.p(path));
			}
		} catch (IOException ignored) {
			// On an I/O error, the partly built player and descriptor are released, and the null
			// player makes the method return -1.
			if (this.musicPlayer != null) {
				this.musicPlayer.release();
				this.musicPlayer = null;
			}

			if (this.musicDescriptor != null) {
				try {
					this.musicDescriptor.close();
				} catch (IOException ignored2) {
				}

				this.musicDescriptor = null;
			}
		}

		if (this.musicPlayer == null) {
			return -1;
		}

		this.audioFlags = flags;
		// Stays at 3 until onPrepared runs, either after prepareAsync succeeds or from the error
		// listener below.
		this.musicState = 3;

		this.musicPlayer.setOnPreparedListener(this);
		this.musicPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(final MediaPlayer mp, final int what, final int extra) {
				// A failed preparation is handled like a stop requested during preparation.
				if (mp == SoundManager.this.musicPlayer && SoundManager.this.musicState == 3) {
					SoundManager.this.stopRequested = true;
					SoundManager.this.onPrepared(mp);
				}
				return true;
			}
		});
		this.musicPlayer.prepareAsync();
		return 0;
	}

	int playSound(final SoundHandleTracker sound, final int channel,
			final int flags) {
		SoundHandleTracker.unloadAll(this.soundPool);
		SoundManager.Channel c1 = this.channels[channel];
		// A channel that is in use is stopped first so its previous stream does not keep playing.
		if (c1.state != 0) {
			this.soundPool.stop(c1.streamId);
		}

		// Pan from -1 to 1 is split into gains left = volume*(0.5-0.5*pan) and right =
		// volume*(0.5+0.5*pan). For example, volume 1 and pan 0.5 give left 0.25 and right 0.75.
		float r = c1.pan * 0.5f + 0.5f;
		float l = c1.volume * r;
		r = c1.volume - l;
		// Bit 1 of flags maps to a loop count of -1, which means loop forever.
		int loopFlag = (flags & 1) != 0 ? -1 : 0;
		int stream = this.soundPool.play(sound.soundId, r, l, 0, loopFlag,
				c1.rate);
		c1.streamId = stream;
		// SoundPool returns stream id 0 when play fails, so the method reports -1.
		if (stream == 0) {
			return -1;
		}

		c1.state = 1;
		return 0;
	}

	int resumeAll() {
		int tmp;

		this.resumeMusic();
		for (tmp = 0; tmp < 32; tmp++) {
			SoundManager.Channel c1 = this.channels[tmp];
			// Only channels in state 1 are resumed. pauseAll leaves its channels at 1, while
			// channels paused individually (state 2) stay paused.
			if (c1.state == 1) {
				this.soundPool.resume(this.channels[tmp].streamId);
			}
		}
		return 0;
	}

	int resumeChannel(final int channel) {
		SoundManager.Channel c1 = this.channels[channel];
		if (c1.state == 2) {
			this.soundPool.resume(c1.streamId);
			c1.state = 1;
		}
		return 0;
	}

	int resumeMusic() {
		if (this.musicState == 2) {
			this.musicPlayer.start();
			this.musicState = 1;
		} else if (this.musicState == 3) {
			// Cancels a pause that was queued while preparing.
			this.pauseRequested = false;
		}
		return 0;
	}

	int setMusicVolume(final float volume) {
		// The volume is stored even when no track exists, and onPrepared applies it to the next
		// track. Errors from the player are ignored.
		if (this.musicState != 0) {
			try {
				this.musicPlayer.setVolume(volume, volume);
			} catch (Exception ignored) {
			}

		}
		this.musicVolume = volume;
		return 0;
	}

	int setChannelPan(final int channel, final float pan) {
		SoundManager.Channel c1 = this.channels[channel];
		c1.pan = pan;
		if (c1.streamId != 0) {
			// Uses the same pan split as playSound. A live stream is updated only while the
			// channel holds a nonzero stream id.
			float r = (pan * 0.5f + 0.5f) * c1.volume;
			this.soundPool.setVolume(c1.streamId, c1.volume - r, r);
		}
		return 0;
	}

	int setChannelVolume(final int channel, final float volume) {
		SoundManager.Channel c1 = this.channels[channel];
		c1.volume = volume;
		if (c1.streamId != 0) {
			float r = (c1.pan * 0.5f + 0.5f) * volume;
			this.soundPool.setVolume(c1.streamId, volume - r, r);
		}
		return 0;
	}

	int stopChannel(final int channel) {
		SoundManager.Channel c1 = this.channels[channel];
		if (c1.state != 0) {
			this.soundPool.stop(c1.streamId);
			c1.state = 0;
		}
		return 0;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// Callbacks from players that have since been replaced are ignored.
		if (mp == this.musicPlayer) {
			if (this.musicDescriptor != null) {
				try {
					this.musicDescriptor.close();
				} catch (IOException ignored) {
				}
				this.musicDescriptor = null;
			}
			// A stop was queued during preparation. The player is released and any queued track is
			// started.
			if (this.stopRequested) {
				this.stopRequested = false;
				this.musicPlayer.release();
				this.musicState = 0;
				this.musicPlayer = null;
				if (!this.pendingPath.isEmpty()) {
					String path = this.pendingPath;
					int flags = this.pendingLoops;
					// Captured before playMusic resets pauseRequested, then applied to the new
					// track, which queues the pause again while it prepares.
					boolean paused = this.pauseRequested;
					this.pendingPath = "";
					this.pendingLoops = 0;
					this.playMusic(path, flags);
					if (paused) {
						this.pauseMusic();
					}
				}
			} else {
				// The stored looping flag and volume are applied before start, so settings made
				// during preparation take effect.
				this.musicPlayer.setLooping((this.audioFlags & 1) != 0);
				this.musicPlayer.setVolume(this.musicVolume, this.musicVolume);
				this.musicPlayer.start();
				this.musicState = 1;
				if (this.pauseRequested) {
					this.pauseRequested = false;
					this.pauseMusic();
				}
			}
		}
	}

	int stopMusic() {
		// A preparing player cannot be released yet, so the stop is queued and any queued next
		// track is dropped.
		if (this.musicState == 3) {
			this.stopRequested = true;
			this.pendingPath = "";
			this.pendingLoops = 0;
			return 0;
		}

		if (this.musicState != 0) {
			this.musicPlayer.release();
			this.musicState = 0;
			this.musicPlayer = null;
		}

		return 0;
	}

	int pauseAll() {
		int tmp;
		this.pauseMusic();
		for (tmp = 0; tmp < 32; tmp++) {
			SoundManager.Channel c1 = this.channels[tmp];
			// Channel states stay at 1 so that resumeAll can find and resume them.
			if (c1.state == 1) {
				this.soundPool.pause(this.channels[tmp].streamId);
			}
		}
		return 0;
	}

	int findFreeChannel(final int mode) {
		return -1;
	}

	// Inner Classes
	static class Channel {
		// Fields
		int streamId;
		int state;
		float volume;
		float pan;
		float rate;

		// Constructors
		Channel() {
			// New channels start at full volume, center pan and normal rate, with stream id and
			// state at 0.
			this.volume = 1.0f;
			this.pan = 0.0f;
			this.rate = 1.0f;
		}

	}

}
