/*
 * Hosts the game. onCreate sets up the full-screen window, storage, the GL view with its renderer,
 * and the shared InGame and Menu objects. It then forwards key events to the view and registers
 * the view for accelerometer updates while resumed. Purchase and confirmation dialogs are driven
 * by Handler messages: m_Handler picks a one-button or a yes/no dialog by message code, and the
 * confirmed action code then changes gold, items, ships or tracks and raises Menu's needSave flags
 * instead of saving directly.
 */
package net.brironix.turbofly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.smart.sms.SMSInfo;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.MusicManager;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Ship;

public class TurboFlyHDActivity extends Activity {	
	
	public static boolean PC					= false; 
	public static boolean dev					= false;  
	public static 	final 	boolean LANDSCAPE 	= true;
	private TurboFlyGLSurface mGLSurfaceView;
	private Sensor mSensor;
	private SensorManager mSensorManager;
	/**
	 * Virtual resolution that touches are scaled to; the view's 704 and 96 touch limits assume
	 * this space.
	 */
	public static final int resX = 800;
	public static final int resY = 480;
	public static boolean KEYONLY = false;
	public static boolean KOREAN  = false;
	public static boolean chinese  = false;
	public static boolean japanese = false;
	public static boolean isDemo = false;
	public static boolean blackberry = false;
    
	/**
	 * Action codes travel in a message's "action" extra; codes 0 to 5 are handled by
	 * normalDialogActionPerformed and codes 10 to 15 by completeDialogActionPerformed.
	 */
	public static final int ACTION_BACK_MENU = 0;
	public static final int ACTION_BUY_BOOST = 1;
	public static final int ACTION_BUY_MINE = 2;
	public static final int ACTION_BUY_MISSLE1 = 3;
	public static final int ACTION_BUY_MISSLE2 = 4;
	public static final int ACTION_PAY = 5;
	public static final int ACTION_BUY_GOLD = 10;
	
	public static final int ACTION_BUY_SHIP = 11;
	public static final int ACTION_REPAIR_SHIP = 12;
	
	public static final int ACTION_BUY_RACE1 = 13;
	public static final int ACTION_BUY_RACE2 = 14;
	public static final int ACTION_REFIT_SHIP = 15;

	/**
	 * Set in onCreate and used as the parent of the static dialogs, so no dialog can be shown
	 * before the activity exists.
	 */
	public static Activity instance;
	public static	Handler handler = null;

	public static String fullURL = "market://search?q=pname:net.brironix.turbofly";
  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new PayHandler();

        // The payment helper gets the activity as its context before init, and before the view is
        // built.
        SMSInfo.getInstance().setContext(this, this);
        SMSInfo.getInstance().init();

        // Volume keys affect STREAM_MUSIC stream type
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        instance = this;        
        // Window features must be requested before setContentView, which runs at the end of
        // onCreate.
        setFullscreen();
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // The rotation at launch is stored for the view's choice of accelerometer axes; this class
        // does not read it again.
        TurboFlyGLSurface.defOrientation = getWindowManager().getDefaultDisplay().getRotation();
        
        BrironixTools.init(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        
        // The view is sized from the display metrics, which feed its touch scaling.
        mGLSurfaceView = new TurboFlyGLSurface(this, metrics.widthPixels, metrics.heightPixels);
        
        TurboFlyGLSurface.state = TurboFlyGLSurface.SPLASH_SCREEN;

        //active le TurboFlyGLRenderer
        mGLSurfaceView.setRenderer(new TurboFlyRenderer(false, mGLSurfaceView));
  
        // Allocate the InGame before we render anything
        TurboFlyGLSurface.inGame = new InGame(false);
        
        // Allocate the Menu before we render anything
        TurboFlyGLSurface.menu = new Menu(false);
        
        // display the view
        setContentView(mGLSurfaceView);
    }
    
