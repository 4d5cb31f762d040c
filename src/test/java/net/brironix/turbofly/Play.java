package net.brironix.turbofly;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.brironix.tools.graphics.Brironix2D3D;

/**
 * The start: plays the host's part that Robolectric leaves out. It builds the real activity, calls
 * the renderer as the GL thread would (one frame each FRAME_MS of SystemClock), and hands it input
 * steps. Run: mvn -q test -Dtest=Play -Dsteps="tap 400 240; frames 30" [-Ddemo=true] [-Dkeep=true]
 * Steps (";" or new lines, or -Dsteps=@file): tap x y | down x y | move x y | up x y |
 * key NAME | keydown NAME | keyup NAME | tilt x y z | frames n | yes | no | pause | resume | surface
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * 33 ms per frame is about 30 frames a second; the shadow clock moves by this much before each
	 * draw.
	 */
	public static final long FRAME_MS = 33;
	/**
	 * Kept under target, so a clean build removes it.
	 */
	static final String SAVED = "target/play-saved.properties";

	public ActivityController<? extends TurboFlyHDActivity> controller;
	public TurboFlyHDActivity activity;
	public TurboFlyGLSurface view;
	public TurboFlyRenderer renderer;

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps", "");
		// "@path" reads the steps from a UTF-8 file instead.
		if (steps.startsWith("@"))
			steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))), "UTF-8");
		boolean keep = Boolean.getBoolean("keep");
		Class<? extends TurboFlyHDActivity> game = Boolean.getBoolean("demo")
				? net.brironix.turboflydemo.TurboFlyHDActivity.class : TurboFlyHDActivity.class;
		// The stored preferences are written before the activity starts, so it reads them when it
		// is created. Without a saved file the game starts from its defaults.
		if (keep && Files.exists(Paths.get(SAVED)))
			load(game);
		start(game);
		System.out.println("start: " + status());
		steps(steps, true);
		// Saving after the steps lets the next -Dkeep run go on from here.
		save();
	}

	/** Runs the steps, printing a status line after each when told; returns the last one. */
	public String steps(String steps, boolean print) {
		String status = status();
		// Blank pieces are skipped. If no step runs, the status from before the loop is returned.
		for (String step : steps.split("[;\n]")) {
			if (!step.trim().isEmpty()) {
				status = step(step.trim());
				if (print)
					System.out.println(step.trim() + ": " + status);
			}
		}
		return status;
	}

	public String steps(String steps) {
		return steps(steps, false);
	}

	/** Builds the activity and runs the GL surface's first frames up to the menu. */
	public void start(Class<? extends TurboFlyHDActivity> game) {
		// Every media source gets a length of 200000 ms and no preparation delay, so the shadow
		// MediaPlayer has media info for the music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		controller = Robolectric.buildActivity(game).setup();
		activity = controller.get();
		view = ReflectionHelpers.getField(activity, "mGLSurfaceView");
		renderer = ReflectionHelpers.getField(view, "mRenderer");
		// Robolectric runs no GL thread, so the surface callbacks are called by hand. The surface
		// is 800x480, and every tap coordinate uses that space.
		surface();
		// At most 200 frames, about 6.6 s of clock; if the renderer's state never reaches 0, this
		// stops without an error.
		for (int i = 0; i < 200 && renderer.getState() != 0; i++)
			frames(1);
	}

	/**
	 * Tests share one process, where a relaunch finds the menu as it was left; each test begins at
	 * the main menu with nothing open. Menu is touched only once loaded, since loading it before the
	 * activity exists leaves Messages without its activity.
	 */
	public static void atMainMenu() {
		// With no instance yet, Menu must not be loaded; start creates the activity first.
		if (TurboFlyHDActivity.instance != null) {
			Menu.state = Menu.MAIN;
			Menu.showDialog = false;
			InGame.paused = false;
		}
	}

	public void surface() {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// The looper clock moves first, so callbacks due within the frame run before the draw.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			renderer.onDrawFrame(null);
		}
		// The last idle runs what the final frame posted, such as a billing stub's result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Each touch gets one frame, so the renderer handles it before the next step.
		frames(1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void key(int action, String name) {
		// Names drop the KEYCODE_ prefix, so "BACK" becomes KEYCODE_BACK.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		KeyEvent event = new KeyEvent(action, code);
		// This calls the activity's handlers directly and skips the view's key dispatch.
		if (action == KeyEvent.ACTION_DOWN)
			activity.onKeyDown(code, event);
		else
			activity.onKeyUp(code, event);
		frames(1);
	}

	/** Clicks a button of the newest Android dialog, if one shows. */
	public void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without a showing dialog, the step only runs one frame.
		if (dialog != null && dialog.isShowing())
			dialog.getButton(button).performClick();
		frames(1);
	}

	public String step(String line) {
		String[] w = line.split("\\s+");
		float[] v = new float[w.length];
		for (int i = 1; i < w.length; i++)
			v[i] = w[i].matches("-?[0-9.]+") ? Float.parseFloat(w[i]) : 0;
		switch (w[0]) {
		case "tap": tap(v[1], v[2]); break;
		case "down": touch(MotionEvent.ACTION_DOWN, v[1], v[2]); break;
		case "move": touch(MotionEvent.ACTION_MOVE, v[1], v[2]); break;
		case "up": touch(MotionEvent.ACTION_UP, v[1], v[2]); break;
		// "key" sends a down and then an up, each followed by one frame.
		case "key": key(KeyEvent.ACTION_DOWN, w[1]); key(KeyEvent.ACTION_UP, w[1]); break;
		case "keydown": key(KeyEvent.ACTION_DOWN, w[1]); break;
		case "keyup": key(KeyEvent.ACTION_UP, w[1]); break;
		case "tilt":
			view.onSensorChanged(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] {v[1], v[2], v[3]}).build());
			frames(1);
			break;
		// The count is truncated from float, so "frames 2.9" runs 2 frames.
		case "frames": frames((int) v[1]); break;
		case "yes": answer(AlertDialog.BUTTON_POSITIVE); break;
		case "no": answer(AlertDialog.BUTTON_NEGATIVE); break;
		case "pause": controller.pause(); break;
		case "resume": controller.resume(); break;
		// This recreates the surface as after a lost GL context; the 4 frames let the renderer
		// start reloading.
		case "surface": surface(); frames(4); break;
		// An unknown step name returns this marker instead of throwing, so a typo shows in the
		// printed line.
		default: return "unknown step";
		}
		return status();
	}

	/** One line of what the player sees. */
	public String status() {
		// The index is TurboFlyGLSurface.state: 0 gives "?", and values above 3 throw.
		String screen = new String[] {"?", "SPLASH", "GAME", "MENU"}[TurboFlyGLSurface.state];
		StringBuilder s = new StringBuilder("screen=" + screen + " menu=" + Menu.state);
		if (TurboFlyGLSurface.state == TurboFlyGLSurface.GAME)
			s.append(" game=" + InGame.state + " mode=" + InGame.mode + (InGame.paused ? " paused" : "")
					+ " pos=" + InGame.pos + " lap=" + (InGame.lapsDone + 1) + "/" + InGame.nbLaps
					+ " time=" + Brironix2D3D.minute + ":" + Brironix2D3D.second + " score=" + InGame.scoreInfini);
		// menuButtons is indexed by Menu.state; states past its end have no button list.
		String[][] buttons = ReflectionHelpers.getStaticField(Menu.class, "menuButtons");
		if (TurboFlyGLSurface.state == TurboFlyGLSurface.MENU && Menu.state < buttons.length)
			s.append(" buttons=" + Arrays.toString(buttons[Menu.state]));
		if (TurboFlyGLSurface.state == TurboFlyGLSurface.MENU && Menu.state == Menu.MAIN && (Menu.drawPacks || Menu.drawPacks1))
			s.append(" pack-offer");
		s.append(" gold=" + Menu.gold + " props=" + Arrays.toString(InGame.propsNum));
		String dialog = dialogText();
		if (dialog != null)
			s.append(" dialog=\"" + dialog.replace('\n', ' ') + "\"");
		return s.toString();
	}

	/**
	 * Order of sources: a showing Android dialog, Menu's dialog, InGame's dialog, the MESSAGE box,
	 * then the latest toast. The result may be null.
	 */
	public String dialogText() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing())
			return String.valueOf(shadowOf(alert).getMessage());
		if (Menu.showDialog)
			return Menu.dialogMsg;
		if (TurboFlyGLSurface.inGame.showDialog)
			return InGame.dialogMsg;
		if (Menu.state == Menu.MESSAGE && TurboFlyGLSurface.state == TurboFlyGLSurface.MENU)
			return String.join(" ", ReflectionHelpers.<net.brironix.tools.Dialog>getStaticField(Menu.class, "dialog").lines).trim();
		return ShadowToast.getTextOfLatestToast();
	}

	void save() throws Exception {
		Properties saved = new Properties();
		for (Map.Entry<String, ?> e : activity.getPreferences(Context.MODE_PRIVATE).getAll().entrySet())
			saved.put(e.getKey(), e.getValue().getClass().getSimpleName() + ":" + e.getValue());
		try (FileWriter out = new FileWriter(SAVED)) {
			saved.store(out, null);
		}
	}

	void load(Class<?> game) throws Exception {
		Properties saved = new Properties();
		try (FileReader in = new FileReader(SAVED)) {
			saved.load(in);
		}
		SharedPreferences.Editor editor = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences(game.getName(), Context.MODE_PRIVATE).edit();
		for (String key : saved.stringPropertyNames()) {
			// The limit of 2 keeps any colons inside the value. Types other than Integer and
			// Boolean come back as strings.
			String[] value = saved.getProperty(key).split(":", 2);
			if (value[0].equals("Integer"))
				editor.putInt(key, Integer.parseInt(value[1]));
			else if (value[0].equals("Boolean"))
				editor.putBoolean(key, Boolean.parseBoolean(value[1]));
			else
				editor.putString(key, value[1]);
		}
		// commit writes synchronously, so the values are in place before the activity starts.
		editor.commit();
	}
}
