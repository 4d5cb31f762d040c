/*
 * Drives the full activity with the Play helper through the main menu's screens, the settings
 * switches, the shops and the ship screen. After input steps it checks static game state, stored
 * preferences and started intents. Gold purchases complete, while billing orders end in failure
 * messages, because the pay classes report a cancel unless nextOrderPaid is set.
 */
package net.brironix.turbofly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.MusicManager;
import net.brironix.tools.audio.SoundManager;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.turbofly.models.Ship;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Play p = new Play();

	@Before
	public void atMainMenu() {
		// Static state survives between tests in one process, so this puts the menu back at MAIN
		// with no dialog or pause before each test's taps.
		Play.atMainMenu();
	}

	// Job 3: help, more games, props shop, settings and credits open from the main menu; BACK asks to exit.
	@Test
	public void mainMenuLeadsToItsScreens() {
		p.start(TurboFlyHDActivity.class);
		p.steps("tap 730 115; tap 650 425");
		assertEquals(Menu.MAINHELP, Menu.state);
		p.steps("tap 400 240; tap 730 115; tap 650 350");
		// The shadow returns the next activity start from its queue, so this check comes before
		// any later step could start another one.
		Intent intent = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		p.steps("tap 650 270");
		assertEquals(Menu.SHOP_PROPS, Menu.state);
		p.steps("key BACK; tap 730 115; tap 100 334");
		assertEquals(Menu.SETTINGS, Menu.state);
		p.steps("key BACK; tap 730 115; tap 100 414");
		assertEquals(Menu.CREDITS, Menu.state);
		// A second BACK on the main menu brings the exit question in MESSAGE state, and the
		// following tap closes it back to MAIN.
		p.steps("key BACK; key BACK");
		assertEquals(Menu.MESSAGE, Menu.state);
		assertEquals("确定退出游戏？", p.dialogText());
		p.steps("tap 600 414");
		assertEquals(Menu.MAIN, Menu.state);
	}

	// Job 7: each switch changes the game at once and is stored; muted sounds are not played.
	@Test
	public void settingsAreSwitchedAndStored() {
		p.start(TurboFlyHDActivity.class);
		p.steps("tap 730 115; tap 100 334; tap 100 174; tap 100 174; tap 100 254; tap 100 334");
		assertEquals(Menu.SETTINGS_SOUND, Menu.state);
		assertTrue(SoundManager.singleton.isMuted());
		// The default passed is true, so a false result shows the switch was actually written to
		// preferences.
		assertFalse(BrironixTools.getBooleanValue("soundOn", true));
		assertFalse(MusicManager.musicOn);
		assertFalse(MusicManager.getMediaPlayer().isPlaying());
		assertFalse(BrironixTools.getBooleanValue("musicOn", true));
		assertFalse(BrironixTools.getBooleanValue("vibrate", true));
		// Reads the SoundPool shadow's private list of played sounds; an unchanged size after
		// InGame.blam.play shows the muted manager skipped the call.
		List<?> played = ReflectionHelpers.getField(shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(
				SoundManager.singleton, "soundPool")), "playedSounds");
		int before = played.size();
		InGame.blam.play(1);
		assertEquals(before, played.size());
		p.steps("tap 100 254");
		// The shadow player can report playing because Play.start gives every media source a
		// 200000 ms duration.
		assertTrue(MusicManager.getMediaPlayer().isPlaying());
		p.steps("key BACK; tap 100 254; tap 100 414; tap 100 334; tap 100 414");
		assertEquals(Menu.SETTINGS, Menu.state);
		assertTrue(BrironixTools.getBooleanValue("cockpitView", false));
		assertTrue(Brironix2D3D.LOW_END_DEVICE);
		assertTrue(BrironixTools.getBooleanValue("lowEnd", false));
		assertEquals(2, InGame.controlMode);
		assertEquals(2, BrironixTools.getIntValue("controlMode2", 0));
		// 200 frames of 33 ms move the clock about 6.6 s, past the race clock's start at -4 s, so
		// second turns positive.
		p.steps("key BACK; tap 730 115; tap 100 254; tap 100 174; tap 100 414; tap 100 414; frames 5; tap 700 458; frames 200");
		assertEquals(InGame.PLAY, InGame.state);
		assertTrue(Brironix2D3D.second > 0);
	}

	// Job 8: the props shop sells for gold or offers gold; the gold shop and the pack overlay order through billing.
	@Test
	public void menuShopsSellAndOrder() {
		p.start(TurboFlyHDActivity.class);
		p.steps("tap 400 250");
		assertEquals("购买达人礼包失败！", p.dialogText());
		// Buying the props costs 1000000, so 1500000 falls to 500000 and the count is stored as
		// well.
		Menu.gold = 1500000;
		p.steps("tap 650 320; tap 730 115; tap 650 270; tap 100 200; frames 1");
		assertEquals(14, InGame.propsNum[2]);
		assertEquals(500000, Menu.gold);
		assertEquals(14, BrironixTools.getIntValue("props2", 0));
		p.steps("tap 650 320; tap 100 200");
		// With 500000 left, the same purchase opens a dialog carrying the action Menu.getBuyAction
		// gives for 500000.
		assertEquals(Menu.getBuyAction(500000), Menu.dialogAction);
		p.steps("tap 650 320");
		// Confirming sends a billing order, which is cancelled, so the failure message shows and
		// gold is unchanged.
		assertEquals("购买金币失败！", p.dialogText());
		p.steps("tap 650 320; tap 650 250; tap 300 300");
		assertEquals(Menu.SHOP_GOLD, Menu.state);
		assertEquals("购买金币失败！", p.dialogText());
		assertEquals(500000, Menu.gold);
	}

	// Job 6: ships are browsed, bought with gold after a confirmation (billing when short), repaired and offered a refit.
	@Test
	public void shipsAreBoughtRepairedAndRefitted() {
		p.start(TurboFlyHDActivity.class);
		p.steps("tap 730 115; tap 100 174; tap 100 414; tap 400 240");
		assertEquals(Menu.SHIPS, Menu.state);
		assertEquals(1, InGame.vaisseau);
		p.steps("tap 225 250");
		// The starting gold is not enough, so only a message appears; it is matched by its opening
		// characters.
		assertTrue(p.dialogText().startsWith("现有金币不足"));
		Menu.gold = 2000000;
		p.steps("tap 700 120; tap 225 250");
		assertEquals(Menu.ACTION_BUY_SHIP, Menu.dialogAction);
		p.steps("tap 650 320");
		assertEquals(1, Ship.shipOwned[1]);
		// Ship 1 costs 1260000: 2000000 falls to 740000.
		assertEquals(2000000 - 1260000, Menu.gold);
		Ship.shipWearDegree[1] = 150;
		p.steps("tap 235 335; tap 650 320");
		assertEquals(0, Ship.shipWearDegree[1], 0);
		// Repairing a wear of 150 costs 600000 here, leaving 140000 and wear at zero.
		assertEquals(2000000 - 1260000 - 600000, Menu.gold);
		p.steps("tap 500 400");
		assertEquals(Menu.ACTION_REFIT_SHIP, Menu.dialogAction);
		// The refit goes through billing, whose cancel leaves shipRefit at 0 and shows the failure
		// message.
		p.steps("tap 650 320");
		assertEquals("改装飞机失败！", p.dialogText());
		assertEquals(0, Ship.shipRefit[1]);
	}
}