    /**
     * Builds a yes/no dialog from the message's "msg" text. Only the positive button acts: it
     * dismisses the dialog and applies the action with the whole extras bundle. The negative
     * button does nothing.
     */
    public static void showCompleteDilog(Message msg) {
		final int action = msg.getData().getInt("action");
		final Bundle data = msg.getData();

		new AlertDialog.Builder(instance) 
				.setTitle("游戏提示")
				.setMessage(msg.getData().getString("msg"))
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int whichButton) {
						dia.dismiss();
						completeDialogActionPerformed(action, data);
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int whichButton) {
					}
				}).create().show();
	}
	
	
	
	/**
	 * One-button variant; its positive button runs normalDialogActionPerformed with the message's
	 * action and extras.
	 */
	public static void showDialog(Message msg) {
		final int action = msg.getData().getInt("action");
		final Bundle data = msg.getData();

		new AlertDialog.Builder(instance)
				.setTitle("游戏提示")
				.setMessage(msg.getData().getString("msg"))
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int whichButton) {
					   normalDialogActionPerformed(action, data);
					}
				}).create().show();
	}
	
	
	
	@Override
	public void finish() {
        // Pause the game loop
        onPause();
		super.finish();
		Log.i("enter finish!!!!!!!!!!!!!!!!", "enter finish!!!!!!!!!!!!!!!!");
	}




	/**
	 * Passes only msg.what to the payment helper; the message's data is not forwarded.
	 */
	public static class PayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			SMSInfo.getInstance().payMessage(msg.what);
		 
		}
	}


	
	
	/**
	 * Message code 1 shows the one-button dialog and code 2 the yes/no dialog; other codes are
	 * ignored.
	 */
	public static Handler m_Handler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				showDialog(msg);
				break;
			case 2:
				showCompleteDilog(msg);
				break;
			}

		}
	};
	
	
	
	
	
	/**
	 * Each item purchase adds 10 to one propsNum slot and subtracts a fixed gold price. ACTION_PAY
	 * adds the bundle's goldNum and marks the first gold purchase once. Nothing is written to
	 * storage here; only the needSave flags are set.
	 */
	public static void normalDialogActionPerformed(int action, Bundle data) {
		switch (action) {
		// Going back to the menu also clears the pause, and changes no state if the menu has not
		// been created.
		case ACTION_BACK_MENU:
			InGame.paused			= false;
			if (TurboFlyGLSurface.menu != null) {
				TurboFlyGLSurface.state = TurboFlyGLSurface.MENU;
				TurboFlyGLSurface.menu.load();
			}
			break;
		case ACTION_BUY_BOOST:
			InGame.propsNum[2] += 10;
			Menu.gold -= 1000000;
			Menu.needSaveGold = true;
			Menu.needSaveProps = true;
			break;
		case ACTION_BUY_MINE:
			InGame.propsNum[3] += 10;
			Menu.gold -= 600000;
			Menu.needSaveGold = true;
			Menu.needSaveProps = true;
			break;
		case ACTION_BUY_MISSLE1:
			InGame.propsNum[0] += 10;
			Menu.gold -= 1200000;
			Menu.needSaveGold = true;
			Menu.needSaveProps = true;
			break;
		case ACTION_BUY_MISSLE2:
			InGame.propsNum[1] += 10;
			Menu.gold -= 1200000;
			Menu.needSaveGold = true;
			Menu.needSaveProps = true;
			break;
		case ACTION_PAY:
			Menu.gold += data.getInt("goldNum");
			if (Menu.hasBuyGold == 0) {
				Menu.hasBuyGold = 1;
				Menu.needSaveHasBuyGold = true;
			}
			Menu.needSaveGold = true;
			break;
		}
	}
	
	/**
	 * Applies the yes/no dialog's action while holding the lock on this class, so concurrent calls
	 * of this method run one at a time.
	 */
	public static void completeDialogActionPerformed(int action, Bundle data) {
		synchronized (TurboFlyHDActivity.class) {
			switch (action) {
			case ACTION_BUY_GOLD:
				Menu.needEnterGoldShop = true;
				break;
			case ACTION_BUY_SHIP:
				// The price and the ship index come from the bundle's needGold and buyShipNum
				// extras.
				Menu.gold -= data.getInt("needGold");
				Menu.needSaveGold = true;
				Ship.shipOwned[data.getInt("buyShipNum")] = 1;
				Menu.needSaveShip = true;
				break;
			case ACTION_REPAIR_SHIP:
				// Charges Menu.repairGold for the current ship, then resets that ship's wear to 0.
				Menu.gold -= Menu.repairGold(InGame.vaisseau);
				Menu.needSaveGold = true;
				Ship.shipWearDegree[InGame.vaisseau] = 0f;
				Menu.needSaveShipWD = true;
				break;

			case ACTION_BUY_RACE1:
				// Unlocks the current career level and the matching entry in the single-track
				// table.
				Tracks.careerTracks[Tracks.currentLvl] = 1;
				Tracks.quickTracks[Tracks.lvlTrack[Tracks.currentLvl]] = 1;
				Menu.gold += 60000;
				Menu.needSaveGold = true;
				Menu.needSaveTracks = true;
				break;
			case ACTION_BUY_RACE2:
				Tracks.quickTracks[Tracks.currentTrack] = 1;
				Menu.gold += 60000;
				Menu.needSaveGold = true;
				Menu.needSaveTracks = true;
				break;
			case ACTION_REFIT_SHIP:
				Menu.doRefitShip();

				break;

			}
		}

	}
    
	@Override
	protected void onDestroy() {
		onPause();
		super.onDestroy();
	}

	
	/**
	 * With KEYONLY set, the START button is swallowed here; every other key goes to the view's
	 * handler, whose result is returned unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KEYONLY){
			if(keyCode == KeyEvent.KEYCODE_BUTTON_START){
				return true;
			}
		}

		return mGLSurfaceView.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(KEYONLY){
			if(keyCode == KeyEvent.KEYCODE_BUTTON_START){
				return true;
			}
		}

		return mGLSurfaceView.onKeyUp(keyCode, event);
	}
	
	/**
	 * Stops music, stops InGame.eng when it exists, unregisters the accelerometer listener and
	 * pauses the GL thread before calling the superclass.
	 */
	@Override
	protected void onPause() {
        MusicManager.onPause();
        // MUST call the implementation of super
        if(InGame.eng!=null)
        	InGame.eng.stop();
        mSensorManager.unregisterListener(mGLSurfaceView);
        mGLSurfaceView.onPause();
        super.onPause();
	}
	
	/**
	 * Mirrors onPause: after the GL view resumes, the accelerometer is looked up again and
	 * registered at the fastest rate.
	 */
	@Override
	protected void onResume() {
        MusicManager.onResume();
		super.onResume();  
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mGLSurfaceView.onResume();
		mSensorManager.registerListener(mGLSurfaceView, mSensor, SensorManager.SENSOR_DELAY_FASTEST);	
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.w(this.getClass().getName(), "SIS called");
	}
	
	/**
	 * Touches are handled by the GL view; this override reports every activity-level event as
	 * unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		
		return false;
	}
	

	/**
	 * Must run before setContentView; onCreate calls it early for that reason.
	 */
	public void setFullscreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
	}

	public void setNoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
}
