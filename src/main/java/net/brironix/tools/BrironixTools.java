/*
 * Keeps process-wide state for the app: the activity, a private preference store with its editor,
 * and a lazily fetched vibrator. init must run before the other methods, because the getters, the
 * setters and openAsset read the fields it sets. init loads saved progress, gold, audio and
 * graphics flags and the control mode into static fields of other classes. Each setValue writes
 * one key and commits it at once. openBitmap loads images from the "pics/" asset folder through
 * openAsset.
 */
package net.brironix.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;

import java.io.IOException;
import java.io.InputStream;

import net.brironix.tools.audio.MusicManager;
import net.brironix.tools.audio.SoundManager;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.Menu;
import net.brironix.turbofly.TurboFlyHDActivity;
import net.brironix.turbofly.levels.Tracks;

public class BrironixTools{
	public static final String PREFS_NAME = "BrironixSettings";
	public static Activity activity;
	private static Vibrator vibrator;
	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
	static long lastVib = 0;
	public static boolean vibrate = true;
	public static void init(Activity activity){
		BrironixTools.activity = activity;
		
		// getPreferences gives a store private to this activity, so the keys are read back only
		// through the same activity class.
		settings = BrironixTools.activity.getPreferences(Context.MODE_PRIVATE);
		editor = settings.edit();
		
		// The stored count is clamped to the range from 1 to the maximum: a missing key or a 0
		// gives 1, and a saved 12 with nbLvls 10 gives 10.
		Tracks.nbUnlocked = Math.min(Math.max(getIntValue("unlockedtracks",1),1), Tracks.nbLvls);
		
		Tracks.nbShipUnlocked = Math.min(Math.max(getIntValue("unlockedships",1),1),Menu.nbShips);
		// The demo override comes after the clamp, and the dev block below runs later still, so in
		// dev mode all three counts end at their maximum.
		if(TurboFlyHDActivity.isDemo){
			Tracks.nbShipUnlocked = 1;
		}
		Tracks.nbTrackUnlocked = Math.min(Math.max(getIntValue("unlockedsolotracks",1),1),Tracks.nbTracks);
		// A player with no saved gold starts with 1000.
		Menu.gold = getIntValue("savedGold",1000);
		Menu.readShipWearDegree();
		Menu.readShips();
		Menu.readTracks();
		Menu.readShipRefit();
		
		if(TurboFlyHDActivity.dev){
			Tracks.nbUnlocked = Tracks.nbLvls;
			Tracks.nbShipUnlocked = Menu.nbShips;
			Tracks.nbTrackUnlocked = Tracks.nbTracks;
		}
		
		MusicManager.musicOn = getBooleanValue("musicOn",true);
		SoundManager.mute = !getBooleanValue("soundOn", true);
		Brironix2D3D.LOW_END_DEVICE = getBooleanValue("lowEnd", false);
		vibrate = getBooleanValue("vibrate", true);
		
		// When KEYONLY is set, mode 2 is forced and the stored "controlMode2" is ignored.
		InGame.controlMode = TurboFlyHDActivity.KEYONLY ? 2 : getIntValue("controlMode2", 0);
		// The current value of cockpitView is the default, so the state set before init stays
		// unless a value was saved.
		InGame.cockpitView = getBooleanValue("cockpitView", InGame.cockpitView);
	}
	public static void exit(){
		exit(5000);
	}
	public static void exit(long atLeast){
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	public static boolean getBooleanValue(String fName,boolean defVal){
		return settings.getBoolean(fName, defVal);
	}
	public static int getIntValue(String fName,int defVal){
		return settings.getInt(fName, defVal);
	}
	public static String getStringValue(String fName,String defVal){
		return settings.getString(fName, defVal);
	}
	/**
	 * On an IOException this prints the name and throws a NullPointerException, so a caller never
	 * gets null back.
	 */
	public static InputStream openAsset(String fName){
		InputStream is;
		try {
			is = activity.getAssets().open(fName);
		} catch (IOException e) {
			System.out.println("File not found : "+fName);
			throw new NullPointerException("File not found : "+fName);
		}
		return is;
	}
	public static Bitmap openBitmap(String name){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inDither = true;
		
		InputStream is = openAsset("pics/"+name);
		
		Bitmap b = BitmapFactory.decodeStream(is,null,opt);
		try {
			is.close();
		} catch (IOException e) {
		}
		
		// The caller receives an immutable ARGB_8888 copy, whatever format the stream decoded to.
		return b.copy(Bitmap.Config.ARGB_8888, false);
	}
	public static void setValue(String fName,int value){
		// commit writes to storage synchronously, so the value persists even if exit kills the
		// process right after.
		editor.putInt(fName,value);
		editor.commit();
	}
	public static void setValue(String fName,String value){
		editor.putString(fName,value);
		editor.commit();
	}
	public static void setValue(String fName,boolean value){
		editor.putBoolean(fName, value);
		editor.commit();
	}
	public static void vibrate(){
		// Once the race is finished or lost, hits produce no sound, effect or vibration.
		if(InGame.finished || InGame.gameOver){
			return;
		}
		if(Brironix2D3D.mustDo(6,1000)){
			InGame.blam.play(1);
		}
		// The hit effect fields are set even when vibration is turned off in the settings.
		InGame.effblam = 1;
		InGame.effblamx = 0;
		InGame.effblamy = 0;
		if(vibrate){
			if(vibrator == null){
				// The service is looked up once, on the first vibration.
				vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
			}
			// at most one vibration per second
			if(System.currentTimeMillis() > lastVib+1000){
				vibrator.vibrate(50);
				lastVib = System.currentTimeMillis();
			}
		}
	}
}
