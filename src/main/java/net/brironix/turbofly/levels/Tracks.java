/*
 * Static state that the menus write and the race reads: the chosen mode, level and track with
 * their settings, the unlock counters and flags, and fixed tables. The lvl arrays are parallel,
 * with one entry per career level, so level i races on track lvlTrack[i] with type lvlType[i];
 * level 5, for instance, is track 1, type 2, score 1500, speed 0.88 and base ship 1. The other
 * tables have one entry per track.
 */
package net.brironix.turbofly.levels;

/**
 * Race selection, progress, career table, track table and track layouts.
 */
public class Tracks {
	/**
	 * 0 career, 1 quick race.
	 */
	public static int mode = 0;
	public static int currentLvl = 0;
	/**
	 * Indexes trackNames, trackTexture, trackEnv and quickTracks; for a career race it is set to
	 * lvlTrack of the level.
	 */
	public static int currentTrack = 0;
	/**
	 * 0 normal, 1 pursuit, 2 infinite, as InGame.mode.
	 */
	public static int currentMode = 0;
	/**
	 * Taken from lvlBaseship and lvlSpeed when a career level starts.
	 */
	public static int currentBaseship = 0;
	public static double currentLvlSpeed = 1.0;

	public static int nbUnlocked = 1;
	public static int nbTrackUnlocked = 1;
	public static int nbShipUnlocked = 1;

	/**
	 * nbLvls must equal the length of every lvl array and of careerTracks (23), and nbTracks the
	 * length of every per-track array (8).
	 */
	public static final int nbLvls = 23;
	public static final int nbTracks = 8;

