/*
 * Builds one piece of track as a mesh and places the camera along it. create() takes a SectionType
 * profile and a direction. It copies the previous segment's end frame (point2, i2, j2) into the
 * start frame (point1, i1, j1), fills points1 with the start cross-section, then derives the end
 * frame and fills points2. createModel() writes both cross-sections into the vertex buffer and
 * finishUp() uploads them. The get*Pos and translateTo* methods blend start and end frames by t in
 * [0,1]. points1/points2 are static scratch shared by all segments, so staticInit() must run
 * before any create().
 */
package net.brironix.turbofly.models.tracks;

import android.opengl.GLES10;
import android.opengl.GLES11;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import net.brironix.tools.Point3;
import net.brironix.tools.Vector3;
import net.brironix.turbofly.models.Model3D;
import net.brironix.turbofly.models.ObjectOnTrack;

/** L'objet sur lequel se deplace le joueur */
public class Segment extends Model3D {
	/**
	 * Width of the middle band in profile units: profile X between -3 and 3 is rescaled by (sizeP
	 * - sizeN) / LARGEUR.
	 */
	public static final int LARGEUR = 6;
	/**
	 * Caps the points per cross-section; it sizes the static scratch arrays and the vertex
	 * buffers.
	 */
	public static final int MAX_NBPOINTS = 256;
	public static final int baseSizeX = 122880;
	public static final int baseSizeY = 122880;
	public static final int baseSizeZ = 122880;
	/**
	 * Used as sizeZ, so point2 lies this far from point1 along direction.
	 */
	public static final int realSizeZ = 172880;
	/**
	 * Point to the SectionType's own profile arrays, set in create().
	 */
	public double[] coordsX, coordsY;
	/**
	 * Per-point code choosing how create() computes that point's vertical offset.
	 */
	public int[] typeY;
	public int nbPoints;
	public int nbTriangles;
	/**
	 * Requested vertical shift; create() sets it to 0 when the shift would put point1 outside
	 * [minY, maxY].
	 */
	public double decY;
	public Point3 o;
	/**
	 * Start frame: point1 with sideways i1, up j1 and k = i1 x j1; point2, i2, j2 are the end
	 * frame.
	 */
	public Point3 point1;
	public Vector3 i1;
	public Vector3 j1;
	public Vector3 k;
	public Point3 point2;
	public Vector3 direction;
	public Vector3 directionRaw;
	public Vector3 j2;
	public Vector3 i2;
	/**
	 * Scratch shared by every Segment; it is only meaningful between the filling loops in create()
	 * and createModel().
	 */
	private static Point3[] points1 = new Point3[MAX_NBPOINTS];
	private static Point3[] points2 = new Point3[MAX_NBPOINTS];
	/**
	 * A value of -1 makes draw() and drawTrucs() skip this segment.
	 */
	public int id;
	public Sequence sequence;
	public Segment() {
		super(MAX_NBPOINTS, 0, 0);
		toggleClockWise();
		sizeX = baseSizeX;
		// Uses realSizeZ rather than baseSizeZ, so relativeTailleZ of a straight segment is about
		// 172880 / 122880 = 1.41.
		sizeZ = realSizeZ;
		init();
	}

	/**
	 * Edges of the middle band at the start (1) and end (2); the defaults -3..3 span exactly
	 * LARGEUR, leaving profile X unscaled.
	 */
	public double sizeP1 = 3;
	public double sizeN1 = -3;
	public double sizeP2 = 3;
	public double sizeN2 = -3;
	public int sizeX;
	public int sizeZ;
	/** creation du modele, en fct des points de passage */
	private void createModel() {
		int i;
		// Each profile point gives two vertices, start then end; in VBO mode each vertex is 3
		// position ints plus 2 ints read in order from mTexBuffer.
		for (i = 0; i < nbPoints; i++) {
			if (doYaWannaUzDaVBOz()) {
				mVBOVertexTexBuffer.put((int) (points1[i].x));
				mVBOVertexTexBuffer.put((int) (points1[i].y));
				mVBOVertexTexBuffer.put((int) (points1[i].z));
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				mVBOVertexTexBuffer.put((int) (points2[i].x));
				mVBOVertexTexBuffer.put((int) (points2[i].y));
				mVBOVertexTexBuffer.put((int) (points2[i].z));
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				mVBOVertexTexBuffer.put(mTexBuffer.get());
			} else {
				mVertexBuffer.put((int) (points1[i].x));
				mVertexBuffer.put((int) (points1[i].y));
				mVertexBuffer.put((int) (points1[i].z));
				mVertexBuffer.put((int) (points2[i].x));
				mVertexBuffer.put((int) (points2[i].y));
				mVertexBuffer.put((int) (points2[i].z));
			}
		}
		// mTexBuffer belongs to the SectionType and is reused by every segment of that type, so it
		// is rewound for the next create().
		mTexBuffer.rewind();
		if (!doYaWannaUzDaVBOz()) {
			mVertexBuffer.rewind();
		}
		finishUp();
	}
	public Vector<ObjectOnTrack> trucsDessus;
	public float angle, diffAngle, angleY, diffAngleY;
	public float angleZ, diffAngleZ;
	public double diffY;

