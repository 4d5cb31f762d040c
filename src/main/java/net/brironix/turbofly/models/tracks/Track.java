/*
 * Builds the track as a chain of Segment objects and serves it from static state. staticInit
 * allocates 610 reusable segments and the boost, miss and finish markers. init then picks a row
 * table for the current track, resets the read cursor, sets up the level's skybox and fills every
 * segment in z order through createNextSegment, linking each one to the previous.
 * createNextSegment takes direction, section type, vertical offset and min/max from the table, and
 * past tailleCircuit it copies them from one lap earlier. During play, playerIsThereNow activates
 * objects ahead of the player and sets the fog colour.
 */
package net.brironix.turbofly.models.tracks;

import android.opengl.GLES10;

import net.brironix.tools.Vector3;
import net.brironix.tools.graphics.TextureUtil;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.levels.LevelFactory;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Model3D;
import net.brironix.turbofly.models.ObjectOnTrack;
import net.brironix.turbofly.models.Rect3D;

public class Track {
  public static int level = 0;

  public static boolean hasSkybox;
  public static Model3D skybox;
  
  /**
   * Indexed by z and allocated once by staticInit; init rewrites every entry for each new track.
   */
  public static Segment[] precalculated;

  /**
   * Also the look-ahead distance in playerIsThereNow, which activates the segment at z - 3 +
   * nbSegments.
   */
  public static int nbSegments = 50;
  public static Segment segmentStandard;

  /**
   * Index into currentSequence.types; it is reset to 0 whenever directionMAJ switches to a new
   * sequence.
   */
  private static int pos = 0;
  public static ObjectOnTrack[] boost = new ObjectOnTrack[3];
  public static ObjectOnTrack miss;
  public static ObjectOnTrack arrivee;

  public static boolean stop = false;

  private static Vector3 currentDirection;
  private static SectionType currentType;
  private static Sequence currentSequence;
  private static int playerZ = 1;

  /**
   * Each row holds segment count (or -1 to end), vertical offset, sequence index, direction x,
   * direction y, min and max, read in that order by directionMAJ.
   */
  public static double[][] lines;
  
  /**
   * Lap length in segments: any z above this copies the segment one lap back.
   */
  public static int tailleCircuit = 550;
  private static boolean precalc = true;

