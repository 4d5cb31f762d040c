package net.brironix.tools.audio;

import android.media.SoundPool;

/**
 * A playing SoundPool stream. Once stopped its id is cleared, since the pool drops it.
 */
public class AudioStream {
	private SoundPool soundPool;
	int streamId;

	AudioStream(SoundPool soundPool, int streamId){
		this.soundPool = soundPool;
		this.streamId = streamId;
	}
	public void setRate(float rate){
		soundPool.setRate(streamId, rate);
	}
	public void stop(){
		soundPool.stop(streamId);
		// Later setRate calls pass id 0, which SoundPool never hands out for a stream.
		streamId = 0;
	}
}