	/** initialisation generale */
	private void init() {
		// Identity frame at the origin; also replaces trucsDessus with an empty list.
		point1 = new Point3(0, 0, 0);
		point2 = new Point3(0, 0, 0);
		i1 = new Vector3(1, 0, 0);
		i2 = new Vector3(1, 0, 0);
		j1 = new Vector3(0, 1, 0);
		j2 = new Vector3(0, 1, 0);
		k = new Vector3(0, 0, 1);
		direction = new Vector3(0, 0, 1);
		directionRaw = new Vector3(0, 0, 1);
		trucsDessus = new Vector<ObjectOnTrack>();
	}

	/** initialisation statique (a ne faire qu'une fois) */
	static void staticInit() {
		// Must run once before any create(), since the array slots start null.
		int i;
		for (i = 0; i < MAX_NBPOINTS; i++) {
			points1[i] = new Point3(0, 0, 0);
			points2[i] = new Point3(0, 0, 0);
		}
	}
	public double specialTrucPos = 0;
	public void activateTrucs() {
		// Only for visible segments: each object is bound to this segment and gets the segment id
		// in its z field.
		if (id> -1) {
			for (int i = 0; i < trucsDessus.size(); i++) {
				ObjectOnTrack truc = trucsDessus.get(i);
				truc.segment = this;
				truc.z = id;
			}
		}
	}
	public float[] hauteur1g = new float[8];
	public float[] hauteur1d = new float[8];
	public float[] hauteur2g = new float[8];
	public float[] hauteur2d = new float[8];
	public float[] mur1b = new float[8];
	public float[] murgb = new float[8];
	public float[] murdb = new float[8];
	public float[] mur1h = new float[8];
	public float[] murgh = new float[8];
	public float[] murdh = new float[8];
	public int lD;
	public int lG;
	public SectionType type;

	public float getAngleY(float f) {
		// Linear blend: with angleY 10 and diffAngleY 20, f = 0.5 gives 20.
		return diffAngleY * f + angleY;
	}

	public float getAngle(float f) {
		return diffAngle * f + angle;
	}

