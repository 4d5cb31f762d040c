package net.brironix.tools.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import net.brironix.tools.BrironixTools;

/**
 * Holds the SoundPool of every short sound, read from the assets. mute is static so the stored
 * setting can be applied before the singleton exists.
 */
public class SoundManager {
	public static SoundManager singleton;
	public static boolean mute = false;
	SoundPool soundPool;

	public SoundManager(){
		// At most 8 sounds play at once on the music stream; the last 0 is the source quality.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		// Each new manager replaces singleton, and SoundFiles made earlier keep the older pool.
		singleton = this;
	}
	public boolean isMuted(){
		return mute;
	}
	public void mute(){
		mute = true;
	}
	public void unmute(){
		mute = false;
	}
	public SoundFile createSoundFile(String name){
		try {
			AssetFileDescriptor afd = BrironixTools.activity.getAssets().openFd(name);
			SoundFile sf = new SoundFile(soundPool, soundPool.load(afd, 1));
			afd.close();
			return sf;
		} catch (IOException e) {
			System.out.println("File not found : "+name);
			throw new NullPointerException("File not found : "+name);
		}
	}
}
