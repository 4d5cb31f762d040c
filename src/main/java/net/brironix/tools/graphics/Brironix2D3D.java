package net.brironix.tools.graphics;

import android.opengl.GLES10;
import android.os.SystemClock;

import java.util.Hashtable;

import net.brironix.tools.text.Text;

/**
 * Base of the renderer and of the menu and race screens: the screen size, the frame clock shared
 * by all of them, and the GL set-up for the 2D space (800x480, y down) and for 3D.
 */
public class Brironix2D3D {
	/**
	 * Size of the GL surface in pixels.
	 */
	public static int width;
	public static int height;
	/**
	 * The 2D space that touches, sprites and the HUD use, stretched over the whole surface.
	 */
	public static final int width2D = 800;
	public static final int height2D = 480;
	public static boolean LOW_END_DEVICE = false;

	/**
	 * Game time in ms, the sum of the steps counted by time().
	 */
	public static long globalTime = 0;
	/**
	 * Length of the last step in tenths of a second, the time unit the physics speeds are given
	 * in.
	 */
	public static float delta = 0;
	/**
	 * Race clock counting up: milli stays in 0..999 and second below 60, so -3.5 s reads second
	 * -4 and milli 500.
	 */
	public static int milli = 0;
	public static int second = 0;
	public static int minute = 0;

	/**
	 * A longer gap between two calls (pause, shop, loading) counts as this many ms, so the clock
	 * only runs while frames are drawn and delta stays at most 1.
	 */
	private static final long MAX_STEP = 100;
	private static long lastTime = 0;
	private static Hashtable<Integer, Long> lastDone = new Hashtable<>();

	private static final float NEAR = 0.1f;
	private static final float FAR = 120;

	protected SpriteManager sprites = new SpriteManager();

	/**
	 * Steps the clock by the SystemClock uptime elapsed since the last call.
	 */
	public static void time() {
		long now = SystemClock.uptimeMillis();
		// On the first call lastTime is 0, so the step is clamped to MAX_STEP. A 250 ms gap also
		// counts as 100 ms, giving delta 1.0.
		long step = Math.min(now - lastTime, MAX_STEP);
		lastTime = now;
		globalTime += step;
		delta = step / 100f;
		// Carries into second and minute. For example, milli 950 plus a 100 ms step gives 50 and
		// one more second.
		milli += step;
		while (milli >= 1000) {
			milli -= 1000;
			second++;
			if (second >= 60) {
				second -= 60;
				minute++;
			}
		}
	}

	/**
	 * True at most once per period ms for each id, read on the SystemClock uptime; the first call
	 * for an id is true.
	 */
	public static boolean mustDo(int id, int period) {
		long now = SystemClock.uptimeMillis();
		Long last = lastDone.get(id);
		// The time is stored only on a true result, so a refused call does not push the next one
		// back.
		if (last != null && now - last < period) {
			return false;
		}
		lastDone.put(id, now);
		return true;
	}

	/**
	 * value with at least digits digits (zero padded). align 0 puts its left edge at x, 1 its
	 * centre and 2 its right edge.
	 */
	public static void drawNb(int value, int digits, int x, int y, int size, int color, int align) {
		String s = "" + value;
		while (s.length() < digits) {
			s = "0" + s;
		}
		drawChars(s, x, y, size, color, align);
	}

	/**
	 * Time as [sign]seconds.tenths, with minutes/ in front once there is a minute; tenths may be
	 * a total count, only its last digit is shown. sign 2 puts a +, 3 a -, anything else none.
	 * align as for drawNb.
	 */
	public static void drawTime(int minute, int second, int tenths, int x, int y, int size, int color, int align, int sign) {
		String s = sign == 2 ? "+" : sign == 3 ? "-" : "";
		if (minute > 0) {
			// Seconds get a leading zero after the minutes, so 1 min 5 s reads 1/05.
			s += minute + "/" + (second < 10 ? "0" : "");
		}
		s += second + "." + tenths % 10;
		drawChars(s, x, y, size, color, align);
	}

	/**
	 * Digits come from Text's number sprites; '.' (size 7) and '/' (size 30) are drawn at the
	 * sizes InGame.surfaceCreated prepares them, other signs at size.
	 */
	private static void drawChars(String s, int x, int y, int size, int color, int align) {
		// Each sign advances three fifths of size and a '.' half that. Size 30 gives 18, and 9 for
		// '.'.
		int adv = size * 3 / 5;
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += s.charAt(i) == '.' ? adv / 2 : adv;
		}
		// align 1 moves back half the total width, align 2 the whole width.
		x -= align * w / 2;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				Text.drawNb(c - '0', x, y, size, color);
			} else if (c == '.') {
				// The dot is lowered by four fifths of size, which is 24 for size 30.
				Text.draw(".", x, y + size * 4 / 5, 7, color, 0);
			} else {
				Text.draw("" + c, x, y, c == '/' ? 30 : size, color, 0);
			}
			x += c == '.' ? adv / 2 : adv;
		}
	}

	/**
	 * Per frame: viewport, clear (with the colour set before), texturing, alpha blending, culling
	 * on, depth test off and the client arrays the sprites and models use.
	 */
	public void initGL() {
		GLES10.glViewport(0, 0, width, height);
		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT | GLES10.GL_DEPTH_BUFFER_BIT);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
		GLES10.glEnable(GLES10.GL_CULL_FACE);
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glColor4f(1, 1, 1, 1);
	}

	/**
	 * Orthographic 800x480 with y down; leaves the modelview matrix current and reset.
	 */
	public void setMatrix2D() {
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// Bottom 480 and top 0 put y = 0 at the top edge.
		GLES10.glOrthof(0, width2D, height2D, 0, -1, 1);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
	}

	/**
	 * Perspective of 60 degrees vertically for the surface's aspect; leaves the modelview matrix
	 * current and reset.
	 */
	public void setMatrix3D() {
		// Half the near plane's height for a 30 degree half-angle: 0.1 × tan 30° ≈ 0.0577.
		float top = NEAR * (float) Math.tan(Math.toRadians(30));
		// sizeChanged must set a non-zero height first, or right becomes infinite. At 800x480,
		// right ≈ 0.0962.
		float right = top * width / height;
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glFrustumf(-right, right, -top, top, NEAR, FAR);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
	}

	public void sizeChanged(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * GL state kept for the life of a context. Fog is linear over the far two thirds of the depth
	 * range, where the track fades out.
	 */
	public void surfaceCreated() {
		GLES10.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_FASTEST);
		GLES10.glDepthFunc(GLES10.GL_LEQUAL);
		GLES10.glFogf(GLES10.GL_FOG_MODE, GLES10.GL_LINEAR);
		// With FAR 120 the fog runs from 40 to 120.
		GLES10.glFogf(GLES10.GL_FOG_START, FAR / 3);
		GLES10.glFogf(GLES10.GL_FOG_END, FAR);
	}
}
