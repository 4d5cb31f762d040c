/*
 * Builds small textured quads for flash-like sprites on top of Model3D and draws them as a fading
 * trail. Each constructor calls setScale, writes four points per quad with putPoint, joins them
 * with two putTriangle calls, and ends with finishUp, which rewinds the buffers before any draw.
 * Because setScale only affects the points written after it, the multi-quad constructors can give
 * each quad its own scale. draw() reads the player's vzb speed each frame and draws the same
 * geometry several times, shifted along z, shrunk and faded.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import net.brironix.turbofly.InGame;

public class Flash extends Model3D {

	/**
	 * One quad placed around (x, y, z). Its top edge sits further forward in z (z-8) than its
	 * bottom edge (z-11), so the quad is slightly tilted.
	 */
	public Flash(final int x, final int y, final int z, final int pTexture) {
		super(4, 2, pTexture);

		// Coordinates are multiplied by these factors before storage. For example, -512 * 240 / 20
		// is -6144 in integer arithmetic, so the negative y factor flips the quad vertically.
		// Texture coordinate 64 * 1024 = 65536, which is 1.0 in 16.16 fixed point.
		setScale(512 * 12, -512 * 240 / 20, 512 * 12, 1024, 1024);
		putPoint(x + -6, y + 8, z - 8, 0, 0);
		putPoint(x + 6, y + 8, z - 8, 64, 0);
		putPoint(x - 6, y - 4, z - 11, 0, 64);
		putPoint(x + 6, y - 4, z - 11, 64, 64);

		// front
		putTriangle(2, 1, 0);
		putTriangle(2, 3, 1);
		finishUp();
	}

	/**
	 * Two quads of half-width size, offset by deltaX, deltaY and deltaZ, so capacity is doubled to
	 * 8 points and 4 triangles. The second quad uses the negated x centre, placing it on the
	 * opposite side of the model origin.
	 */
	public Flash(final int x, final int y, final int z, final int size, final int pTexture) {
		super(4 * 2, 2 * 2, pTexture);

		final int deltaX = -5;
		final int deltaY = 1;
		final int deltaZ = -10;
		int nb = 0;
		setScale(512 * 6, -512 * 240 / 40, 512 * 6, 1024, 1024);
		putPoint(x + deltaX + -size, y + deltaY + (size + 2), z + deltaZ - 8, 0, 0);
		putPoint(x + deltaX + size, y + deltaY + (size + 2), z + deltaZ - 8, 64, 0);
		putPoint(x + deltaX + -size, y + deltaY + (2 - size), z + deltaZ - 11, 0, 64);
		putPoint(x + deltaX + size, y + deltaY + (2 - size), z + deltaZ - 11, 64, 64);
		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);

		// mirrored flash
		nb = 4;
		// The z factor is (int)(122880 / 40.1) = 3064 here, against 512 * 6 = 3072 for the first
		// quad. The two copies therefore land at slightly different depths.
		setScale(512 * 6, -512 * 240 / 40, (int) (512 * 240 / 40.1), 1024, 1024);
		putPoint(-(x + deltaX) + -size, y + deltaY + (size + 2), z + deltaZ - 8, 0, 0);
		putPoint(-(x + deltaX) + size, y + deltaY + (size + 2), z + deltaZ - 8, 64, 0);
		putPoint(-(x + deltaX) + -size, y + deltaY + (2 - size), z + deltaZ - 11, 0, 64);
		putPoint(-(x + deltaX) + size, y + deltaY + (2 - size), z + deltaZ - 11, 64, 64);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);
		finishUp();
	}

	// parachute
	public Flash(final int x, final int y, final int z, final int pTexture, final boolean parachute) {
		super(4, 2, pTexture);

		setScale(512 * 240 / 50, -512 * 240 / 50, 512 * 240 / 50, 1024, 1024);
		putPoint(x - 8, y + 10, z - 8, 0, 0);
		putPoint(x + 8, y + 10, z - 8, 64, 0);
		putPoint(x - 8, y - 6, z - 11, 0, 64);
		putPoint(x + 8, y - 6, z - 11, 64, 64);

		// front
		putTriangle(2, 1, 0);
		putTriangle(2, 3, 1);
		finishUp();
	}

	@SuppressWarnings("unused")
	public Flash(final int pTexture, final boolean grandOn) {
		super(12, 6, pTexture);

		int nb = 0;
		setScale(512 * 6, -512 * 240 / 40, 512 * 6, 1024, 1024);
		putPoint(-16, 2, -17, 0, 0);
		putPoint(-3, 2, -17, 64, 0);
		putPoint(-16, -12, -17, 0, 64);
		putPoint(-3, -12, -17, 64, 64);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);

		nb = 4;
		setScale(512 * 12, -512 * 240 / 20, 512 * 12, 1024, 1024);
		putPoint(-7, 7, -13, 0, 0);
		putPoint(7, 7, -13, 64, 0);
		putPoint(-7, -7, -13, 0, 64);
		putPoint(7, -7, -13, 64, 64);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);

		nb = 8;
		// The z factor is (int)(122880 / 39.95) = 3075, slightly deeper than the left quad's 3072.
		setScale(512 * 6, -512 * 240 / 40, (int) (512 * 240 / 39.95), 1024, 1024);
		putPoint(3, 2, -17, 0, 0);
		putPoint(16, 2, -17, 64, 0);
		putPoint(3, -12, -17, 0, 64);
		putPoint(16, -12, -17, 64, 64);

		// front
		putTriangle(nb + 2, nb + 1, nb + 0);
		putTriangle(nb + 2, nb + 3, nb + 1);
		finishUp();
	}

	@Override
	public void draw() {
		GLES10.glDisable(GLES10.GL_CULL_FACE);

		// At vzb == 0 only the solid pass is drawn; otherwise there are ten passes, and pass 0 is
		// always the full-opacity original.
		int nb = 10;
		if (InGame.player.vzb == 0) {
			nb = 1;
		}
		for (float pass = 0; pass < nb; pass++) {
			float alpha = 1.0f;

			// This is the z step between passes. For example, vzb = 2 with nb = 10 gives (6 + 2) /
			// 8 / 10 = 0.1 units per pass.
			final float speed = (6 + InGame.player.vzb) / 8.0f / nb;
			float scaleXY = 1.0f;
			double random = 0;
			if (pass > 0) {
				// Opacity falls linearly with pass number and is capped by speed, then jittered by
				// ±0.05. For example, pass 5 of 10 at vzb = 3 gives 0.5 * 1 * 0.9 = 0.45, plus or
				// minus 0.05. The result can drop to zero or below on late passes, and those
				// passes are skipped.
				alpha = (float) ((1 - (pass / nb)) * Math.min((2 + InGame.player.vzb) / 5.0f, 1) * 0.9f + (Math.random() * 0.1 - 0.05));
				random = Math.random() * speed * 0.5;
				scaleXY = 0.5f;
				if (pass == 1)
					scaleXY = 0.75f;
				if (alpha > 0) {
					// The scale is applied only when the pass will draw and is undone under the
					// same condition below. This keeps the modelview matrix balanced without push
					// or pop.
					GLES10.glScalef(scaleXY, scaleXY, 1);
				}
			}
			GLES10.glColor4f(alpha, alpha, alpha, alpha);
			// glTranslatex takes 16.16 fixed point, hence the multiply by 65536. Each copy is
			// pushed back by speed * pass, plus a random jitter, and the exact same offset is
			// subtracted after drawing.
			GLES10.glTranslatex(0, 0, (int) ((random - speed * pass) * 65536));

			if (alpha > 0) {
				super.draw();
			}
			GLES10.glTranslatex(0, 0, -(int) ((random - speed * pass) * 65536));
			if (pass > 0) {
				if (alpha > 0) {
					GLES10.glScalef(1.0f / scaleXY, 1.0f / scaleXY, 1);
				}
			}
		}

		// Restores culling and opaque white, because glColor4f state would otherwise tint whatever
		// is drawn next.
		GLES10.glEnable(GLES10.GL_CULL_FACE);
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
