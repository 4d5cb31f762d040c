/*
 * Runs the GL frame loop as a small state machine held in the static field state. After
 * surfaceCreated it shows splashScreen1 for 90 frames, then draws splashScreen and tells Text, the
 * menu and the in-game screen that the surface was created. It then holds the splash until the
 * exit test passes. After that, each frame goes to the menu or the game, chosen by the separate
 * static TurboFlyGLSurface.state.
 */
package net.brironix.turbofly;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.tools.graphics.Sprite;
import net.brironix.tools.text.Text;
import net.brironix.turbofly.models.ShipFactory;

public class TurboFlyRenderer extends Brironix2D3D implements GLSurfaceView.Renderer {
	private Sprite	splashScreen;
	private Sprite	splashScreen1;

	private static final int	STATE_DRAW			= 0;
	private static final int	STATE_LOADING		= 1;
	private static final int	STATE_INITIALISING	= 2;
	private static final int	STATE_SPASHSCREEN	= 3;
	private static final int	STATE_PRE_LOADING	= 4;
	/**
	 * Static, so every renderer instance shares it; surfaceCreated sets it back to
	 * STATE_PRE_LOADING whenever the GL surface is created again.
	 */
	static int			state				= STATE_PRE_LOADING;

	public TurboFlyRenderer(boolean translucent, TurboFlyGLSurface t) {
	}

	public int getState() {
		return state;
	}

	/**
	 * surfaceCreated sets iniTime, which starts the 3750 ms splash wait. tCount counts pre-loading
	 * frames, and surfaceCreated does not reset it, so after a second surface creation pre-loading
	 * lasts a single frame.
	 */
	long					iniTime	= 0;
	int						tCount	= 0;
	int[]					textures;

	public void onDrawFrame(GL10 gl) {
		if (state == STATE_PRE_LOADING) {
			initGL();
			setMatrix2D();
			// Frames with tCount 0 to 89 draw splashScreen1; the frame where tCount is 90 draws
			// nothing and only switches state.
			if(tCount<90){
				splashScreen1.draw(0, 0); // to draw frame
			}else{
				state = STATE_INITIALISING;
			}
			tCount++;
		} 
		else if (state == STATE_INITIALISING) {
			initGL();
			setMatrix2D();
			splashScreen.draw(0, 30); // to draw frame
			state = STATE_LOADING;
		} 
		else if (state == STATE_LOADING) {
			// The state moves on before the work below, so this branch runs for exactly one frame:
			// the splash is drawn, then Text and both screens are told the surface was created.
			state = STATE_SPASHSCREEN;
			initGL();
			setMatrix2D();
			splashScreen.draw(0, 0); // re-draw frame
			
			Text.reInit();
			TurboFlyGLSurface.menu.surfaceCreated();
			TurboFlyGLSurface.inGame.surfaceCreated();
		}
		else if (state == STATE_SPASHSCREEN) { // splash screen
			long timeNow = System.currentTimeMillis();

			initGL();
			setMatrix2D();
			splashScreen.draw(0, 0); // re-draw frame

			// Leaves the splash at once unless KOREAN is set and the surface state is
			// SPLASH_SCREEN; otherwise it waits 3750 ms after surfaceCreated.
			if ((timeNow > iniTime + 3750) || !TurboFlyHDActivity.KOREAN
					|| TurboFlyGLSurface.state != TurboFlyGLSurface.SPLASH_SCREEN) {
				state = STATE_DRAW;
				// The track is reloaded only when returning to a running game (surface state GAME)
				// and PC is false.
				if (!TurboFlyHDActivity.PC && TurboFlyGLSurface.state == TurboFlyGLSurface.GAME) {
					TurboFlyGLSurface.inGame.reLoadTrack();
				}
				if (TurboFlyGLSurface.state == TurboFlyGLSurface.SPLASH_SCREEN) {
					TurboFlyGLSurface.state = TurboFlyGLSurface.MENU; // go to menu
				}
				if (TurboFlyGLSurface.state == TurboFlyGLSurface.MENU
						|| TurboFlyHDActivity.PC) {
					TurboFlyGLSurface.menu.load(); // load resources if in menu
				}
			}
		} else {
			// STATE_DRAW: only the MENU and GAME surface states draw anything; any other surface
			// state leaves this renderer's frame empty.
			if (TurboFlyGLSurface.state == TurboFlyGLSurface.MENU) {
				TurboFlyGLSurface.menu.drawFrame(); // draw menu
			} else if (TurboFlyGLSurface.state == TurboFlyGLSurface.GAME) {
				TurboFlyGLSurface.inGame.drawFrame(); // draw game
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		sizeChanged(width, height);
		Log.i("Enter changed!!!!!!!!!!!!!!", "changed!!!!!!!!!!!!");
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		surfaceCreated();
		configSpec = config;
		Log.i("Enter created!!!!!!!!!!!!!!", "created!!!!!!!!!!!!");
	}

	public static EGLConfig	configSpec;

	public void surfaceCreated() {
		super.surfaceCreated();
		// Together with the state reset below, each new GL surface goes through every splash and
		// loading step again, with ShipFactory.alreadyInitialized cleared.
		ShipFactory.alreadyInitialized = false;
		state = STATE_PRE_LOADING;
		// KOREAN picks a different logo file; both sprites are 800 wide, the logo 420 tall and the
		// intro image 480.
		String logoName = TurboFlyHDActivity.KOREAN ? "logo320480_2.png" : "sp10242.png";
		splashScreen = new Sprite(800, 420, logoName, 0);
		splashScreen1 = new Sprite(800, 480, "agamelogo.jpg", 0);
		iniTime = System.currentTimeMillis();
	}
}