	/**
	 * rel is a vertical shift in baseSizeY units; d1..d3 offset V0/V1/V2 points at the start,
	 * d4..d6 at the end; minY/maxY bound the heights.
	 */
	public void create(SectionType type, Segment previous, Vector3 direction, double rel, int i, double d1, double d2, double d3, double d4, double d5, double d6, double minY, double maxY, Sequence sequence) {
		id = i;
		trucsDessus.clear();
		this.type = type;
		this.sequence = sequence;
		setTexture(this.type.getTexture());
		decY = rel;
		nbPoints = this.type.nbPointsReal;
		coordsX = this.type.coordsX;
		coordsY = this.type.coordsY;
		typeY = this.type.typeY;
		// Index and texture buffers and GL object ids are the type's own, so segments of one type
		// share them.
		mIndexBuffer = this.type.mIndexBuffer;

		mTexBuffer = this.type.mTexBuffer;
		nbTriangles = this.type.nbTrianglesToDraw;
		index_object = this.type.index_object;
		tex_object = this.type.tex_object;

		setNbTrianglesToDraw(nbTriangles);
		
		directionRaw.set(direction);
		// A first segment is laid flat in the z = 0 plane at the origin, using the raw profile X
		// scaled by sizeX.
		if (previous == null) {
			init();
			for (int k = 0; k < nbPoints; k++) {
				double relX = coordsX[k];
				double relY = coordsY[k] + rel - getYBase1(relX);
				points1[k].set(relX * sizeX, baseSizeY * relY, 0);
			}
		} else {
			// Starting from the previous end frame makes the two meshes meet edge to edge.
			point1.set(previous.point2);
			j1.set(previous.j2);
			i1.set(previous.i2);

			point1.translate(j1, baseSizeY*rel);
			// If the shift leaves the range it is undone, e.g. rel 0.5 first lifts point1 by 61440
			// along j1.
			if (point1.y < minY || point1.y > maxY) {
				point1.translate(j1, baseSizeY * (-rel));
				decY = 0;
			}

			double dx = 0;
			// milieu de la section au debut du segment
			double center = (sizeN1 + sizeP1) / 2;
			for (int k = 0; k < nbPoints; k++) {
				double relX = coordsX[k];
				double relY = coordsY[k];
				// Points past the band keep a fixed distance from its edge; inside points are
				// scaled. With sizeN1 -2 and sizeP1 4 (center 1): relX 0 gives 1, relX 1.5 gives
				// 2.5, relX 5 gives 6, relX -4 gives -3.
				if (relX <= -3) {
					dx = 3 + relX + sizeN1;
				} else if (relX >= 3) {
					dx = relX - 3 + sizeP1;
				} else {
					dx = relX / LARGEUR * (sizeP1 - sizeN1) + center;
				}
				// Codes 0 and unknown use the plain profile Y; YC adds getYBase1; Y0 sets an
				// absolute world y; V0..V2 add d1..d3.
				if (typeY[k] == 0) {
					point1.plus(i1, dx*sizeX, points1[k]).plus(j1, baseSizeY*relY, points1[k]);
				} else if (typeY[k] == SectionType.YC) {
					point1.plus(i1, dx*sizeX, points1[k]).plus(j1, baseSizeY*(relY + getYBase1(relX)), points1[k]);
				} else if (typeY[k] == SectionType.Y0) {
					point1.plus(i1, dx*sizeX, points1[k]);
					points1[k].y = baseSizeY*relY;
				} else if (typeY[k] == SectionType.V0) {
					point1.plus(i1, dx*sizeX, points1[k]).plus(j1,baseSizeY*(relY + d1), points1[k]);
				} else if (typeY[k] == SectionType.V1) {
					point1.plus(i1, dx*sizeX, points1[k]).plus(j1,baseSizeY*(relY + d2), points1[k]);
				} else if (typeY[k] == SectionType.V2) {
					point1.plus(i1, dx*sizeX, points1[k]).plus(j1,baseSizeY*(relY + d3), points1[k]);
				} else {
					point1.plus(i1, dx*sizeX, points1[k]).plus(j1, baseSizeY*relY, points1[k]);
				}
			}
		}
		// k completes the start base, and direction is then re-expressed in that base.
		Vector3.crossProduct(i1, j1, k);
		i1.normalize();
		j1.normalize();
		k.normalize();
		Vector3.vectorInBase(directionRaw.normalize(), i1, j1, k, this.direction);
		// j2 is perpendicular to both the travel direction and the start sideways axis.
		Vector3.crossProduct(this.direction, i1, j2);
		j2.normalize();
		point1.plus(this.direction, sizeZ, point2);
		// The end height is clamped to [minY, maxY] after placing point2 sizeZ along direction.
		point2.y = Math.min(Math.max(point2.y, minY), maxY);
		i1.minus(this.direction, -i1.dotProduct(this.direction) * 2f, i2);
		// Zeroing y keeps the end sideways axis horizontal, so the end cross-section has no
		// sideways tilt.
		i2.y = 0;
		i2.normalize();
		double dx = 0;
		// milieu de la section a la fin du segment
		double center = (sizeN2 + sizeP2) / 2;
		// Same mapping as the start loop, but with sizeN2/sizeP2, the end frame, getYBase2 and
		// d4..d6.
		for (int k = 0; k < nbPoints; k++) {
			double relX = coordsX[k];
			double relY = coordsY[k];

			if (relX <= -3) {
				dx = 3 + relX + sizeN2;
			} else if (relX >= 3) {
				dx = relX - 3 + sizeP2;
			} else {
				dx = relX / LARGEUR * (sizeP2 - sizeN2) + center;
			}
			if (typeY[k] == 0) {
				point2.plus(i2, dx*sizeX, points2[k]).plus(j2, baseSizeY*relY, points2[k]);
			} else if (typeY[k] == SectionType.YC) {
				point2.plus(i2, dx*sizeX, points2[k]).plus(j2, baseSizeY*(relY + getYBase2(relX)), points2[k]);
			} else if (typeY[k] == SectionType.Y0) {
				point2.plus(i2, dx*sizeX, points2[k]);
				points2[k].y = baseSizeY*relY;
			} else if (typeY[k] == SectionType.V0) {
				point2.plus(i2, dx*sizeX, points2[k]).plus(j2,baseSizeY*(relY + d4), points2[k]);
			} else if (typeY[k] == SectionType.V1) {
				point2.plus(i2, dx*sizeX, points2[k]).plus(j2,baseSizeY*(relY + d5), points2[k]);
			} else if (typeY[k] == SectionType.V2) {
				point2.plus(i2, dx*sizeX, points2[k]).plus(j2,baseSizeY*(relY + d6), points2[k]);
			} else {
				point2.plus(i2, dx*sizeX, points2[k]).plus(j2, baseSizeY*relY, points2[k]);
			}
		}
		// Runs only after both point arrays are filled, since it reads them.
		createModel();

		double angle1 = i1.z;
		double angle2 = i1.x;
		// Heading of i1 in degrees, acos(i1.x) signed by i1.z; i1 = (0,0,1) gives about 90.
		angle = (float) (Math.signum(angle1) * Math.acos(angle2)) * 180 / 3.1415f;
		angle1 = i2.z;
		angle2 = i2.x;
		diffAngle = (float) (Math.signum(angle1) * Math.acos(angle2)) * 180 / 3.1415f - angle;
		// Wrapping into (-180, 180]: start 170 and end -170 give diffAngle -340, wrapped to 20.
		while (angle > 180)
			angle -= 360;
		while (angle <= -180)
			angle += 360;
		while (diffAngle > 180)
			diffAngle -= 360;
		while (diffAngle <= -180)
			diffAngle += 360;
		angle1 = -j1.x * i1.z + j1.z * i1.x;
		angle2 = j1.y;
		// Tilt of j1 from vertical, acos(j1.y), signed and negated.
		angleY = -(float) (Math.signum(angle1) * Math.acos(angle2)) * 180 / 3.1415f;
		angle1 = -j2.x * i2.z + j2.z * i2.x;
		angle2 = j2.y;
		diffAngleY = -(float) (Math.signum(angle1) * Math.acos(angle2)) * 180 / 3.1415f - angleY;
		while (angleY > 180)
			angleY -= 360;
		while (angleY <= -180)
			angleY += 360;
		while (diffAngleY > 180)
			diffAngleY -= 360;
		while (diffAngleY <= -180)
			diffAngleY += 360;
		// Size of the turn from i1 to i2 in degrees, from asin of |i1 x i2|, signed by
		// directionRaw.x and negated; Vector3.tmp is scratch.
		angleDiffRelatif = -(float) (Math.signum(directionRaw.x) * Math.abs(180 * Math.asin(Vector3.crossProduct(i1, i2, Vector3.tmp).lenght()) / 3.1415f));
		diffY = point2.y - point1.y;
	}
	public float angleDiffRelatif;

