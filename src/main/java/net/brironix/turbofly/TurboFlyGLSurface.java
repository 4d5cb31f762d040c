/*
 * Routes touch, key and accelerometer input for a GL game view to the static Menu or InGame object
 * that matches the static state field. It also turns a finished race into saved progress and a
 * result dialog. Touch coordinates are scaled from the screen size stored in Brironix2D3D to the
 * fixed 800x480 space before being passed on. The inGame and menu fields are static and are shared
 * with the activity, which assigns both in onCreate; the handlers use them without null checks
 * whenever state is GAME or MENU. doWinLose is reached from a touch-up or key press once a race
 * has ended, and it leaves state at MENU.
 */
package net.brironix.turbofly;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import net.brironix.tools.Dialog;
import net.brironix.tools.BrironixTools;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.tools.text.Messages;
import net.brironix.turbofly.levels.Tracks;

public class TurboFlyGLSurface extends GLSurfaceView implements
		SensorEventListener,
		SurfaceHolder.Callback
{
	/**
	 * Display rotation, read once by the activity at creation; onSensorChanged rotates the
	 * accelerometer axes unless this equals Surface.ROTATION_90.
	 */
	public static int defOrientation;
	public static final int SPLASH_SCREEN = 1;
	public static final int GAME = 2;
	public static final int MENU = 3;
	
	/**
	 * Shared screen selector read by every input handler; while it is SPLASH_SCREEN, touches reach
	 * neither the menu nor the game.
	 */
	public static int state = SPLASH_SCREEN;
	public Activity context;
		
	public static  InGame inGame = null;
	public static Menu menu = null;
	
	public TurboFlyGLSurface(Activity context, int width, int height) {
		super(context);
		// Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; the next call
		// sets the matching 8888 surface format so the window and the EGL config agree.
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.getHolder().setFormat(PixelFormat.RGBA_8888);
		
		this.context = context;
		
		//taille de notre SurfaceView
		Brironix2D3D.width = width;
		// Touch scaling divides by these pixel sizes, so they must be set before the first touch
		// arrives.
		Brironix2D3D.height = height;
		
		this.setKeepScreenOn(true);
	}

	/**
	 * Called for both ACTION_DOWN and ACTION_MOVE, so a drag keeps feeding positions. Example: on
	 * a 1600x960 screen, a touch at (800, 480) becomes (400, 240).
	 */
	private void doTouchDown(float x, float y) {
		//calcul des coordonnees ramenees a 800x480
		x = (x * TurboFlyHDActivity.resX) / Brironix2D3D.width;
		y = (y * TurboFlyHDActivity.resY) / Brironix2D3D.height;
		
		if (state == MENU) {
			menu.doTouchDown(x, y, context);
		}
		else if (state == GAME) {
			inGame.doTouchDown(x, y, context);
		}
	}

	/**
	 * Ends the current race: picks a target for the mode, unlocks and saves career progress on a
	 * win, records a best score, builds a headline and a result line, then switches to the menu
	 * with a dialog. It reads InGame.pos, InGame.scoreInfini and the Brironix2D3D clock as final
	 * values, so callers reach it only once the race has ended.
	 */
	public static void doWinLose()
	{
		String headline = "";
		int score = 0;
	
		int lvl = 0;
		int target = 0;

// Tracks.mode 0 is the career path, which takes the level and target from per-level tables; any
// other mode is a single track with fixed targets.
if (Tracks.mode == 0)
{
		//Gestion du niveau terminee (carriere)
		lvl = Tracks.lvlTrack[Tracks.currentLvl];
		target = Tracks.lvlScore[Tracks.currentLvl];
		menu.setState(Menu.CAREER);
		
		// The win test depends on currentMode. Mode 0 needs a finishing position at or below the
		// target, mode 1 needs InGame.state == WIN, and mode 2 needs a score above the target.
		if ((Tracks.currentMode == InGame.NORMAL && InGame.pos <= target) || (Tracks.currentMode == InGame.PURSUIT && InGame.state == InGame.WIN) ||
				(Tracks.currentMode == InGame.INFINITE && InGame.scoreInfini > target))
		{
			//si mission reussi on debloque (potentiellement) le niveau suivant
			Tracks.nbUnlocked = Math.min(Math.max(Tracks.nbUnlocked, Tracks.currentLvl + 2), Tracks.nbLvls);
			// nbUnlocked was just raised to at least currentLvl + 2, capped at nbLvls; for
			// example, level 4 of 10 with 3 unlocked gives 6. This guard keeps the next-level
			// index inside the tables, so finishing the last level only saves the counters.
			if (Tracks.currentLvl + 1 < Tracks.nbLvls) {	//On debloque le niveau suivant
				Tracks.careerTracks[Tracks.currentLvl + 1] = 1;
				Tracks.quickTracks[Tracks.lvlTrack[Tracks.currentLvl + 1]] = 1;
				Menu.saveTracks();
			}
			// Never lowers the single-track count; for example, if the highest unlocked level runs
			// on track 3, nbTrackUnlocked becomes at least 4.
			Tracks.nbTrackUnlocked = Math.max(Tracks.lvlTrack[Tracks.nbUnlocked - 1] + 1, Tracks.nbTrackUnlocked);
			
			// Persists the three unlock counters under fixed keys so they can be read back on the
			// next launch.
			BrironixTools.setValue("unlockedtracks", Tracks.nbUnlocked);
			BrironixTools.setValue("unlockedsolotracks", Tracks.nbTrackUnlocked);
			BrironixTools.setValue("unlockedships", Tracks.nbShipUnlocked);	//Pas utile mais bon, ça fait bien d'avoir tout de sauvegarde ca

		}
	}
	else //Gestion du circuit unique
	{
		lvl = Tracks.currentTrack;
		if (Tracks.currentMode == InGame.NORMAL)
		{
			// For NORMAL, a target of 3 means that finishing third or better passes the checks
			// below.
			target = 3;
		}
		else if (Tracks.currentMode == InGame.PURSUIT)
		{
			target = 30;
		}
		else if (Tracks.currentMode == InGame.INFINITE)
		{
			//En tout circuit libre on ne peut pas perdre
			target = 0;
		}
		
		menu.setState(Menu.LEVELS);
	}
	

	// Best scores are kept per level or track and per mode; for example, level 7 with mode value 2
	// uses key best7m2, and -1 means no score is stored yet.
	String bestKey = "best" + lvl + "m" + Tracks.currentMode;
	int bestScore = -1;

	headline = Messages.getString(R.string.GLSurfaceViewS13);

	String resultLine ="";

	bestScore = BrironixTools.getIntValue(bestKey, -1);	//Notre meilleur score
	if (Tracks.currentMode == InGame.INFINITE)
	{
		if (bestScore == -1 || bestScore < InGame.scoreInfini) //nouveau meilleur score en mode INFINI (score le plus grand)
		{
			headline = Messages.getString(R.string.GLSurfaceViewS15);
			BrironixTools.setValue(bestKey, InGame.scoreInfini);
		}
	}
	else //nouveau meilleur score en CIRCUIT ou en SUVIVE (minute/seconde la plus petite)
	{
		// Timed modes record a best only when the race was won; the value is total seconds, so
		// 1:05 is stored as 65 and a lower time replaces it.
		if ((Tracks.currentMode == InGame.NORMAL && InGame.pos <= target) || (Tracks.currentMode == InGame.PURSUIT && InGame.state == InGame.WIN))
		{
			if (bestScore == -1 || bestScore > (Brironix2D3D.minute * 60 + Brironix2D3D.second))
			{
				headline = Messages.getString(R.string.GLSurfaceViewS15);
				BrironixTools.setValue(bestKey, (Brironix2D3D.minute * 60 + Brironix2D3D.second));
			}
		}
	}
	
	// Set only for the outcomes that take the winning branches below; a NORMAL finish in 2nd or
	// 3rd place passes the target but leaves this false and score at 0.
	boolean gagne = false;
	
	if (Tracks.currentMode == InGame.NORMAL && InGame.pos == 1)
	{
		gagne = true;
		resultLine = Messages.getString(R.string.GLSurfaceViewS17);
		
		// Zero-pads minutes and seconds, so 3 minutes 7 seconds shows as 03:07.
		if (Brironix2D3D.minute < 10)
			resultLine += "0";
		resultLine += Brironix2D3D.minute + ":";
		if (Brironix2D3D.second < 10)
			resultLine += "0";
		resultLine += Brironix2D3D.second;
		
		score = (Brironix2D3D.minute * 60 + Brironix2D3D.second);
	}
	else if (Tracks.currentMode == InGame.NORMAL && InGame.pos <= target)
	{
		resultLine = Messages.getString(R.string.GLSurfaceViewS21) + InGame.pos;
	}
	else if (Tracks.currentMode == InGame.PURSUIT && InGame.state == InGame.WIN)
	{
		gagne = true;
		resultLine = Messages.getString(R.string.GLSurfaceViewS22);
		
		if (Brironix2D3D.minute < 10)
			resultLine += "0";
		resultLine += Brironix2D3D.minute + ":";
		if (Brironix2D3D.second < 10)
			resultLine += "0";
		resultLine += Brironix2D3D.second;
		
		score = (Brironix2D3D.minute * 60 + Brironix2D3D.second);
	}
	else if (Tracks.currentMode == InGame.INFINITE && InGame.scoreInfini > target)
	{
		gagne = true;
		resultLine = Messages.getString(R.string.GLSurfaceViewS26) + InGame.scoreInfini;
		score = InGame.scoreInfini;
	}
	else
	{
		// Every other outcome is a loss: the headline switches to the loss string, and the line
		// shows the elapsed time for timed modes or the score for INFINITE.
		headline = Messages.getString(R.string.GLSurfaceViewS28);
		
		if (Tracks.currentMode == InGame.PURSUIT || Tracks.currentMode == InGame.NORMAL)
		{
			resultLine = Messages.getString(R.string.GLSurfaceViewS22);
			if (Brironix2D3D.minute < 10)
				resultLine += "0";
			resultLine += Brironix2D3D.minute + ":";
			if (Brironix2D3D.second < 10)
				resultLine += "0";
			resultLine += Brironix2D3D.second;
		}
		else
		{
			resultLine = Messages.getString(R.string.GLSurfaceViewS29) + InGame.scoreInfini;
		}
	}
	

		//Informations de victoire/defaite
		if (Tracks.mode == 0)
			menu.loadLevelInfo(Tracks.currentLvl);
		else
			menu.loadLevelInfo(Tracks.currentTrack);
		
		score += 1759;
		int check = (score * 29);
		int checkDigit = check % 10000000;
		int quotient = checkDigit / 17;
		checkDigit = quotient % 10;
		
		check = check + (10000000 * checkDigit);
		// Reads userid with a random default below 10,000,000 and writes it back, so the first
		// call stores a random id and later calls keep it.
		BrironixTools.setValue("userid", BrironixTools.getIntValue("userid", (int)(Math.random() * 10000000)));
		// Both outcomes add the race's gold when Menu.drawAddGold is set, persist it as savedGold,
		// switch to MENU, reload the menu and open a one-button dialog with the headline and the
		// result line.
		if (!gagne || TurboFlyHDActivity.KEYONLY)
		{
			if (Menu.drawAddGold)
			{
				Menu.gold = Menu.gold + InGame.getAddGold();
				BrironixTools.setValue("savedGold", Menu.gold);
			}
			
			TurboFlyGLSurface.state = TurboFlyGLSurface.MENU;
			menu.load();
			menu.show(new Dialog().setMessage(headline+"\n"+resultLine+"\n"+"").setNegativeButton(Messages.getString(R.string.GLSurfaceViewS49), Menu.state));
			Menu.tScale = 0.1f;
			
			menu.showPacks = true;
			
		} else 
		{
			if (Menu.drawAddGold)
			{
				Menu.gold = Menu.gold + InGame.getAddGold();
				BrironixTools.setValue("savedGold", Menu.gold);
			}
			
			TurboFlyGLSurface.state = TurboFlyGLSurface.MENU;
			menu.load();
			menu.show(new Dialog().setMessage(headline+"\n"+resultLine+"\n"+"").setNegativeButton(Messages.getString(R.string.GLSurfaceViewS49), Menu.state));
			Menu.tScale = 0.1f;
			
			menu.showPacks = true;
		}

}
	
	/**
	 * Scales coordinates like doTouchDown. In GAME, a touch-up after WIN or LOSE goes to doWinLose
	 * instead of InGame, so any tap on the results closes them.
	 */
	void doTouchUp(float x, float y) {
		//calcul des coordonnees ramenees a 800x480
		x = (x * TurboFlyHDActivity.resX) / Brironix2D3D.width;
		y = (y * TurboFlyHDActivity.resY) / Brironix2D3D.height;
		
		if (state == MENU) {
			menu.doTouchUp(x, y, context);
		}
		else if (state == GAME) {
			// On blackberry, a tap in the top-right 96x96 virtual area acts as BACK (KEYCODE_BACK).
			if (x > 704 && y < 96 && TurboFlyHDActivity.blackberry)
				this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			else if (inGame.getState() == InGame.LOSE || inGame.getState() == InGame.WIN) {
				doWinLose();
			} else {
				inGame.doTouchUp(x, y, context);
			}
		}
	}
	public void initSplash() {
		setRenderer(new TurboFlyRenderer(false, this));
	}

	/**
	 * Accuracy changes are ignored; only the readings in onSensorChanged are used.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Returns whether the key was consumed; the activity forwards its key-downs here and returns
	 * this result. In MENU the menu decides. Otherwise the checks run in this order: close a
	 * finished race, resume a pause or else close pause overlays, then steer or fire, and finally
	 * let back-style keys pause the race or step out of the shops.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean procesed = true;
		
		if (state == MENU) {
			procesed = menu.doKeyDown(keyCode, event, context);
		}
		else {
			// KEYCODE_1 and BUTTON_A, plus ENTER and DPAD_CENTER when KEYONLY is off, close a
			// finished race. In mode 2, beating the current level's score also counts as finished.
			if (state==GAME && (inGame.getState() == InGame.LOSE || inGame.getState() == InGame.WIN || (InGame.mode == InGame.INFINITE && (InGame.scoreInfini >  Tracks.lvlScore[Tracks.currentLvl]))) &&
					(keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_BUTTON_A ||  ((!TurboFlyHDActivity.KEYONLY && keyCode == KeyEvent.KEYCODE_ENTER)  || (!TurboFlyHDActivity.KEYONLY && keyCode == KeyEvent.KEYCODE_DPAD_CENTER)))) {
				 doWinLose();
			}
			
			// The same keys resume a paused game by returning InGame.state to PLAY.
			if(state==GAME && (inGame.getState() == InGame.PAUSE || InGame.paused) && 
					(keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_BUTTON_A || 
											 ((!TurboFlyHDActivity.KEYONLY && keyCode == KeyEvent.KEYCODE_ENTER)  ||(!TurboFlyHDActivity.KEYONLY && keyCode == KeyEvent.KEYCODE_DPAD_CENTER)))) {
				// resume game from pause state
				InGame.state 			= InGame.PLAY;
				InGame.paused			= false;
			}
			else {
				// While paused, a key that did not resume closes the topmost overlay: the dialog
				// first, then the gold shop (which opens the props shop), then the props shop.
				if(state == GAME && InGame.paused ) {
					if(inGame.showDialog){
						inGame.showDialog = false;
					}else if(inGame.showGoldShop){
						inGame.showGoldShop = false;
						inGame.showPropsShop = true;
					}else if(inGame.showPropsShop){
						inGame.showPropsShop = false;
					}
				}
				// Key steering applies only in controlMode 2 while the race is running
				// (InGame.state PLAY). ±35 is the turn amount, and onKeyUp resets it to 0.
				if (state == GAME && InGame.state == InGame.PLAY && InGame.controlMode == 2 ) {
					//Set the last ship turn ammount to -35
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || 
							(keyCode == KeyEvent.KEYCODE_A && !TurboFlyHDActivity.KEYONLY) || keyCode == KeyEvent.KEYCODE_Q) { //left
						InGame.lastZT 				= -35;
						// Returning here stops a steering key from also reaching the pause checks
						// below.
						return procesed;
					}
					else if ( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
							 keyCode == KeyEvent.KEYCODE_P || keyCode == KeyEvent.KEYCODE_D || keyCode == KeyEvent.KEYCODE_Z
							 || keyCode == KeyEvent.KEYCODE_W) { //right
						//Set the last ship turn ammount to 35
						InGame.lastZT 			= 35;
						return procesed;
					}
					else if( (!TurboFlyHDActivity.KEYONLY && (keyCode == KeyEvent.KEYCODE_SPACE ||
							keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_3 ||
							keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) ||
							keyCode == KeyEvent.KEYCODE_1 ||
							keyCode == KeyEvent.KEYCODE_BUTTON_1 || 
							keyCode == KeyEvent.KEYCODE_BUTTON_A) {
						// ENTER is caught here while racing when KEYONLY is off, so it fires
						// instead of pausing.
						InGame.player.launchWeapon();
						return procesed;
					}
				}
				
				// HOME is never consumed. BACK and MENU count only when KEYONLY is off, and
				// MENU counts only in GAME.
				if (keyCode != KeyEvent.KEYCODE_HOME &&
						((!TurboFlyHDActivity.KEYONLY&&(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU && state==GAME )) ||
							keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_BUTTON_2 || keyCode == KeyEvent.KEYCODE_BUTTON_B ||
							keyCode == KeyEvent.KEYCODE_ENTER))
					{	//Top Menu
					 // After the race has ended, a back-style key closes the results just as the
					 // confirm keys do.
					 if(state==GAME && (inGame.getState() == InGame.LOSE || inGame.getState() == InGame.WIN)){
						 doWinLose();
					 }
					 else if(state==GAME && !InGame.noStart){
						 // Once the race has started, a back-style key sets InGame.paused; only
						 // the confirm keys above clear it again.
						 if (state==GAME && inGame.getState() == InGame.PLAY)
							 state=GAME;
						 //Pause the game
						 InGame.paused			= true;
					 }else if(state==GAME && InGame.noStart){
						 // Before the start, the same keys step back through the shops: the gold
						 // shop returns to the props shop, then closing the props shop clears
						 // noStart.
						 if(inGame.showGoldShop){
							inGame.showGoldShop = false;
							inGame.showPropsShop = true;
						}else if(inGame.showPropsShop){
							inGame.showPropsShop = false;
							InGame.noStart = false;
						}
					 }
				}
				else {
					// Keys that match none of the cases, HOME included, report false to the
					// caller.
					procesed = false;
				}
			}
		}
		
		return procesed;
	}
	
	/**
	 * Releasing a steering key zeroes the turn only if the turn still has that key's sign, so
	 * releasing left after pressing right keeps the right turn.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (state == GAME && InGame.state == InGame.PLAY && InGame.controlMode == 2) {
			if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || (keyCode == KeyEvent.KEYCODE_A && !TurboFlyHDActivity.KEYONLY) || keyCode == KeyEvent.KEYCODE_Q) && InGame.lastZT == -35) {
				InGame.lastZT 					= 0;
				return true;
			}
			else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_P || keyCode == KeyEvent.KEYCODE_D || keyCode == KeyEvent.KEYCODE_Z
					 || keyCode == KeyEvent.KEYCODE_W) && InGame.lastZT == 35) {//right
				InGame.lastZT 				= 0;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The last two tilt angles, newest first, used to smooth steering; they are updated only while
	 * holding the lock on this view.
	 */
	private float lastZ_raw1;
	private float lastZ_raw2;
	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// get accelerometer data
				//critere d'orientation
				float x, y;
				
				// At ROTATION_90 the raw axes are used as they are; any other rotation swaps x and
				// y and negates one of them, a quarter-turn remap.
				if (defOrientation == Surface.ROTATION_90) {
					x = event.values[0];
					y = event.values[1];
				}
				else {
					x = event.values[1];
					y = -event.values[0];
				}
				float z = event.values[2];

				//normalisation des vecteurs
				float norm = (float) Math.sqrt(x*x + y*y + z*z);
				// Tilt in degrees from the normalised y component; for example, y at half the
				// vector length gives asin(0.5) = 30°, so lastZ is -30. A zero vector gives NaN.
				float lastZ = - (float) Math.toDegrees(Math.asin(y/norm));
				if (lastZ > 90)
					lastZ = 180 - lastZ;
				if (lastZ < -90)
					lastZ = -180 - lastZ;
				
				// Shifts the history so that lastZ_raw2 holds the previous reading.
				lastZ_raw2 = lastZ_raw1;
				lastZ_raw1 = lastZ;
				
				//We do this if, so as to reduce on and off leftish rightish movement
				if (Math.abs(lastZ - lastZ_raw2) < 1.5)
				{
					// Example: readings of 10 and 11 differ by less than 1.5 and average to 10.5;
					// larger jumps pass through at once.
					lastZ = 0.5f * (lastZ_raw2 + lastZ_raw1);
				}
				// controlMode 0 and -1 map tilt to InGame.lastZ with opposite signs and a 1.5x
				// gain, so 20° becomes -30 or 30; other modes leave lastZ alone.
				if (InGame.controlMode == 0)
					InGame.lastZ = -lastZ * 1.5f;
				if (InGame.controlMode == -1)
					InGame.lastZ = lastZ * 1.5f;
				
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch pointer actions match no case and are ignored, but every event is still
		// reported as consumed.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				doTouchDown(event.getX(), event.getY());
			break;
			case MotionEvent.ACTION_MOVE:
				doTouchDown(event.getX(), event.getY());
			break;
			case MotionEvent.ACTION_UP:
				doTouchUp(event.getX(), event.getY());
			break;
			default:
			break;
		}
		return true;
	}
	 
	
}