  /**
   * Levels outside 1 to 7, including 0, leave the GL clear colour unchanged.
   */
  public static void clearColor() {
    if (level == 1) {
      GLES10.glClearColor(0.6392157F, 0.7411765F, 0.9098039F, 1.0F);
    } else if (level == 2) {
      GLES10.glClearColor(0, 0, 0, 1.0F);
    } else if (level == 3) {
      GLES10.glClearColor(0.12156863F, 0.20784314F, 0.16078432F, 1.0F);
    } else if (level == 4) {
      GLES10.glClearColor(0, 0, 0, 1.0F);
    } else if (level == 5) {
      GLES10.glClearColor(0.5294118F, 0.63529414F, 0.7176471F, 1.0F);
    } else if (level == 6) {
      GLES10.glClearColor(0.4627451F, 0.8392157F, 0.5529412F, 1.0F);
    } else if (level == 7) {
      GLES10.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
  }

  public static void createNextSegment(Segment n, Segment p, int z) {

    double decY = 0;
    // For example, z = 560 copies direction, type, sequence and decY from segment 10; z = 550
    // itself still reads a new step from the table.
    if (z > tailleCircuit) {
      Segment daddy = getSegments(z - tailleCircuit);
      currentDirection.set(daddy.directionRaw);
      currentType = daddy.type;
      currentSequence = daddy.sequence;
      decY = daddy.decY;
    } else {
      directionMAJ();
      sectionTypeMAJ();
      // The offset read with a new table row goes only to that row's first segment and is then
      // cleared.
      if (currentDecY != 0) {
        decY = currentDecY;
        currentDecY = 0;
      }
    }
    // Half-widths of the segment on each side: ±3.6 on track 3 and ±3 elsewhere.
    if (Tracks.currentTrack == 3) {
      n.sizeN1 = -3.6;
      n.sizeP1 = 3.6;
      n.sizeN2 = -3.6;
      n.sizeP2 = 3.6;
    } else {
      n.sizeN1 = -3;
      n.sizeP1 = 3;
      n.sizeN2 = -3;
      n.sizeP2 = 3;
    }
    // The line's min and max are scaled by Segment.baseSizeY (120 * 1024), so a min of 0.5 becomes 61440.
    n.create(currentType, p, currentDirection, decY, z, 0, 0, 0, 0, 0, 0, currentMin * Segment.baseSizeY, currentMax * Segment.baseSizeY,
        currentSequence);
    if (z < tailleCircuit) {
      // Each test reads boost[1].z, and init sets it to -1, so the first group can land at z = 70
      // at the earliest. Later groups need more than 70 segments after the previous boost[1].
      if (Math.random() > 0.95 && boost[1].z + 70 < z && z > 15) {
        boost[0].setZ(z);
        boost[1].setZ(z - 2);
        boost[2].setZ(z - 4);
      } else if (InGame.mode != 2 && Math.random() > 0.95 && boost[1].z + 70 < z && z > 15) {
        miss.setZ(z);
        boost[1].setZ(z - 2);
        boost[2].setZ(z - 4);

      }
    }

  }

  /**
   * Builds five faces of a cube from 20 points and 10 triangles, at x = ±65536, y = -65536 and z =
   * ±65536. Each face has its own four points so it can carry its own texture coordinates.
   */
  public static void createSkyBox(int texture) {
    skybox = new Model3D(20, 10, texture);
    skybox.setScale(3, -3, 3, 10922, 65536);
    skybox.putPoint(-65536, -65536, -65536, 1, 0);
    skybox.putPoint(-65536, 65536, -65536, 1, 1);
    skybox.putPoint(-65536, -65536, 65536, 0, 0);
    skybox.putPoint(-65536, 65536, 65536, 0, 1);
    skybox.putTriangle(0, 1, 2);
    skybox.putTriangle(1, 3, 2);

    skybox.putPoint(65536, -65536, -65536, 2, 0);
    skybox.putPoint(65536, -65536, 65536, 3, 0);
    skybox.putPoint(65536, 65536, -65536, 2, 1);
    skybox.putPoint(65536, 65536, 65536, 3, 1);
    skybox.putTriangle(4, 5, 6);
    skybox.putTriangle(5, 7, 6);

    skybox.putPoint(-65536, -65536, -65536, 6, 1);
    skybox.putPoint(-65536, -65536, 65536, 5, 1);
    skybox.putPoint(65536, -65536, -65536, 6, 0);
    skybox.putPoint(65536, -65536, 65536, 5, 0);
    skybox.putTriangle(8, 9, 10);
    skybox.putTriangle(9, 11, 10);

    skybox.putPoint(-65536, -65536, -65536, 1, 0);
    skybox.putPoint(65536, -65536, -65536, 2, 0);
    skybox.putPoint(-65536, 65536, -65536, 1, 1);
    skybox.putPoint(65536, 65536, -65536, 2, 1);
    skybox.putTriangle(12, 13, 14);
    skybox.putTriangle(13, 15, 14);

    skybox.putPoint(-65536, -65536, 65536, 4, 0);
    skybox.putPoint(-65536, 65536, 65536, 4, 1);
    skybox.putPoint(65536, -65536, 65536, 3, 0);
    skybox.putPoint(65536, 65536, 65536, 3, 1);
    skybox.putTriangle(16, 17, 18);
    skybox.putTriangle(17, 19, 18);

    skybox.finishUp();
    skybox.toggleClockWise();
  }

  public static int currentSize = 0;
  public static int currentLine = 0;
  public static double currentDecY = 0;
  public static double currentMin = 0;
  public static double currentMax = 0;

  /**
   * Advances through lines one segment at a time. currentSize counts the segments left in the
   * current row, and a new row is read only when it reaches 0.
   */
  private static void directionMAJ() {
    if (currentSize == 0) {
      // At the -1 end marker, nothing changes, so the last row's direction and sequence keep being
      // used.
      if (lines[currentLine][0] == -1) {
        return;
      }
      currentDirection.x = lines[currentLine][3];
      currentDirection.y = lines[currentLine][4];
      // A row with count 10 sets currentSize to 10, and the decrement below runs in the same call,
      // so the row covers exactly 10 segments.
      currentSize = (int) lines[currentLine][0];
      currentDecY = lines[currentLine][1];
      // The currentLine == 0 test comes first so the previous-row lookup never reads index -1. A
      // new sequence starts on a vertical offset or when the sequence index changes.
      if (currentDecY != 0 || currentLine == 0
        || (int) lines[currentLine - 1][2] != (int) lines[currentLine][2]) {
        currentSequence = Sequence.sequences[(int) lines[currentLine][2]];
        pos = 0;
      }
      currentMin = lines[currentLine][5];
      currentMax = lines[currentLine][6];
      currentLine++;
    }
    currentSize--;
  }

  /**
   * With precalculation on, any z outside the array (negative, or 610 and above) gets the shared
   * segmentStandard instead of failing.
   */
  public static Segment getSegments(int z) {
    if (precalc) {
      if (z < 0 || z >= precalculated.length) {
        return segmentStandard;
      } else {
        return precalculated[z];
      }
    } else {
      if (z < playerZ - 2 || z >= playerZ - 2 + nbSegments) {
        return segmentStandard;
      } else if (z <= -1) {
        return segmentStandard;
      } else {
        return null;
      }
    }
  }

  public static void init(int lev) {
    if (Tracks.currentTrack == 0) {
      lines = Tracks.track41;
    } else if (Tracks.currentTrack == 1) {
      lines = Tracks.track32;
    } else if (Tracks.currentTrack == 2) {
      lines = Tracks.track21;
    } else if (Tracks.currentTrack == 3) {
      lines = Tracks.track01;
    } else if (Tracks.currentTrack == 4) {
      lines = Tracks.track42;
    } else if (Tracks.currentTrack == 5) {
      lines = Tracks.track22;
    } else if (Tracks.currentTrack == 6) {
      lines = Tracks.track11;
    } else if (Tracks.currentTrack == 7) {
      lines = Tracks.track31;
    } else if (Tracks.currentTrack == 8) {
      lines = Tracks.trackTest;
    }
    // Restarts the table read. loadTrucs must already have run, because the markers are
    // dereferenced here.
    currentSize = 0;
    currentLine = 0;
    level = lev;
    boost[0].z = -1;
    boost[1].z = -1;
    boost[2].z = -1;
    miss.z = -1;
    arrivee.z = -1;
    hasSkybox = false;
    if (lev == 0) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox9.png"));
    }
    if (lev == 1) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox.png"));
    }
    if (lev == 2) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox3.png"));
    }
    if (lev == 3) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox4.png"));
    }
    if (lev == 4) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox10.png"));
    }
    if (lev == 5) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox7.jpg"));
    }
    if (lev == 6) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox8.png"));
    }
    if (lev == 7) {
      hasSkybox = true;
      createSkyBox(TextureUtil.loadTexture("skybox12.png"));
    }
    LevelFactory.loadLevel(lev);
    pos = 0;
    currentDirection = new Vector3(0, 0, 1);
    currentSequence = Sequence.sequences[0];
    segmentStandard = new Segment();
    // Built with z = -1, so it takes the first step of the table before precalculated[0] is made.
    createNextSegment(segmentStandard, null, -1);
    if (precalc) {
      System.out.println("creating segments");
      // Emptied before regeneration so the rebuilt track starts with empty object lists.
      for (int k = 0; k < precalculated.length; k++) {
        precalculated[k].trucsDessus.clear();
      }
      createNextSegment(precalculated[0], null, 0);
      for (int k = 1; k < precalculated.length; k++) {
        createNextSegment(precalculated[k], precalculated[k - 1], k);
      }
      System.out.println("copying segments");
      // In mode 0 the finish marker is set at four points in the last 16 segments of the lap (534,
      // 538, 542, 546).
      if (InGame.mode == 0) {
        arrivee.setZ(tailleCircuit - 16);
        arrivee.setZ(tailleCircuit - 12);
        arrivee.setZ(tailleCircuit - 8);
        arrivee.setZ(tailleCircuit - 4);
      }
      arrivee.segment = null;
    }
    System.gc();
    playerZ = 1;
  }

  /**
   * Creates one shared object each for the three boosts, the finish and the miss marker. The same
   * instances are repositioned along the track rather than duplicated.
   */
  public static void loadTrucs(int lev) {
    for (int k = 0; k < boost.length; k++) {
      boost[k] = new ObjectOnTrack();
      boost[k].model3d = new Rect3D(64, 32, TextureUtil.loadTexture("boost.png"));
      boost[k].isStatic = true;
      boost[k].isTransparent = true;
      boost[k].sizeX = 1;
      boost[k].sizeY = 0.5f;
      boost[k].sizeZ = 0.5f;
      boost[k].majRelXYZ(0, -0.04, 0);
    }

    arrivee = new ObjectOnTrack();
    arrivee.model3d = new Rect3D(192, 32, TextureUtil.loadTexture("arrivee.png"));
    arrivee.isStatic = true;
    arrivee.isTransparent = true;
    arrivee.majRelXYZ(0, -0.04, 0);

    miss = new ObjectOnTrack();
    miss.model3d = new Rect3D(64, 32, TextureUtil.loadTexture("miss.png"));
    miss.isStatic = true;
    miss.isTransparent = true;
    miss.sizeX = 1;
    miss.sizeY = 0.5f;
    miss.sizeZ = 0.5f;
    miss.majRelXYZ(0, -0.04, 0);
  }

  public static void playerIsThereNow(int z) {
    playerZ = z;
    if (precalc) {
      // For a player at z = 100, this activates segment 147.
      getSegments(z - 3 + nbSegments).activateTrucs();
      if (getSegments(z - 3 + nbSegments).trucsDessus.contains(boost[2])) {
        // Picks a lateral offset in the range -2.25 to 2.25, inside the ±3 track half-width. The
        // other markers are aligned to it so the whole group stays in one line.
        boost[0].majRelXYZ(4.5 * (Math.random() - 0.5), -0.04, 0);
        miss.majRelXYZ(boost[0].centerR.x, -0.04, 0);
        boost[1].majRelXYZ(boost[0].centerR.x, -0.04, 0);
        boost[2].majRelXYZ(boost[0].centerR.x, -0.04, 0);
      }
    }
    // The fog colour comes from the segment 20 ahead, so colour changes show up before the player
    // reaches them.
    GLES10.glFogfv(GLES10.GL_FOG_COLOR, getSegments(z + 20).getFog(0), 0);

  }

  private static void sectionTypeMAJ() {
    // With debutRepeat 2 and finRepeat 5, pos runs 0, 1, 2, 3, 4, 2, 3, 4 and so on, repeating the
    // middle of the sequence until a new one starts.
    currentType = currentSequence.types[pos];
    pos++;
    if (pos == currentSequence.finRepeat) {
      pos = currentSequence.debutRepeat;
    }
  }

  public static void staticInit() {
    System.out.println("initializing segments");
    // 610 gives 60 segments past the 550-segment lap, and those repeat the start of the track.
    precalculated = new Segment[610];

    Segment.staticInit();
    for (int i = 0; i < precalculated.length; i++) {
      precalculated[i] = new Segment();
    }
    loadTrucs(level);

  }
}
