package net.brironix.turbofly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.turbofly.models.Ship;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	Play p = new Play();

	/** Starts as a fresh process would, runs the menu steps, then opens career level 1's race. */
	void toRace(String menu) {
		// The static state is reset as in MenuTest, because a relaunch finds the menu as it was
		// left.
		Play.atMainMenu();
		p.start(TurboFlyHDActivity.class);
		// This stops in the props shop before the start, with InGame.noStart still true.
		p.steps("tap 730 115; " + menu + "tap 100 174; tap 100 414; tap 100 414; frames 5");
	}

	void go() {
		toRace("");
		// 160 frames of 33 ms is about 5.3 s, past the 4 s countdown.
		p.steps("tap 700 458; frames 160");
	}

	// job 9: props shop and start, countdown, tilt steering, weapons from stock, rivals and position
	@Test
	public void race() {
		toRace("");
		assertTrue(InGame.noStart && TurboFlyGLSurface.inGame.showPropsShop);
		p.steps("tap 700 458");
		assertFalse(InGame.noStart);
		assertEquals(-4, Brironix2D3D.second);
		// 45 frames is about 1.5 s, still in the countdown. A prop fired then uses no stock, so
		// propsNum[3] stays 4.
		p.steps("frames 45; tap 740 350");
		assertTrue(Brironix2D3D.second > -4 && Brironix2D3D.second < 0);
		assertEquals(4, InGame.propsNum[3]);
		p.steps("frames 110; tilt 5 0 8");
		// Tilt x 5 steers lastZ below -10; tilt x -5 steers it above 10.
		assertTrue(Brironix2D3D.second > 0 && InGame.lastZ < -10);
		p.steps("tilt -5 0 8; tap 740 350; tap 740 236");
		assertTrue(InGame.lastZ > 10);
		assertEquals(3, InGame.propsNum[3]);
		assertEquals(3, InGame.propsNum[2]);
		assertEquals(7, InGame.nbConcurrents);
		assertTrue(InGame.pos >= 1 && InGame.pos <= 7);
	}

	// job 9: keys steer in control mode 2 (chosen in settings), touch halves in mode 1
	@Test
	public void controls() {
		toRace("tap 100 334; tap 100 334; tap 100 414; key BACK; tap 730 115; ");
		assertEquals(2, InGame.controlMode);
		p.steps("tap 700 458; keydown DPAD_LEFT");
		// In mode 2 a held DPAD_LEFT gives -35 and DPAD_RIGHT 35; in mode 1 a touch on the left
		// half gives -30.
		assertEquals(-35, InGame.lastZ, 0);
		p.steps("keyup DPAD_LEFT");
		assertEquals(0, InGame.lastZT, 0);
		p.steps("keydown DPAD_RIGHT");
		assertEquals(35, InGame.lastZT, 0);
		// Mode 1 is set directly, not through the settings.
		InGame.controlMode = 1;
		p.steps("down 100 240");
		assertEquals(-30, InGame.lastZT, 0);
		p.steps("up 100 240");
		assertEquals(0, InGame.lastZT, 0);
	}

	// job 11: BACK pauses, continue resumes; an empty prop is bought with gold or offered as billing
	@Test
	public void pause() {
		go();
		p.steps("key BACK");
		assertTrue(InGame.paused);
		p.steps("tap 550 270");
		assertFalse(InGame.paused);
		InGame.propsNum[3] = 0;
		// The buy costs 600000: 700000 - 600000 = 100000 stored as savedGold, and the stock
		// becomes 10.
		Menu.gold = 700000;
		p.steps("tap 740 350");
		assertTrue(InGame.paused && TurboFlyGLSurface.inGame.showDialog);
		p.steps("tap 650 320; tap 550 270");
		assertEquals(10, InGame.propsNum[3]);
		assertEquals(100000, BrironixTools.getIntValue("savedGold", 0));
		InGame.propsNum[3] = 0;
		p.steps("tap 740 350");
		assertTrue(InGame.dialogMsg.contains("获取更多金币"));
		p.steps("tap 650 320");
		// One more frame lets the game show the cancelled order's message.
		p.frames(1);
		assertEquals("购买金币失败！", InGame.dialogMsg);
		assertEquals(0, InGame.propsNum[3]);
		p.steps("tap 700 120; tap 280 270");
		assertEquals(TurboFlyGLSurface.MENU, TurboFlyGLSurface.state);
	}

	// job 12: wear of 500 destroys the ship, then the rebuy dialog shows
	@Test
	public void wear() {
		toRace("");
		p.steps("tap 700 458");
		// Here InGame.vaisseau is ship 0, the one checked as lost below.
		Ship.shipWearDegree[InGame.vaisseau] = 500;
		p.frames(1);
		assertEquals(InGame.LOSE, InGame.state);
		assertEquals(0, Ship.shipOwned[0]);
		assertEquals(0, BrironixTools.getIntValue("ship0", 1));
		// The rebuy dialog shows only after about 30 frames.
		p.frames(30);
		assertTrue(TurboFlyGLSurface.inGame.showDialog && InGame.dialogMsg.startsWith("飞机损毁严重"));
	}

	// job 15: a new surface reloads the track in place and pauses until a touch
	@Test
	public void surface() {
		go();
		// The reload must keep the ship's place along the track.
		int z = InGame.player.z;
		p.steps("surface; frames 10");
		assertEquals(0, p.renderer.getState());
		assertEquals(InGame.PAUSE, InGame.state);
		assertEquals(z, InGame.player.z);
		p.steps("tap 400 100");
		assertEquals(InGame.PLAY, InGame.state);
	}

	// job 9 rule: scraping a wall wears the ship, vibrates and shakes the view
	@Test
	public void wall() {
		go();
		// A hard tilt held for 60 frames drives the ship into a wall.
		p.steps("tilt 9 0 3; frames 60");
		assertTrue(Ship.shipWearDegree[0] > 0 && InGame.effblam > 0);
		assertEquals(50, shadowOf((Vibrator) p.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
