/*
 * Builds the shared track description for a level. loadLevel picks a loader by level index, and
 * each loader prepares its piece set, loads the track texture and replaces the static
 * Sequence.sequences array with newly built sequences. Each Sequence gets a slot count and a base
 * piece, has chosen slots overwritten with variant pieces, receives its texture and sometimes its
 * lighting, and is linked to sequences of the same array through compatiblesSuites. Because every
 * loader assigns Sequence.sequences anew, a call to loadLevel discards the previous level's
 * sequences. The piece holders' init runs before their fields are read, and color fields are
 * assigned before that init is called.
 */
package net.brironix.turbofly.levels;

import net.brironix.tools.graphics.TextureUtil;
import net.brironix.turbofly.Constants;
import net.brironix.turbofly.models.tracks.SectionType;
import net.brironix.turbofly.models.tracks.Sequence;

/**
 * Gere les blocs de niveaux
 */
public class LevelFactory {
	/**
	 * Charge le niveau 3
	 * 
	 * @param level le n° de niveau
	 */
	private static void loadCiel(int level) {
		// Level3.init() runs before any Level3 field is read below.
		Level3.init();

		// A single texture handle is shared by both sequences of this level.
		int texture = TextureUtil.loadTexture("piste2.png");

		Sequence.sequences = new Sequence[2];
		// Sequence 0 has 15 slots; slot 0 is replaced by the l3piste1A variant and debutRepeat is
		// set to 1.
		Sequence.sequences[0] = new Sequence(15, Level3.l3piste1, 1, 3);
		Sequence.sequences[0].debutRepeat = 1;
		Sequence.sequences[0].types[0] = Level3.l3piste1A;
		Sequence.sequences[0].compatiblesSuites.add(Sequence.sequences[0]);
		Sequence.sequences[0].setTexture(texture);

		// Sequence 1 has 5 slots, with its first two slots both set to l3piste2O and debutRepeat
		// 0.
		Sequence.sequences[1] = new Sequence(5, Level3.l3piste2, 5, 15);
		Sequence.sequences[1].debutRepeat = 0;
		Sequence.sequences[1].types[0] = Level3.l3piste2O;
		Sequence.sequences[1].types[1] = Level3.l3piste2O;
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[0]);
		Sequence.sequences[1].setTexture(texture);

		Sequence.sequences[0].setTexture(texture);
		Sequence.sequences[1].setTexture(texture);