	@Override
	public void createBuffers() {
		if (doYaWannaUzDaVBOz()) {
			// Room for MAX_NBPOINTS (256) points times 2 vertices times 5 ints: 10240 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(MAX_NBPOINTS * 2 * 4 * 5);
			// make sure our new buffer uses the native
			// endianess of the platform we are running on
			vbb.order(ByteOrder.nativeOrder());
			mVBOVertexTexBuffer = vbb.asIntBuffer();
			final int buffers[] = new int[1];
			GLES11.glGenBuffers(1, buffers, 0);
			vertex_object = buffers[0];
		} else {
			// Array mode: 3 ints per vertex, 6144 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(MAX_NBPOINTS * 2 * 3 * 4);
			// make sure our new buffer uses the native
			// endianess of the platform we are running on
			vbb.order(ByteOrder.nativeOrder());
			mVertexBuffer = vbb.asIntBuffer();
		}
	}

	@Override
	public void draw() {
		if (id > -1) {
			super.draw();
			// Leaves lighting off for whatever is drawn next.
			GLES10.glDisable(GLES10.GL_LIGHTING);
		}
	}

	/**
	 * Draws the objects' transparent parts or opaque parts, chosen by the flag; each object is
	 * rebound to this segment first.
	 */
	public void drawTrucs(boolean transparent) {
		if (id != -1) {
			for (int i = 0; i < trucsDessus.size(); i++) {
				ObjectOnTrack truc = trucsDessus.get(i);
				truc.segment = this;
				if (transparent) {
					truc.drawTransparentPart();
				} else if (!transparent) {
					truc.draw();
				}
			}
		}
	}

