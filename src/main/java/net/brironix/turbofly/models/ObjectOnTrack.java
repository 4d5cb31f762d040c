/*
 * Places an object on the track: centerR holds its position relative to segment z, and centerA its
 * absolute position computed from that segment. draw() recomputes centerA and the angles, wraps
 * model3d.draw() in a translate and two rotations, then undoes them in reverse order. nowOnZ and
 * setZ move the object into a segment's trucsDessus list. isOn tests footprint overlap between
 * objects on the same or adjacent segments.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import net.brironix.tools.Point3;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.models.tracks.Segment;
import net.brironix.turbofly.models.tracks.Track;

public class ObjectOnTrack {
	public Segment segment;
	/**
	 * Index of the segment the object is on, looked up through Track.getSegments.
	 */
	public int z;
	public int prevZ;

	public Model3D model3d;
	public float angle = 0;

	/**
	 * Relative position. isOn and calcDifZ treat z as a 0..1 fraction along the segment, and the
	 * absolute position is derived from it.
	 */
	public Point3 centerR = new Point3(0, 0, 0);
	public Point3 previousR = new Point3(0, 0, 0);
	public Point3 centerA = new Point3(0, 0, 0);

	public float angleY = 0;
	public float angleX = 0;

	/**
	 * Used as half-extents: isOn compares the centre distance against the sum of both objects'
	 * sizes.
	 */
	public float radius;
	public float sizeX;
	public float sizeY;
	public float sizeZ;
	public boolean decorsOnly = true;
	public boolean isStatic = false;
	public boolean isTransparent = false;
	public boolean isPlayer = false;

	/**
	 * Variation de vitesse au cours du temps
	 */
	public float vxb = 0;
	public float vyb = 0;
	public float vzb = 0;

	public ObjectOnTrack() {
	}

	/**
	 * Depth distance in segment-size units, scaled by each segment's relativeTailleZ at the given
	 * x. Across a boundary it adds each object's distance to that boundary. For example, z1 = z2 +
	 * 1 with p1.z = 0.2 and p2.z = 0.9 gives 0.2 * s1 + 0.1 * s2. Only adjacent segments are
	 * handled.
	 */
	private double calcDifZ(final Point3 p1, final int z1, final Point3 p2, final int z2) {
		if (z1 == z2) {
			return (p1.z - p2.z) * Track.getSegments(z1).relativeTailleZ(0.5f * (float) (p1.x + p2.x));
		} else if (z1 > z2) {
			return p1.z * Track.getSegments(z1).relativeTailleZ((float) p1.x) + (1.0 - p2.z) * Track.getSegments(z2).relativeTailleZ((float) p2.x);
		} else {// z2 > z1
			return (1.0 - p1.z) * Track.getSegments(z1).relativeTailleZ((float) p1.x) + p2.z * Track.getSegments(z2).relativeTailleZ((float) p2.x);
		}
	}

	public void avanceX(final double coef) {
	}

	public void avanceY(final double coef) {
	}

	public void avanceZ(final double coef) {
	}

	public void calcAbsXYZ() {
		// Without a segment, the relative position is simply scaled by the base segment sizes.
		if (segment != null) {
			centerA.set(segment.getXPos(centerR.x, centerR.y, centerR.z), segment.getYPos(centerR.x, centerR.y, centerR.z), segment.getZPos(centerR.x, centerR.y, centerR.z));

			if (isStatic) {
				// Static objects take the angle at the segment end, and the player blends 70% of
				// the global angle with 30% of the track's.
				angleY = segment.getAngleY(1);
			} else if (isPlayer) {
				angleY = (float) (0.7 * InGame.angleY + 0.3 * segment.getAngleY((float) centerR.z));
			} else {
				angleY = segment.getAngleY((float) centerR.z);
			}

			angleX = segment.getAngle((float) centerR.z);
		} else {
			centerA.set((int) (centerR.x * Segment.baseSizeX), (int) (centerR.y * Segment.baseSizeY), (int) (centerR.z * Segment.baseSizeZ));
		}
	}

	public boolean collide(final ObjectOnTrack otherObj) {
		final double dist = centerA.distance(otherObj.centerA);
		return false;
	}

	/**
	 * Transforms are undone in exact reverse order, which restores the matrix without push or pop.
	 * glTranslatex needs ints, so centerA is truncated.
	 */
	public void draw() {
		calcAbsXYZ();

		GLES10.glTranslatex((int) centerA.x, (int) centerA.y, (int) centerA.z);
		GLES10.glRotatef(-angleX, 0.0f, 1.0f, 0.0f);
		GLES10.glRotatef(-angleY, 1.0f, 0.0f, 0.0f);
		model3d.draw();
		GLES10.glRotatef(+angleY, 1.0f, 0.0f, 0.0f);
		GLES10.glRotatef(+angleX, 0.0f, 1.0f, 0.0f);
		GLES10.glTranslatex((int) -centerA.x, (int) -centerA.y, (int) -centerA.z);
	}

	public void drawTransparentPart() {
	}

	/**
	 * Reports an overlap only when both the x gap and the z gap are negative. For example, dx =
	 * 1.5 with sizeX 1 and 1 gives ddx = 0.5, which counts as overlapping in x.
	 */
	public boolean isOn(final ObjectOnTrack otherObj) {
		// si z+1 ou z-1 alors on peut l'imaginer / si z == 0 on imagine pas
		if (Math.abs(z - otherObj.z) > 1 || z == 0) {
			return false;
		}
		final double dx = centerR.x - otherObj.centerR.x;

		final double distZ = calcDifZ(centerR, z, otherObj.centerR, otherObj.z);

		final double ddx = -(Math.abs(dx) - sizeX - otherObj.sizeX);
		final double ddz = -(Math.abs(distZ) - sizeZ - otherObj.sizeZ);

		return (ddx > 0 && ddz > 0);
	}

	/**
	 * Keeps the prior relative position and its segment index.
	 */
	public void majPreviousRelXYZ(final double x, final double y, final double z, final int prZ) {
		previousR.set(x, y, z);
		prevZ = prZ;
	}

	public void majRelXYZ(final double x, final double y, final double z) {
		centerR.set(x, y, z);
	}

	/**
	 * Removes the object from the old segment's list before adding it to the new one, so it is
	 * listed on a single segment.
	 */
	public void nowOnZ(final int z) {
		if (segment != null && segment.trucsDessus != null) {
			segment.trucsDessus.remove(this);
		}
		this.z = z;
		segment = Track.getSegments(this.z);
		segment.trucsDessus.add(this);
	}

	/**
	 * Adds to the new segment's list without removing the object from any earlier one, unlike
	 * nowOnZ.
	 */
	public void setZ(final int pZ) {
		z = pZ;
		segment = Track.getSegments(this.z);
		segment.trucsDessus.add(this);
	}
}