	/**
	 * 1 = open; entry 0 is never stored, so it starts open.
	 */
	public static final int[] careerTracks = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * One flag per track; winning a career level sets the flag of the next level's track.
	 */
	public static final int[] quickTracks = { 1, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Career levels: track, type (as currentMode), target (place to reach for type 0, score to
	 * pass for type 2), rivals' speed factor and base ship.
	 */
	public static final int[] lvlTrack = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3,
			4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7 };
	/**
	 * Types repeat 0, 1, 2 on each track, except the last track, which has only 0 and 2 and so two
	 * levels.
	 */
	public static final int[] lvlType = { 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
			0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 2 };
	/**
	 * Place targets go 3, 2, 1 as the tracks advance, and score targets rise by 500 per track from
	 * 1000 to 4000, then reach 5000.
	 */
	public static final int[] lvlScore = { 3, 30, 1000, 3, 30, 1500, 3, 30,
			2000, 2, 30, 2500, 2, 30, 3000, 2, 30, 3500, 1, 30, 4000, 1, 5000 };
	/**
	 * Rises from 0.85 to 1.0, by 0 or 0.01 from one level to the next.
	 */
	public static final double[] lvlSpeed = { 0.85, 0.85, 0.86, 0.87, 0.88,
			0.88, 0.89, 0.9, 0.9, 0.91, 0.92, 0.92, 0.93, 0.94, 0.94, 0.95,
			0.96, 0.96, 0.97, 0.98, 0.98, 0.99, 1.0 };
	/**
	 * Ship 0 for the first five levels, then each following ship for four or five levels.
	 */
	public static final int[] lvlBaseship = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2,
			2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4 };

	public static final String[] trackNames = { "沙漠峡谷", "都市环线", "星际航道",
			"极速公路", "冰原雪道", "跳跃浮台", "落日公路", "钢铁都市" };
	public static final String[] trackTexture = { "track0.png", "track1.png",
			"track2.png", "track3.png", "track4.png", "track5.png",
			"track6.png", "track7.png" };
	/**
	 * Environment given to Track.init and LevelFactory.loadLevel; each layout uses only the
	 * sequences its environment builds.
	 */
	public static final int[] trackEnv = { 4, 6, 2, 0, 7, 5, 1, 3 };

	/*
	 * Rows of {size, decY, sequence, direction x, direction y, min, max}; a size of -1 ends the
	 * list. The sizes add up to 552, segments -1 to 550.
	 */
	public static final double[][] track41 = { { 123, 0, 0, 0, 0, -10, 10 },
			{ 30, 0, 0, 0.0524, 0, -10, 10 }, { 60, 0, 1, 0, 0, -10, 10 },
			{ 10, 0, 2, 0, -0.02, -10, 10 }, { 20, 0, 2, 0, 0.02, -10, 10 },
			{ 10, 0, 2, 0, -0.02, -10, 10 }, { 50, 1, 4, 0, 0, -10, 10 },
			{ 96, 0, 3, 0, 0, -10, 10 }, { 30, 0, 0, 0.0524, 0, -10, 10 },
			{ 123, 0, 0, 0, 0, -10, 10 }, { -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Uses sequences 0 to 2; its four 15-row turns at 0.0524 give the same total of size times
	 * direction x, 60 * 0.0524, as the two 30-row turns of track41.
	 */
	public static final double[][] track32 = { { 75, 0, 0, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 96, 0, 1, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 150, 0, 0, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 96, 0, 2, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 75, 0, 0, 0, 0, -10, 10 },
			{ -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Uses sequences 0 and 1; the 10, 20 and 10 rows at -0.015, 0.015 and -0.015 in direction y
	 * add up to 0.
	 */
	public static final double[][] track21 = { { 112, 0, 0, 0, 0, -10, 10 },
			{ 52, 0, 0, 0.03, 0, -10, 10 }, { 60, 0, 1, 0, 0, -10, 10 },
			{ 10, 0, 0, 0, -0.015, -10, 10 }, { 20, 0, 0, 0, 0.015, -10, 10 },
			{ 10, 0, 0, 0, -0.015, -10, 10 }, { 124, 0, 0, 0, 0, -10, 10 },
			{ 52, 0, 0, 0.03, 0, -10, 10 }, { 112, 0, 0, 0, 0, -10, 10 },
			{ -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Has the same direction x total as track32, in four 15-row turns; the direction y rows add up
	 * to 10 * -0.02 + 20 * 0.02 + 10 * -0.02 = 0.
	 */
	public static final double[][] track01 = { { 80, 0, 0, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 20, 0, 2, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 60, 0, 1, 0, 0, -10, 10 },
			{ 10, 0, 2, 0, -0.02, -10, 10 }, { 20, 0, 2, 0, 0.02, -10, 10 },
			{ 10, 0, 2, 0, -0.02, -10, 10 }, { 126, 0, 0, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 20, 0, 2, 0, 0, -10, 10 },
			{ 15, 0, 0, 0.0524, 0, -10, 10 }, { 146, 0, 0, 0, 0, -10, 10 },
			{ -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Uses sequences 0 to 4, as track41 does; its three 20-row turns at -0.0524 total -60 *
	 * 0.0524, the mirror of track32.
	 */
	public static final double[][] track42 = { { 82, 0, 0, 0, 0, -10, 10 },
			{ 20, 0, 0, -0.0524, 0, -10, 10 }, { 60, 0, 1, 0, 0, -10, 10 },
			{ 10, 0, 2, 0, -0.02, -10, 10 }, { 20, 0, 2, 0, 0.02, -10, 10 },
			{ 10, 0, 2, 0, -0.02, -10, 10 }, { 64, 0, 0, 0, 0, -10, 10 },
			{ 20, 0, 0, -0.0524, 0, -10, 10 }, { 88, 0, 4, 0, 0, -10, 10 },
			{ 76, 0, 3, 0, 0, -10, 10 }, { 20, 0, 0, -0.0524, 0, -10, 10 },
			{ 82, 0, 0, 0, 0, -10, 10 }, { -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Uses only sequence 0, as trackTest does; the 16, 32 and 16 rows in direction x add up to 0.
	 */
	public static final double[][] track22 = { { 112, 0, 0, 0, 0, -10, 10 },
			{ 52, 0, 0, 0.03, 0, -10, 10 }, { 80, 0, 0, 0, 0, -10, 10 },
			{ 16, 0, 0, -0.02, 0, -10, 10 }, { 32, 0, 0, 0.02, 0, -10, 10 },
			{ 16, 0, 0, -0.02, 0, -10, 10 }, { 80, 0, 0, 0, 0, -10, 10 },
			{ 52, 0, 0, 0.03, 0, -10, 10 }, { 112, 0, 0, 0, 0, -10, 10 },
			{ -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Has two 30-row turns like track41's but at -0.0524; the 12, 24 and 12 rows at 0.03, -0.03
	 * and 0.03 add up to 0.
	 */
	public static final double[][] track11 = { { 123, 0, 0, 0, 0, -10, 10 },
			{ 30, 0, 0, -0.0524, 0, -10, 10 }, { 40, 0, 0, 0, 0, -10, 10 },
			{ 12, 0, 0, 0.03, 0, -10, 10 }, { 24, 0, 0, -0.03, 0, -10, 10 },
			{ 12, 0, 0, 0.03, 0, -10, 10 }, { 40, 1, 2, 0, 0, -10, 10 },
			{ 60, 0, 1, 0, 0, -10, 10 }, { 58, 0, 0, 0, 0, -10, 10 },
			{ 30, 0, 0, -0.0524, 0, -10, 10 }, { 123, 0, 0, 0, 0, -10, 10 },
			{ -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Uses sequences 0 to 2; its four 15-row turns at -0.0524 mirror those of track01.
	 */
	public static final double[][] track31 = { { 85, 0, 0, 0, 0, -10, 10 },
			{ 15, 0, 0, -0.0524, 0, -10, 10 }, { 76, 0, 2, 0, 0, -10, 10 },
			{ 15, 0, 0, -0.0524, 0, -10, 10 }, { 50, 0, 0, 0, 0, -10, 10 },
			{ 70, 0, 1, 0, 0, -10, 10 }, { 50, 0, 0, 0, 0, -10, 10 },
			{ 15, 0, 0, -0.0524, 0, -10, 10 }, { 76, 0, 0, 0, 0, -10, 10 },
			{ 15, 0, 0, -0.0524, 0, -10, 10 }, { 85, 0, 0, 0, 0, -10, 10 },
			{ -1, 0, 0, 0, 0, 0, 0 } };
	/**
	 * Sequence 0 only, so it runs in any environment; past its last row it keeps going straight.
	 */
	public static final double[][] trackTest = { { 40, 0, 0, 0, 0, -10, 10 },
			{ 30, 0, 0, 0.0524, 0, -10, 10 }, { 40, 0, 0, 0, 0, -10, 10 },
			{ -1, 0, 0, 0, 0, 0, 0 } };
}
