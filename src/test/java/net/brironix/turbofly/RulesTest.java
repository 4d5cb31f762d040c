package net.brironix.turbofly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.MusicManager;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.tools.graphics.ObjReader;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.tracks.Track;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	static void advance(long ms) {
		// Moves the shadow SystemClock, which Brironix2D3D.time reads.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	// The frame clock counts the race clock up from InGame.restart's -4 s; delta is in tenths of a second.
	@Test
	public void raceClockCountsUpByTheTimeElapsed() {
		// The first call sets the base; later calls measure from it.
		Brironix2D3D.time();
		Brironix2D3D.minute = 0;
		Brironix2D3D.second = -4;
		Brironix2D3D.milli = 0;
		long start = Brironix2D3D.globalTime;
		for (int i = 0; i < 70; i++) {
			advance(50);
			Brironix2D3D.time();
		}
		// A 50 ms step gives a delta of 0.5 tenths of a second.
		assertEquals(0.5f, Brironix2D3D.delta, 1e-6);
		assertEquals(3500, Brironix2D3D.globalTime - start);
		// 70 x 50 ms = 3500 ms; -4 s + 3.5 s = -0.5 s, shown as second -1 and milli 500.
		assertEquals(-1, Brironix2D3D.second);
		assertEquals(500, Brironix2D3D.milli);
		for (int i = 0; i < 610; i++) {
			advance(100);
			Brironix2D3D.time();
		}
		// 610 x 100 ms = 61 s more; -0.5 s + 61 s = 60.5 s, shown as 1:00.
		assertEquals(1, Brironix2D3D.minute);
		assertEquals(0, Brironix2D3D.second);
		// a gap without frames (pause, shop, loading) counts as one step at most
		advance(5000);
		Brironix2D3D.time();
		// The 5 s gap counts as a delta of 1 (100 ms), so milli goes from 500 to 600.
		assertEquals(1, Brironix2D3D.delta, 1e-6);
		assertEquals(600, Brironix2D3D.milli);
	}

	// mustDo is true at most once a period for each id.
	@Test
	public void mustDoOncePerPeriodAndId() {
		// Each id keeps its own timer, so id 41 is due even though id 40 has just run.
		assertTrue(Brironix2D3D.mustDo(40, 500));
		assertFalse(Brironix2D3D.mustDo(40, 500));
		assertTrue(Brironix2D3D.mustDo(41, 500));
		advance(499);
		// 499 ms is short of the 500 ms period; one more ms makes id 40 due again.
		assertFalse(Brironix2D3D.mustDo(40, 500));
		advance(1);
		assertTrue(Brironix2D3D.mustDo(40, 500));
	}

	// An OBJ stream gives its points and the 1-based vertex indices of its faces.
	@Test
	public void objReaderReadsPointsAndFaces() {
		String obj = "# box\no a\nv 0 0 0\nv 1 0 0\nv 0 2 0\nvt 0 0\nvt 1 0\nvt 0 1\n"
				+ "vn 0 0 1\nvn 0 0 1\nvn 0 0 -1\nf 1/1/1 2/2/2 3/3/3\nf 3/3/3 2/2/2 1/1/1\n";
		ObjReader r = new ObjReader(new ByteArrayInputStream(obj.getBytes()), false);
		r.readFile();
		assertEquals(3, r.vertices.size());
		assertEquals(2, r.vertices.get(2).y, 0);
		assertEquals(1, r.textures.get(2).y, 0);
		assertEquals(-1, r.normals.get(2).z, 0);
		// The second face lists the same indices in reverse order, and the reader keeps that
		// order.
		assertEquals(Arrays.asList(1, 2, 3, 3, 2, 1), r.polygons);
	}

	// Every track's layout only names sequences that its environment builds.
	@Test
	public void everyTrackBuildsInItsEnvironment() {
		new Play().start(TurboFlyHDActivity.class);
		for (int t = 0; t < Tracks.nbTracks; t++) {
			Tracks.currentTrack = t;
			// The test passes when no Track.init throws.
			Track.init(Tracks.trackEnv[t]);
		}
	}

	// Race results: a career place within the level's target opens the next level, a worse one doesn't;
	// the infinite best keeps the larger score and the quick race counts the top three.
	@Test
	public void raceResultRules() {
		new Play().start(TurboFlyHDActivity.class);
		Tracks.mode = 0;
		Tracks.currentLvl = 0;
		Tracks.currentMode = InGame.NORMAL;
		// One place worse than the level's target keeps level 1 locked.
		InGame.pos = Tracks.lvlScore[0] + 1;
		TurboFlyGLSurface.doWinLose();
		assertEquals(0, Tracks.careerTracks[1]);
		InGame.pos = Tracks.lvlScore[0];
		TurboFlyGLSurface.doWinLose();
		assertEquals(1, Tracks.careerTracks[1]);
		Tracks.mode = 1;
		Tracks.currentTrack = 2;
		Tracks.currentMode = InGame.INFINITE;
		InGame.scoreInfini = 5000;
		TurboFlyGLSurface.doWinLose();
		InGame.scoreInfini = 3000;
		TurboFlyGLSurface.doWinLose();
		// The key is made from the track and mode; after 5000 and then 3000, the larger score
		// stays.
		assertEquals(5000, BrironixTools.getIntValue("best2m2", -1));
		Tracks.currentMode = InGame.NORMAL;
		InGame.pos = 4;
		TurboFlyGLSurface.doWinLose();
		// Fourth place in a quick race stores no time.
		assertEquals(-1, BrironixTools.getIntValue("best2m0", -1));
		InGame.pos = 3;
		TurboFlyGLSurface.doWinLose();
		// The time is stored in seconds: minutes x 60 + seconds.
		assertEquals(Brironix2D3D.minute * 60 + Brironix2D3D.second, BrironixTools.getIntValue("best2m0", -1));
	}

	// The engine stops, the music pauses and the tilt listener goes with the activity, and the
	// music and the listener come back on resume.
	@Test
	public void engineAndMusicFollowTheActivity() {
		Play p = new Play();
		p.start(TurboFlyHDActivity.class);
		p.steps("tap 730 115; tap 100 174; tap 100 414; tap 100 414; frames 5; tap 700 458; frames 150");
		ShadowSensorManager sensors = shadowOf((SensorManager) p.activity.getSystemService(Context.SENSOR_SERVICE));
		// streamId is non-zero while the engine sound plays; pause sets it to 0.
		assertTrue((int) ReflectionHelpers.getField(InGame.eng, "streamId") != 0);
		assertTrue(MusicManager.getMediaPlayer().isPlaying());
		p.steps("pause");
		assertEquals(0, (int) ReflectionHelpers.getField(InGame.eng, "streamId"));
		assertFalse(MusicManager.getMediaPlayer().isPlaying());
		assertFalse(sensors.hasListener(p.view));
		p.steps("resume");
		assertTrue(MusicManager.getMediaPlayer().isPlaying());
		assertTrue(sensors.hasListener(p.view));
	}
}
