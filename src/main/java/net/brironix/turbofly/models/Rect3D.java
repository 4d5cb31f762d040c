/*
 * Builds single textured rectangles, each two triangles, in several orientations: flat in y = 0, a
 * plane at fixed x, a quad spanned by two corners, and a quad centred at a fixed z. All use the
 * same scale, x and y by 3840 and z by 5402, with texture coordinate 64 mapping to 1.0. draw()
 * turns culling off so both sides show.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

public class Rect3D extends Model3D {
	// not from origin
	public Rect3D(final int size, final int length, final int pTexture) {
		super(4, 2, pTexture);

		final int nb = 0;

		setScale(256 * 15, (int) (256 * 15.0f), 5402, 1024, 1024);
		putPoint(-size / 2, 0, 16 - length / 2, 0, 64);
		putPoint(size / 2, 0, 16 - length / 2, 64, 64);
		putPoint(-size / 2, 0, 16 + length / 2, 0, 0);
		putPoint(size / 2, 0, 16 + length / 2, 64, 0);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);
		finishUp();
	}

	// collumn
	public Rect3D(final int x, final int y, final int z, final int dy, final int dz, final int pTexture) {
		super(4, 2, pTexture);

		final int nb = 0;

		setScale(256 * 15, (int) (256 * 15.0f), 5402, 1024, 1024);
		putPoint(x, y - dy / 2, 16 + z - dz / 2, 0, 0);
		putPoint(x, y + dy / 2, 16 + z - dz / 2, 0, 64);
		putPoint(x, y - dy / 2, 16 + z + dz / 2, 64, 0);
		putPoint(x, y + dy / 2, 16 + z + dz / 2, 64, 64);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);
		finishUp();
	}

	// world coords

	public Rect3D(final int px1, final int py1, final int pz1, final int px2, final int py2, final int pz2, final int pTexture) {
		super(4, 2, pTexture);

		final int nb = 0;

		setScale(256 * 15, (int) (256 * 15.0f), 5402, 1024, 1024);
		putPoint(px1, py1, pz1, 0, 64);
		putPoint(px2, py1, pz1, 64, 64);
		putPoint(px1, py2, pz2, 0, 0);
		putPoint(px2, py2, pz2, 64, 0);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);
		finishUp();
	}

	/**
	 * Must be centered !
	 */

	public Rect3D(final int x, final int y, final int z, final int dy, final int dx, final int pTexture, final boolean pTransparencey) {
		super(4, 2, pTexture);

		final int nb = 0;

		setScale(256 * 15, (int) (256 * 15.0f), 5402, 1024, 1024);
		putPoint(x - dx / 2, y - dy / 2, z, 0, 0);
		putPoint(x - dx / 2, y + dy / 2, z, 0, 64);
		putPoint(x + dx / 2, y - dy / 2, z, 64, 0);
		putPoint(x + dx / 2, y + dy / 2, z, 64, 64);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);
		finishUp();
	}

	@Override
	public void draw() {
		// Culling is re-enabled afterwards, which assumes it was enabled on entry.
		GLES10.glDisable(GLES10.GL_CULL_FACE);
		super.draw();
		GLES10.glEnable(GLES10.GL_CULL_FACE);
	}

}
