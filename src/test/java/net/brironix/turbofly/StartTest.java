package net.brironix.turbofly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dravivia.MyApplication;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.MusicManager;
import net.brironix.turbofly.models.Ship;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Play p = new Play();

	// Job 1: the activity goes from the splash to the main menu, with the menu music.
	@Test
	public void fullGameGoesFromSplashToMainMenu() {
		p.start(TurboFlyHDActivity.class);
		assertEquals(TurboFlyGLSurface.MENU, TurboFlyGLSurface.state);
		assertEquals(Menu.MAIN, Menu.state);
		assertTrue(MusicManager.getMediaPlayer().isPlaying());
	}

	// Job 16: the application class from the manifest starts (and installs the packer helper).
	@Test
	public void applicationClassStarts() {
		// No activity is needed; Robolectric creates the application class named in the manifest.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
	}

	// Job 13: what a run stores is read back at the next start.
	@Test
	public void progressIsReadBackAtNextStart() {
		p.start(TurboFlyHDActivity.class);
		// The gold is set after the start, so the start's read of stored values does not overwrite
		// it.
		Menu.gold = 2000000;
		// ships screen (through the career), next ship, buy it; then music off in the settings
		p.steps("tap 730 115; tap 100 174; tap 100 414; tap 400 240; tap 225 250; tap 650 320; key BACK; key BACK; tap 730 115;"
				+ " tap 100 334; tap 100 174; tap 100 254; frames 2");
		assertEquals(1, Ship.shipOwned[1]);
		assertFalse(MusicManager.musicOn);
		// a new process starts from the defaults
		Menu.gold = 1000;
		Ship.shipOwned[1] = 0;
		MusicManager.musicOn = true;
		p.start(TurboFlyHDActivity.class);
		// 2000000 - 1260000 = 740000, the gold left after buying ship 1 and the value stored as
		// savedGold.
		assertEquals(2000000 - 1260000, Menu.gold);
		assertEquals(1, Ship.shipOwned[1]);
		assertFalse(MusicManager.musicOn);
		assertFalse(MusicManager.getMediaPlayer().isPlaying());
		assertEquals(2000000 - 1260000, BrironixTools.getIntValue("savedGold", 0));
	}
}
