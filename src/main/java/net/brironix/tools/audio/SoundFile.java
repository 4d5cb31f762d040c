package net.brironix.tools.audio;

import android.media.SoundPool;

/**
 * A sound loaded in the SoundPool. Nothing plays while SoundManager.mute is set.
 */
public class SoundFile {
	private SoundPool soundPool;
	private int soundId;

	SoundFile(SoundPool soundPool, int soundId){
		this.soundPool = soundPool;
		this.soundId = soundId;
	}
	public void play(float volume){
		play(volume, volume);
	}
	public void play(float left, float right){
		if(!SoundManager.mute){
			// Priority 1, loop 0 (play once), rate 1.0.
			soundPool.play(soundId, left, right, 1, 0, 1.0f);
		}
	}
	/**
	 * Loops until the returned stream is stopped. While muted the stream has no id and stays
	 * silent.
	 */
	public AudioStream playContinuous(float volume){
		int streamId = 0;
		if(!SoundManager.mute){
			// Same arguments as play except loop -1; the id returned here is what stop needs.
			streamId = soundPool.play(soundId, volume, volume, 1, -1, 1.0f);
		}
		return new AudioStream(soundPool, streamId);
	}
}