		// After these links sequence 0 lists itself and sequence 1, and sequence 1 lists sequence
		// 0.
		Sequence.sequences[0].compatiblesSuites.add(Sequence.sequences[1]);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[0]);
	}

	/**
	 * Charge les niveaux 4 et 7
	 * 
	 * @param level le n° de niveau
	 */
	private static void loadDesert(int level) {
		int texture;
		// loadLevel sends only 4 or 7 here, so the else branch handles level 7, choosing the
		// piste7 texture and the snow colors instead of the desert ones.
		if (level == 4) {
			texture = TextureUtil.loadTexture("piste4.png");
			Level5.black = Level5.blackDesert;
			Level5.blue = Level5.blueDesert;
		} else {
			texture = TextureUtil.loadTexture("piste7.png");
			Level5.black = Level5.blackSnow;
			Level5.blue = Level5.blueSnow;
		}

		// Level5.black and Level5.blue are assigned before Level5.init() is called, so init sees
		// the pair chosen for this level.
		Level5.init();

		// remplace la texture
		Level5.l5piste1.setTexture(texture);
		Level5.l5piste1A.setTexture(texture);
		Level5.l5piste1A2.setTexture(texture);

		// These setTexture calls come after Level5.init(), so the texture picked for level 4 or 7
		// is the one the pieces end up with.
		Level5.l5tunnelMiddle1.setTexture(texture);
		Level5.l5tunnelMiddle2.setTexture(texture);
		Level5.l5tunnelDebut.setTexture(texture);

		Level5.l5piste2.setTexture(texture);
		Level5.l5piste2M.setTexture(texture);

		Level5.l5piste3.setTexture(texture);
		Level5.l5piste3Debut.setTexture(texture);

		Level5.l5piste4.setTexture(texture);
		Level5.l5piste4Debut.setTexture(texture);

		Sequence.sequences = new Sequence[5];
		// Sequence 0 is 6 slots of open track with variants at slots 1 and 4, sequence 1 a 12-slot
		// tunnel whose slot 0 is the entry piece, sequence 2 has 5 slots with l5piste2M at slots 2
		// and 3.
		Sequence.sequences[0] = new Sequence(6, Level5.l5piste1, 10, 40);
		Sequence.sequences[0].types[1] = Level5.l5piste1A;
		Sequence.sequences[0].types[4] = Level5.l5piste1A2;

		Sequence.sequences[1] = new Sequence(12, Level5.l5tunnelMiddle1, 4, 16);
		Sequence.sequences[1].debutRepeat = 1;
		Sequence.sequences[1].types[0] = Level5.l5tunnelDebut;

		Sequence.sequences[2] = new Sequence(5, Level5.l5piste2, 10, 40);
		Sequence.sequences[2].types[2] = Level5.l5piste2M;
		Sequence.sequences[2].types[3] = Level5.l5piste2M;

		// Sequences 0, 1 and 2 are linked: 0 lists 1, 1 lists 2 and 0, and 2 lists 0 and 1.
		Sequence.sequences[0].compatiblesSuites.add(Sequence.sequences[1]);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[2]);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[2]);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[0]);
		Sequence.sequences[2].compatiblesSuites.add(Sequence.sequences[0]);
		Sequence.sequences[2].compatiblesSuites.add(Sequence.sequences[1]);

		// Sequences 3 and 4 each have 7 slots with a start piece in slot 0.
		Sequence.sequences[3] = new Sequence(7, Level5.l5piste3, 10, 40);
		Sequence.sequences[3].types[0] = Level5.l5piste3Debut;

		Sequence.sequences[4] = new Sequence(7, Level5.l5piste4, 10, 40);
		Sequence.sequences[4].types[0] = Level5.l5piste4Debut;
	}

	/**
	 * Charge le niveau 5.
	 * 
	 * @param level le n° du niveau
	 */
	private static void loadJumpyBall(int level) {
		// init() replaces the pattern cache, so pieces are rebuilt on each load; getType reads
		// that cache, so every getType call must come after this line.
		LevelJumpyBall.init();
		int texture = TextureUtil.loadTexture("piste5.png", false);

		Sequence.sequences = new Sequence[1];
		// Each pattern has one character per column, 8 in all; a digit adds a block whose floor
		// sits at minus the digit, and a space leaves the column plain. In "2  00   " column 0
		// spans X = 0 - 4 = -4 to -3 with floor y = -2, and columns 3 and 4 have floor 0.
		Sequence.sequences[0] = new Sequence(11, LevelJumpyBall.getType("   00   ", texture), 1, 1);
		// Repeated patterns, such as "  0     " in slots 4 and 5 or "  00    " in slots 3 and 10,
		// return the same cached SectionType; the cache is keyed by pattern only, so a cached
		// entry keeps the texture it was built with.
		Sequence.sequences[0].types[1] = LevelJumpyBall.getType("2  00   ", texture);
		Sequence.sequences[0].types[2] = LevelJumpyBall.getType("1  00   ", texture);
		Sequence.sequences[0].types[3] = LevelJumpyBall.getType("  00    ", texture);
		Sequence.sequences[0].types[4] = LevelJumpyBall.getType("  0     ", texture);
		Sequence.sequences[0].types[5] = LevelJumpyBall.getType("  0     ", texture);
		Sequence.sequences[0].types[6] = LevelJumpyBall.getType(" 00     ", texture);
		Sequence.sequences[0].types[7] = LevelJumpyBall.getType(" 0    22", texture);
		Sequence.sequences[0].types[8] = LevelJumpyBall.getType(" 0    34", texture);
		Sequence.sequences[0].types[9] = LevelJumpyBall.getType(" 00   0 ", texture);
		Sequence.sequences[0].types[10] = LevelJumpyBall.getType("  00    ", texture);
	}

	/**
	 * Charge le numero de niveau passé en param.
	 * 
	 * @param level l'index du niveau.
	 */
	public static void loadLevel(int level) {
		// 0 and 1 go to loadRoutes, 2 to loadCiel, 3 and 6 to loadVille, 4 and 7 to loadDesert, 5
		// to loadJumpyBall; any other value matches no branch and leaves Sequence.sequences as it
		// was.
		if (level == 0 || level == 1)
			loadRoutes(level);
		else if (level == 2)
			loadCiel(level);
		else if (level == 3)
			loadVille(level);
		else if (level == 4 || level == 7)
			loadDesert(level);
		else if (level == 5)
			loadJumpyBall(level);
		else if (level == 6)
			loadVille(level);
	}

	/**
	 * Charge le niveau 1.
	 *
	 * @param level le n° du niveau
	 */
	private static void loadRoutes(int level) {

		// update color
		if (level == 0)
			Level1.blue = Constants.blue1;
		else
			Level1.blue = Constants.blue2;
		// Level1.blue is assigned before init() is called, giving blue1 for level 0 and blue2 for
		// level 1.
		Level1.init();

		// update texture
		int texturePiste = 0;
		int textureTunnel = 0;
		// loadLevel passes only 0 or 1, so one branch always runs: level 0 uses piste0 for track
		// and tunnel, level 1 keeps piste0 for the tunnel and loads piste1 for the open track.
		if (level == 0) {
			texturePiste = TextureUtil.loadTexture("piste0.png");
			textureTunnel = texturePiste;
		} else if (level == 1) {
			textureTunnel = TextureUtil.loadTexture("piste0.png");
			texturePiste = TextureUtil.loadTexture("piste1.png");
		}

		// remplace la texture
		Level1.l1piste1.setTexture(texturePiste);
		Level1.l1piste1A.setTexture(texturePiste);
		Level1.l1piste1A2.setTexture(texturePiste);
		Level1.l1piste1A3.setTexture(texturePiste);

		Level1.l1tunnelMiddle1.setTexture(textureTunnel);
		Level1.l1tunnelMiddle2.setTexture(textureTunnel);
		Level1.l1tunnelDebut.setTexture(textureTunnel);

		Level1.l1piste2.setTexture(texturePiste);
		Level1.l1piste2M.setTexture(texturePiste);

		// sequences
		Sequence.sequences = new Sequence[3];
		// Sequence 0 has 20 slots; slots 1 to 19 are set one by one to rotate among l1piste1 and
		// its A, A2 and A3 variants, while slot 0 keeps what the constructor put there.
		Sequence.sequences[0] = new Sequence(20, Level1.l1piste1, 10, 40);
		Sequence.sequences[0].types[1] = Level1.l1piste1A;
		Sequence.sequences[0].types[2] = Level1.l1piste1A2;
		Sequence.sequences[0].types[3] = Level1.l1piste1;
		Sequence.sequences[0].types[4] = Level1.l1piste1A2;
		Sequence.sequences[0].types[5] = Level1.l1piste1A;
		Sequence.sequences[0].types[6] = Level1.l1piste1A3;
		Sequence.sequences[0].types[7] = Level1.l1piste1;
		Sequence.sequences[0].types[8] = Level1.l1piste1A2;
		Sequence.sequences[0].types[9] = Level1.l1piste1A;
		Sequence.sequences[0].types[10] = Level1.l1piste1A3;
		Sequence.sequences[0].types[11] = Level1.l1piste1A2;
		Sequence.sequences[0].types[12] = Level1.l1piste1A;
		Sequence.sequences[0].types[13] = Level1.l1piste1;
		Sequence.sequences[0].types[14] = Level1.l1piste1A3;
		Sequence.sequences[0].types[15] = Level1.l1piste1A;
		Sequence.sequences[0].types[16] = Level1.l1piste1;
		Sequence.sequences[0].types[17] = Level1.l1piste1A3;
		Sequence.sequences[0].types[18] = Level1.l1piste1A;
		Sequence.sequences[0].types[19] = Level1.l1piste1A2;

		// The 12-slot tunnel puts its entry piece at slot 0 with debutRepeat 1, and the second
		// middle piece at slot 6.
		Sequence.sequences[1] = new Sequence(12, Level1.l1tunnelMiddle1, 4, 16);
		Sequence.sequences[1].debutRepeat = 1;
		Sequence.sequences[1].types[0] = Level1.l1tunnelDebut;
		Sequence.sequences[1].types[6] = Level1.l1tunnelMiddle2;

		Sequence.sequences[2] = new Sequence(5, Level1.l1piste2, 10, 40);
		Sequence.sequences[2].types[2] = Level1.l1piste2M;

		// Links follow the same pattern as the desert levels: 0 lists 1, 1 lists 2 and 0, 2 lists
		// 0 and 1.
		Sequence.sequences[0].compatiblesSuites.add(Sequence.sequences[1]);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[2]);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[2]);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[0]);
		Sequence.sequences[2].compatiblesSuites.add(Sequence.sequences[0]);
		Sequence.sequences[2].compatiblesSuites.add(Sequence.sequences[1]);
	}

	/**
	 * Charge les niveaux 3 et 6.
	 */
	private static void loadVille(int level) {

		// Level4.init is the only init in this class that receives the level, which is 3 or 6
		// here.
		Level4.init(level);

		int texture;
		// Level 3 gets piste3 and level 6 gets piste6; loadLevel sends no other value.
		if (level == 3)
			texture = TextureUtil.loadTexture("piste3.png");
		else
			texture = TextureUtil.loadTexture("piste6.png");

		Sequence.sequences = new Sequence[3];
		// 36 slots in four groups, each opening with a Face piece, alternating B and plain pieces,
		// and closing with a BVide piece: slots 0-9 for piste1, 10-17 for piste2, 18-27 for
		// piste3, 28-35 for piste4.
		Sequence.sequences[0] = new Sequence(36, Level4.piste1, 1, 3);
		Sequence.sequences[0].types[0] = Level4.piste1Face;
		Sequence.sequences[0].types[1] = Level4.piste1B;
		Sequence.sequences[0].types[2] = Level4.piste1;
		Sequence.sequences[0].types[3] = Level4.piste1B;
		Sequence.sequences[0].types[4] = Level4.piste1;
		Sequence.sequences[0].types[5] = Level4.piste1B;
		Sequence.sequences[0].types[6] = Level4.piste1;
		Sequence.sequences[0].types[7] = Level4.piste1B;
		Sequence.sequences[0].types[8] = Level4.piste1;
		Sequence.sequences[0].types[9] = Level4.piste1BVide;
		Sequence.sequences[0].types[10] = Level4.piste2Face;
		Sequence.sequences[0].types[11] = Level4.piste2B;
		Sequence.sequences[0].types[12] = Level4.piste2;
		Sequence.sequences[0].types[13] = Level4.piste2B;
		Sequence.sequences[0].types[14] = Level4.piste2;
		Sequence.sequences[0].types[15] = Level4.piste2B;
		Sequence.sequences[0].types[16] = Level4.piste2;
		Sequence.sequences[0].types[17] = Level4.piste2BVide;
		Sequence.sequences[0].types[18] = Level4.piste3Face;
		Sequence.sequences[0].types[19] = Level4.piste3B;
		Sequence.sequences[0].types[20] = Level4.piste3;
		Sequence.sequences[0].types[21] = Level4.piste3B;
		Sequence.sequences[0].types[22] = Level4.piste3;
		Sequence.sequences[0].types[23] = Level4.piste3B;
		Sequence.sequences[0].types[24] = Level4.piste3;
		Sequence.sequences[0].types[25] = Level4.piste3B;
		Sequence.sequences[0].types[26] = Level4.piste3;
		Sequence.sequences[0].types[27] = Level4.piste3BVide;
		Sequence.sequences[0].types[28] = Level4.piste4Face;
		Sequence.sequences[0].types[29] = Level4.piste4B;
		Sequence.sequences[0].types[30] = Level4.piste4;
		Sequence.sequences[0].types[31] = Level4.piste4B;
		Sequence.sequences[0].types[32] = Level4.piste4;
		Sequence.sequences[0].types[33] = Level4.piste4B;
		Sequence.sequences[0].types[34] = Level4.piste4;
		Sequence.sequences[0].types[35] = Level4.piste4BVide;

		Sequence.sequences[0].compatiblesSuites.add(Sequence.sequences[0]);
		// minY -10 and maxY 0 are set only on this sequence; the two tunnels keep the values
		// Sequence gives them.
		Sequence.sequences[0].minY = -10;
		Sequence.sequences[0].maxY = 0;
		Sequence.sequences[0].setTexture(texture);
		Sequence.sequences[0].setSpecular(SectionType.black);
		Sequence.sequences[0].setDiffuse(SectionType.graydiffuse);

		// Sequences 1 and 2 share tunnelDebut in slot 0 with debutRepeat 1 and differ only in the
		// middle pieces of slots 1 to 4; they use grayspecular where sequence 0 uses black.
		Sequence.sequences[1] = new Sequence(5, Level4.tunnelDebut, 1, 3);
		Sequence.sequences[1].types[1] = Level4.tunnelMiddle;
		Sequence.sequences[1].types[2] = Level4.tunnelMiddleB;
		Sequence.sequences[1].types[3] = Level4.tunnelMiddle;
		Sequence.sequences[1].types[4] = Level4.tunnelMiddleB;
		Sequence.sequences[1].debutRepeat = 1;
		Sequence.sequences[1].setTexture(texture);
		Sequence.sequences[1].compatiblesSuites.add(Sequence.sequences[1]);
		Sequence.sequences[1].setTexture(texture);
		Sequence.sequences[1].setSpecular(SectionType.grayspecular);
		Sequence.sequences[1].setDiffuse(SectionType.graydiffuse);

		Sequence.sequences[2] = new Sequence(5, Level4.tunnelDebut, 1, 3);
		Sequence.sequences[2].types[1] = Level4.tunnelMiddle2;
		Sequence.sequences[2].types[2] = Level4.tunnelMiddle2B;
		Sequence.sequences[2].types[3] = Level4.tunnelMiddle2;
		Sequence.sequences[2].types[4] = Level4.tunnelMiddle2B;
		Sequence.sequences[2].debutRepeat = 1;
		Sequence.sequences[2].setTexture(texture);
		// Each of the three sequences built in this loader lists only itself in compatiblesSuites.
		Sequence.sequences[2].compatiblesSuites.add(Sequence.sequences[2]);
		Sequence.sequences[2].setTexture(texture);
		Sequence.sequences[2].setSpecular(SectionType.grayspecular);
		Sequence.sequences[2].setDiffuse(SectionType.graydiffuse);
	}

}
