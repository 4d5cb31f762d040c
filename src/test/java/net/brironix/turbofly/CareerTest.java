package net.brironix.turbofly;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.brironix.tools.BrironixTools;
import net.brironix.turbofly.levels.Tracks;

@RunWith(RobolectricTestRunner.class)
public class CareerTest {
	Play p = new Play();

	@Before
	public void start() {
		Play.atMainMenu();
		p.start(TurboFlyHDActivity.class);
	}

	// Job 4: levels are browsed; a locked one offers its unlock, an open one races with the level's settings.
	@Test
	public void careerLevelsAreBrowsedAndRaced() {
		p.steps("tap 730 115; tap 100 174; tap 400 240");
		assertEquals(Menu.CAREER, Menu.state);
		assertEquals(1, Tracks.currentLvl);
		p.steps("tap 100 414");
		assertEquals(Menu.ACTION_BUY_RACE1, Menu.dialogAction);
		p.steps("tap 650 320");
		assertEquals("购买赛道失败！", p.dialogText());
		// A failed unlock leaves level 1 locked.
		assertEquals(0, Tracks.careerTracks[1]);
		// Back to level 0, which is open, and race it; three frames let the race load.
		p.steps("tap 650 320; tap 50 240; tap 100 414; tap 100 414; frames 3");
		assertEquals(TurboFlyGLSurface.GAME, TurboFlyGLSurface.state);
		assertEquals(Tracks.lvlType[0], InGame.mode);
		assertEquals(Tracks.lvlTrack[0], Tracks.currentTrack);
		assertEquals(Tracks.trackEnv[Tracks.lvlTrack[0]], InGame.circuitId);
		assertEquals(Tracks.lvlSpeed[0], Tracks.currentLvlSpeed, 0);
		assertEquals(Tracks.lvlBaseship[0], Tracks.currentBaseship);
	}

	// Job 5: race type, ship, then the track; a locked track offers its unlock.
	@Test
	public void quickRaceGoesThroughTypeShipAndTrack() {
		p.steps("tap 730 115; tap 100 254; tap 100 334; tap 100 414; tap 400 240");
		assertEquals(Menu.LEVELS, Menu.state);
		assertEquals(1, Tracks.currentTrack);
		p.steps("tap 100 414");
		assertEquals(Menu.ACTION_BUY_RACE2, Menu.dialogAction);
		// Declines the unlock, then races track 0, which is open.
		p.steps("tap 700 120; tap 50 240; tap 100 414; frames 3");
		assertEquals(TurboFlyGLSurface.GAME, TurboFlyGLSurface.state);
		assertEquals(InGame.INFINITE, InGame.mode);
		assertEquals(Tracks.trackEnv[0], InGame.circuitId);
	}

	// Job 10: a pursuit race runs to its loss; a touch shows the result, which pays nothing.
	@Test
	public void pursuitRaceRunsToItsResult() {
		p.steps("tap 730 115; tap 100 254; tap 100 254; tap 100 414; tap 100 414; frames 3; tap 700 458");
		// Up to 60 × 50 frames for the pursuit to end in a loss.
		for (int i = 0; i < 60 && InGame.state == InGame.PLAY; i++)
			p.frames(50);
		assertEquals(InGame.LOSE, InGame.state);
		p.steps("tap 400 240");
		assertEquals(TurboFlyGLSurface.MENU, TurboFlyGLSurface.state);
		assertEquals(Menu.MESSAGE, Menu.state);
		// A loss keeps the starting 1000 gold and stores no best time.
		assertEquals(1000, Menu.gold);
		assertEquals(-1, BrironixTools.getIntValue("best0m1", -1));
	}

	// Job 10: winning a career level pays its reward, stores the best time and opens the next level and its track.
	@Test
	public void careerWinOpensTheNextLevel() {
		p.steps("tap 730 115; tap 100 174; tap 100 414; tap 100 414; frames 3; tap 700 458; frames 200");
		// the race ends in first place
		InGame.pos = 1;
		InGame.finished = true;
		InGame.state = InGame.WIN;
		p.steps("tap 400 240");
		assertEquals(Menu.MESSAGE, Menu.state);
		// The level's reward of 1000 on top of the starting 1000.
		assertEquals(1000 + 1000, Menu.gold);
		assertEquals(1, Tracks.careerTracks[1]);
		assertEquals(1, BrironixTools.getIntValue("normaltrack1", 0));
		// Level 1's track also opens for quick races.
		assertEquals(1, Tracks.quickTracks[Tracks.lvlTrack[1]]);
		assertEquals(2, BrironixTools.getIntValue("unlockedtracks", 1));
		// winning the same level again opens no further level
		TurboFlyGLSurface.doWinLose();
		assertEquals(2, BrironixTools.getIntValue("unlockedtracks", 1));
		// The best time is kept under "best" + track + "m" + mode, as whole seconds of the race
		// clock.
		assertEquals(net.brironix.tools.graphics.Brironix2D3D.minute * 60 + net.brironix.tools.graphics.Brironix2D3D.second, BrironixTools.getIntValue("best" + Tracks.lvlTrack[0] + "m0", -1));
	}
}