	/** appelee a la fin de createModel() */
	@Override
	public void finishUp() {
		if (doYaWannaUzDaVBOz()) {
			mVBOVertexTexBuffer.position(0);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertex_object);
			// Uploads only the filled part: 20 points give 20 * 2 * 5 * 4 = 800 bytes; unbinding
			// leaves no buffer bound afterwards.
			GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, nbPoints * 2 * 5 * 4, mVBOVertexTexBuffer, GLES11.GL_STATIC_DRAW);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
		} else {
			super.finishUp();
		}
	}

	public float[] getFog(float f) {
		// Ignores f and returns the type's own fog array.
		return type.fogColor;
	}

	/**
	 * Recupere la taille de la section restreinte sur l'axe X, en fonction de son degre d'avancement sur l'intervalle [0 - 1]
	 */
	public double getSizeN(double t) {
		// Linear blend from start to end width; t of 0.5 gives the mean of sizeN1 and sizeN2.
		return sizeN1 * (1 - t) + sizeN2 * t;
	}

	/**
	 * Recupere la taille de la section restreinte sur l'axe X, en fonction de son degre d'avancement sur l'intervalle [0 - 1]
	 */
	public double getSizeP(double t) {
		return sizeP1 * (1 - t) + sizeP2 * t;
	}

	public int getXPos(double d1, double d2, double t) {
		// Blends start and end positions by t, plus d1 along the blended sideways axis and d2
		// along the blended up axis, scaled by baseSizeX; t 0, d1 1, d2 0 gives point1.x + 122880
		// * i1.x.
		return (int) (point1.x * (1 - t) + point2.x * t + baseSizeX * i1.x * d1 * (1 - t) + baseSizeX * i2.x * t * d1 + baseSizeX * j1.x * (1 - t) * d2 + baseSizeX * j2.x * t * d2);
	}

	public float getYBase(double x, double t) {
		// Both base functions return 0 here, so the result is 0 unless a subclass overrides them.
		return (float) ((getYBase1(x)) * (1 - t) + t * (getYBase2(x)));
	}

	public double getYBase1(double i) {
		return 0;
	}

	public double getYBase2(double i) {
		return 0;
	}

	public int getYPos(double d1, double d2, double t) {
		return (int) (point1.y * (1 - t) + point2.y * t + baseSizeY * i1.y * d1 * (1 - t) + baseSizeY * i2.y * t * d1 + baseSizeY * j1.y * d2 * (1 - t) + baseSizeY * j2.y * t * d2);
	}

	public int getZPos(double d1, double d2, double t) {
		// Same blend as getXPos; the up-axis term uses baseSizeY, equal in value to baseSizeZ.
		return (int) (point1.z * (1 - t) + point2.z * t + baseSizeZ * i1.z * d1 * (1 - t) + baseSizeZ * i2.z * t * d1 + baseSizeY * j1.z * d2 * (1 - t) + baseSizeY * j2.z * t * d2);
	}

	public double relativeTailleZ(float f) {
		// Distance between start and end after both move f * baseSizeX sideways, in baseSizeZ
		// units; uses the static Point3.tmp/tmp2.
		return (point2.plus(i2, baseSizeX * f, Point3.tmp).distance(point1.plus(i1, baseSizeX * f, Point3.tmp2)) / baseSizeZ);
	}

	public void simpleTranslateToThisSegment() {
		float[] lightPosition = { 0, 0.6f, 1, 0 };
		GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_POSITION, lightPosition, 0);
		// Fixed-point 16.16: 0.8 becomes 52428.
		GLES10.glTranslatex(0, 0, (int) ((0.8 - Math.abs(0f)) * (1 << 16)));
		GLES10.glRotatef(getAngleY(0), 1f, 0f, 0f);
		GLES10.glRotatef(getAngle(0), 0f, 1f, 0f);
		// GL applies these in reverse to vertices: the segment start moves to the origin first,
		// then the rotations, then the z push.
		GLES10.glTranslatex(-getXPos(0, 0, 0), -getYPos(0, 0, 0), -getZPos(0, 0, 0));
	}

	/**
	 * Applique les translations / rotations necessaires pour dessiner une position donnee du modele
	 * 
	 * @param t Progression sur le segment
	 */
	public void translateToThisSegment(float t, float x, float direction, float roll, double height, float pitch) {
		float[] lightPosition = { 0, 0.6f, 1, 0 };
		// The light position is set before the transforms, so it is fixed relative to the view.
		GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_POSITION, lightPosition, 0);
		// The camera offset shrinks by 0.05 per unit of lateral position x, in either direction.
		GLES10.glTranslatex(0, 0, (int) ((0.8 - Math.abs(0.05f * x)) * (1 << 16)));
		GLES10.glRotatef(-roll / 2, 0, 0, 1f);
		GLES10.glRotatef(direction, 0f, 1f, 0f);
		GLES10.glRotatef(pitch, 1f, 0f, 0f);
		GLES10.glRotatef(getAngle(t), 0f, 1f, 0f);
		// x is lateral and height vertical, both in baseSize units, passed as d1 and d2.
		GLES10.glTranslatex(-getXPos(x, height, t), -getYPos(x, height, t), -getZPos(x, height, t));
	}
}
