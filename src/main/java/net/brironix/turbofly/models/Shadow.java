/*
 * Builds a textured ground quad in GL_FIXED (16.16) units at a constant height. The constructor
 * fills the vertex and texture arrays once, and draw renders them as a four-vertex triangle strip.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class Shadow {
	private int nbVertices = 4;
	private IntBuffer mVertexBuffer;
	private ShortBuffer mIndexBuffer;
	private IntBuffer mTexBuffer;

	public Shadow(int tailleX, int tailleZ) {
		// Sized for 48 ints, but only the first 12 (four x, y, z vertices) are written; the
		// 4-vertex draw never reads the rest.
		int[] coords = new int[nbVertices * 3 * 4];

		// The vertex order (-x,-z), (+x,-z), (-x,+z), (+x,+z) forms a strip of two triangles. With
		// tailleX 153600 the X edges are at ±76800, about ±1.17 units, and Y -1024 is -1/64 unit.
		coords[0] = -tailleX / 2;
		coords[1] = -1024;
		coords[2] = -tailleZ / 2;
		coords[3] = tailleX / 2;
		coords[4] = -1024;
		coords[5] = -tailleZ / 2;
		coords[6] = -tailleX / 2;
		coords[7] = -1024;
		// Far edge sits at +tailleZ, not +tailleZ/2, so the quad spans 1.5 x tailleZ in Z.
		coords[8] = tailleZ;
		coords[9] = tailleX / 2;
		coords[10] = -1024;
		coords[11] = tailleZ;

		short[] indices = new short[nbVertices];

		indices[0] = 0;
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 3;

		/* Generate the vertex buffer */
		ByteBuffer vbb = ByteBuffer.allocateDirect(coords.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(coords);
		((Buffer) mVertexBuffer).position(0);

		/* Generate the index buffer */
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		mIndexBuffer.put(indices);
		((Buffer) mIndexBuffer).position(0);

		/* Generate the texture buffer */
		ByteBuffer tbb = ByteBuffer.allocateDirect(nbVertices * 2 * 4); // 2->2D
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();

		// 65536 is 1.0 in 16.16 fixed point, so vertices 0 to 3 get the UVs (0,0), (0,1), (1,0),
		// (1,1).
		mTexBuffer.put(0);
		mTexBuffer.put(0);
		mTexBuffer.put(0);
		mTexBuffer.put(65536);
		mTexBuffer.put(65536);
		mTexBuffer.put(0);
		mTexBuffer.put(65536);
		mTexBuffer.put(65536);

		((Buffer) mTexBuffer).position(0);
	}

	/**
	 * Binds no texture, so whichever texture the caller has bound is drawn. GL_TEXTURE_2D is left
	 * enabled afterwards.
	 */
	public void draw() {
		GLES10.glFrontFace(GLES10.GL_CCW);

		GLES10.glVertexPointer(3, GLES10.GL_FIXED, 0, mVertexBuffer);

		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glTexCoordPointer(2, GLES10.GL_FIXED, 0, mTexBuffer);

		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
