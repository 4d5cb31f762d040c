/*
 * Loads an asset into a new static MediaPlayer on each prepare, releasing the previous one, and
 * play starts it only while musicOn is set. onPause and onResume work as a pair through paused, so
 * only a track that was playing at the pause starts again.
 */
package net.brironix.tools.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import net.brironix.tools.BrironixTools;

/**
 * One music track at a time on a MediaPlayer, read from the assets. A stopped track keeps its
 * player until the next prepare.
 */
public class MusicManager {
	public static boolean musicOn = true;
	private static MediaPlayer mediaPlayer;
	private static boolean paused = false;

	public static void prepare(String name, boolean loop){
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = BrironixTools.activity.getAssets().openFd(name);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// Closed once setDataSource has taken the descriptor.
			afd.close();
			mediaPlayer.setLooping(loop);
			mediaPlayer.prepare();
		} catch (IOException e) {
			System.out.println("File not found : "+name);
			// The checked IOException goes out as an unchecked exception that names the asset.
			throw new NullPointerException("File not found : "+name);
		}
	}
	public static void play(String name, boolean loop){
		// With musicOn off nothing is prepared, so the last player stays as it was.
		if(musicOn){
			prepare(name, loop);
			mediaPlayer.start();
		}
	}
	/**
	 * Starts the track prepared last.
	 */
	public static void play(){
		if(musicOn && mediaPlayer != null){
			mediaPlayer.start();
		}
	}
	public static void stop(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
		}
	}
	public static MediaPlayer getMediaPlayer(){
		return mediaPlayer;
	}
	public static void onPause(){
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			paused = true;
		}
	}
	public static void onResume(){
		if(paused){
			paused = false;
			mediaPlayer.start();
		}
	}
}
