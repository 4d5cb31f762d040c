/*
 * Holds one mesh in 16.16 fixed point: positions, texture coordinates, optional normals, and
 * 16-bit triangle indices, all in direct native-order buffers. A mesh is filled either by the
 * counting constructor followed by setScale, putPoint and putTriangle calls, or by the OBJ
 * constructor, which reads an asset. Both paths end in finishUp, which rewinds the buffers so
 * draw() hands them to OpenGL ES from position 0. A second path interleaves the data into buffer
 * objects, but it runs only when doYaWannaUzDaVBOz() returns true, and here it returns false.
 */
package net.brironix.turbofly.models;

import android.opengl.GLES10;
import android.opengl.GLES11;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.Point3;
import net.brironix.tools.graphics.ObjReader;

public class Model3D {
	/**
	 * An OpenGL texture name, bound on every draw.
	 */
	public int texture = 0;

	/**
	 * Triangle indices, three shorts per triangle, drawn as GL_UNSIGNED_SHORT.
	 */
	public ShortBuffer mIndexBuffer;
	public IntBuffer mVertexBuffer;
	public IntBuffer mTexBuffer;

	public IntBuffer mNormalsBuffer;
	private boolean hasNormals = false;

	// 3 vertices / 2 tex
	private int NB_INT_PER_POINT = 5;

	/**
	 * Selects GL_CW or GL_CCW as the front-face winding in draw().
	 */
	private boolean clockWise = false;
	private int nbPoints;
	private int nbTriangles;
	/**
	 * Starts equal to nbTriangles. A smaller value draws only the first triangles in the index
	 * buffer.
	 */
	public int nbTrianglesToDraw;

	/* OpenGL ES 1.1 */
	public GL11 gl11 = null;

	/** Interleaved vertex, texture and (optional) normal data for the VBO. */
	public IntBuffer mVBOVertexTexBuffer;
	/**
	 * Buffer-object names, assigned only when buffer objects are enabled; otherwise they stay 0.
	 */
	public int vertex_object;
	public int index_object;
	public int tex_object;

	/**
	 * When set, each putPoint writes a second point mirrored in x, and each putTriangle writes a
	 * mirrored triangle. nbPoints and nbTriangles must then count both copies.
	 */
	private boolean symX = false;

	/**
	 * Per-axis factors applied to positions in putPoint; the default of 1 stores the raw values.
	 */
	private int dx = 1;
	private int dy = 1;
	private int dz = 1;

	/**
	 * Normal factors, where 65536 is 1.0 in fixed point. The OBJ constructor replaces them with
	 * ±65536 to follow the sign of each axis scale.
	 */
	private int nx = 65536;
	private int ny = 65536;
	private int nz = 65536;

	/**
	 * Texture-coordinate factors. The default of 1 means raw fixed-point values are expected until
	 * setScale changes them.
	 */
	private int dtx = 1;
	private int dty = 1;

	protected Model3D() {
	}

	/**
	 * The counts fix buffer capacities. Writing more points or indices than declared makes the nio
	 * put throw BufferOverflowException.
	 */
	public Model3D(final int nPoints, final int nTriangles, final int pTexture) {
		this();
		texture = pTexture;
		nbPoints = nPoints;
		nbTriangles = nTriangles;
		nbTrianglesToDraw = nbTriangles;
		createBuffers();
	}

	/**
	 * Loads objs/pModel, scales each vertex by pdX, pdY, pdZ, and stores normals, so every point
	 * takes 8 ints in the interleaved layout.
	 */
	protected Model3D(final String pModel, final int pdX, final int pdY, final int pdZ, final int pTexture) {
		this();
		final InputStream in = BrironixTools.openAsset("objs/" + pModel);

		texture = pTexture;
		// hasNormals and NB_INT_PER_POINT must be set before createBuffers, so that the normal
		// buffer is allocated and the interleaved buffer is sized for 8 ints.
		hasNormals = true;

		NB_INT_PER_POINT = 8;
		final ObjReader obj = new ObjReader(in, false);
		obj.readFile();

		nbPoints = obj.vertices.size();
		// Assumes polygons holds three indices per triangle.
		nbTriangles = obj.polygons.size() / 3;
		nbTrianglesToDraw = nbTriangles;

		createBuffers();

		// OBJ texture coordinates are floats in 0..1; multiplying by 65536 turns, for example, 0.5
		// into 32768.
		dtx = 65536;
		dty = 65536;

		dx = pdX;
		dy = pdY;
		dz = pdZ;
		// Only the sign of each scale is kept, so a mirrored axis flips its normals too. For
		// example, pdX = -300 gives nx = -65536.
		nx = (int) (65536.0f * Math.signum(pdX));
		ny = (int) (65536.0f * Math.signum(pdY));
		nz = (int) (65536.0f * Math.signum(pdZ));

		for (final Point3 p : obj.vertices) {
			putPoint(p);
		}
		for (final Point3 p : obj.textures) {
			mTexBuffer.put((int) (dtx * p.x));
			// v is flipped to 1 - v, so 0.25 becomes 49152 (0.75). Coordinates are stored in file
			// order and matched to vertices by position.
			mTexBuffer.put(65536 - (int) (dty * p.y));
		}
		for (final Integer p : obj.polygons) {
			// OBJ indices are 1-based
			mIndexBuffer.put((short) (p.shortValue() - 1));
		}
		for (final Point3 p : obj.normals) {
			// Normals are negated, matching the -pN * n rule in putPoint.
			mNormalsBuffer.put((int) (nx * -p.x));
			mNormalsBuffer.put((int) (ny * -p.y));
			mNormalsBuffer.put((int) (nz * -p.z));
		}

		finishUp();

	}

	/**
	 * Uploads the interleaved data and the indices into the generated buffer objects. Sizes are in
	 * bytes: 4 per int and 2 per short. Each binding is reset to 0 so later client-array calls are
	 * not read as buffer offsets.
	 */
	private void bindBuffers() {
		// Bind vertex/texture buffer
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertex_object);
		GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, NB_INT_PER_POINT * nbPoints * 4/* 4 octets de int */, mVBOVertexTexBuffer, GLES11.GL_STATIC_DRAW);
		GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
		// Bind the index buffer
		GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, index_object);
		// Calculate Indices array size. The 2 is for 2 bytes (size of the Java short).
		GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, nbTriangles * 3 * 2/* 2 octets de short */, mIndexBuffer, GLES11.GL_STATIC_DRAW);
		GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	/**
	 * Each call flips the winding used by the next draw.
	 */
	public void toggleClockWise() {
		this.clockWise = !clockWise;
	}

	/**
	 * Allocates direct, native-order buffers, which the GL pointer calls read. Positions and
	 * normals take 3 ints per point and texture coordinates 2. The index buffer is allocated only
	 * when nbTriangles > 0.
	 */
	public void createBuffers() {
		final ByteBuffer vbb = ByteBuffer.allocateDirect(nbPoints * 3 * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();

		if (hasNormals) {
			final ByteBuffer vbb3 = ByteBuffer.allocateDirect(nbPoints * 3 * 4);
			vbb3.order(ByteOrder.nativeOrder());
			mNormalsBuffer = vbb3.asIntBuffer();
		}

		if (nbTriangles > 0) {
			final ByteBuffer nbb = ByteBuffer.allocateDirect(nbTriangles * 3 * 2);
			nbb.order(ByteOrder.nativeOrder());
			mIndexBuffer = nbb.asShortBuffer();
		}

		final ByteBuffer tbb = ByteBuffer.allocateDirect(nbPoints * 2 * 4);
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();

		// Generates three buffer names, of which only vertex_object and index_object are used by
		// draw and bindBuffers.
		if (doYaWannaUzDaVBOz()) {
			final int[] buffers = new int[3];
			GLES11.glGenBuffers(3, buffers, 0);
			vertex_object = buffers[0];
			index_object = buffers[1];
			tex_object = buffers[2];

			// Sized for the interleaved layout, so NB_INT_PER_POINT must be set before this is
			// called.
			final ByteBuffer nbb2 = ByteBuffer.allocateDirect(nbPoints * NB_INT_PER_POINT * 4);
			nbb2.order(ByteOrder.nativeOrder());
			mVBOVertexTexBuffer = nbb2.asIntBuffer();
		}
	}

	/**
	 * Always false here, so every buffer-object branch is skipped unless a subclass overrides this
	 * method.
	 */
	public boolean doYaWannaUzDaVBOz() {
		return false;
	}

	/**
	 * Applies the winding and texture, then issues one glDrawElements of nbTrianglesToDraw * 3
	 * indices.
	 */
	public void draw() {

		if (clockWise) {
			GLES10.glFrontFace(GL11.GL_CW);
		} else {
			GLES10.glFrontFace(GL11.GL_CCW);
		}

		GLES10.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		if (doYaWannaUzDaVBOz()) {
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, vertex_object);

			if (hasNormals) {
				// Interleaved stride is 8 ints = 32 bytes. Texture coordinates start at byte 12
				// and normals at byte 20.
				GLES11.glVertexPointer(3, GL11.GL_FIXED, 8 * 4, 0);
				GLES11.glTexCoordPointer(2, GL11.GL_FIXED, 8 * 4, 3 * 4);
				GLES10.glEnableClientState(GLES10.GL_NORMAL_ARRAY);
				GLES11.glNormalPointer(GL11.GL_FIXED, 8 * 4, 3 * 4 + 2 * 4);
			} else {
				// Without normals the stride is 5 ints = 20 bytes.
				GLES11.glVertexPointer(3, GL11.GL_FIXED, 5 * 4, 0);
				GLES11.glTexCoordPointer(2, GL11.GL_FIXED, 5 * 4, 3 * 4);
			}
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, index_object);
			GLES11.glDrawElements(GLES10.GL_TRIANGLES, nbTrianglesToDraw * 3, GLES10.GL_UNSIGNED_SHORT, 0);
			GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
			if (hasNormals) {
				GLES10.glDisableClientState(GLES10.GL_NORMAL_ARRAY);
			}

		} else {
			// Stride 0 means tightly packed. GL reads from each buffer's current position, so
			// finishUp must have rewound them.
			GLES10.glVertexPointer(3,/* 3 vertices/points */
			GLES10.GL_FIXED, 0, mVertexBuffer);
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			GLES10.glTexCoordPointer(2,/* (u,v) */
			GL11.GL_FIXED, 0, mTexBuffer);
			GLES10.glDrawElements(GLES10.GL_TRIANGLES, nbTrianglesToDraw * 3, GLES10.GL_UNSIGNED_SHORT, mIndexBuffer);
		}

	}

	/**
	 * Must run after all puts and before the first draw. It rewinds every buffer and, when buffer
	 * objects are on, copies the data into the interleaved layout and uploads it.
	 */
	public void finishUp() {
		((Buffer) mVertexBuffer).position(0);
		((Buffer) mIndexBuffer).position(0);
		((Buffer) mTexBuffer).position(0);
		if (hasNormals) {
			((Buffer) mNormalsBuffer).position(0);
		}

		if (doYaWannaUzDaVBOz()) {
			// clear vbo
			((Buffer) mVBOVertexTexBuffer).position(0);

			// For each point: 3 position ints, 2 texture ints, then 3 normal ints when present.
			// get() advances the source buffers, so they are rewound again below.
			for (int i = 0; i < nbPoints; i++) {
				// XYZ
				mVBOVertexTexBuffer.put(mVertexBuffer.get());
				mVBOVertexTexBuffer.put(mVertexBuffer.get());
				mVBOVertexTexBuffer.put(mVertexBuffer.get());
				// TEX UV
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				mVBOVertexTexBuffer.put(mTexBuffer.get());
				if (hasNormals) {
					// NORMALS
					mVBOVertexTexBuffer.put(mNormalsBuffer.get());
					mVBOVertexTexBuffer.put(mNormalsBuffer.get());
					mVBOVertexTexBuffer.put(mNormalsBuffer.get());
				}
			}

			if (hasNormals) {
				((Buffer) mNormalsBuffer).position(0);
			}
			((Buffer) mVertexBuffer).position(0);
			((Buffer) mTexBuffer).position(0);
			((Buffer) mVBOVertexTexBuffer).position(0);
			bindBuffers();
		}
	}

	public int getTexture() {
		return texture;
	}

	/**
	 * Uses the default normal (0, -1, 0), stored as (0, 65536, 0) with the default factors.
	 * Normals are written only when hasNormals is set.
	 */
	public void putPoint(final int px, final int py, final int pz, final int pTx, final int pTy) {
		putPoint(px, py, pz, pTx, pTy, 0, -1, 0);
	}

	/**
	 * Each value is multiplied by the current scale. With setScale(6144, -6144, ..., 1024, 1024),
	 * putPoint(-6, 8, z, 64, 0) stores x = -36864, y = -49152 and u = 65536.
	 */
	public void putPoint(final int px, final int py, final int pz, final int pTx, final int pTy, final int pNx, final int pNy, final int pNz) {
		mVertexBuffer.put(dx * px);
		mVertexBuffer.put(dy * py);
		mVertexBuffer.put(dz * pz);
		mTexBuffer.put(dtx * pTx);
		mTexBuffer.put(dty * pTy);
		if (hasNormals) {
			mNormalsBuffer.put(-pNx * nx);
			mNormalsBuffer.put(-pNy * ny);
			mNormalsBuffer.put(-pNz * nz);
		}
		// The mirrored copy negates x and lands at the next point slot, which is why putTriangle
		// doubles indices when symX is set.
		if (symX) {
			mVertexBuffer.put(-px * dx);
			mVertexBuffer.put(dy * py);
			mVertexBuffer.put(dz * pz);
			mTexBuffer.put(dtx * pTx);
			mTexBuffer.put(dty * pTy);
			if (hasNormals) {
				mNormalsBuffer.put(-pNx * nx);
				mNormalsBuffer.put(ny * pNy);
				mNormalsBuffer.put(nz * pNz);
			}
		}
	}

	/**
	 * Writes only the scaled position, truncated to int; the caller writes texture coordinates and
	 * normals separately.
	 */
	protected void putPoint(final Point3 p) {
		mVertexBuffer.put((int) (p.x * dx));
		mVertexBuffer.put((int) (p.y * dy));
		mVertexBuffer.put((int) (p.z * dz));

	}

	/**
	 * Stores the values as given, truncated to int.
	 */
	protected void putPointNoScale(final Point3 p) {
		mVertexBuffer.put((int) p.x);
		mVertexBuffer.put((int) p.y);
		mVertexBuffer.put((int) p.z);

	}

	/**
	 * Indices are narrowed to short, so the point count must fit 16 bits.
	 */
	public void putTriangle(final int n1, final int n2, final int n3) {
		putTriangle((short) n1, (short) n2, (short) n3);
	}

	/**
	 * With symX, point n sits at slot 2n and its mirror at 2n + 1. The mirrored triangle lists its
	 * corners in reverse so the reflection keeps the same winding; for example, (2, 1, 0) yields
	 * (4, 2, 0) and (1, 3, 5).
	 */
	public void putTriangle(final short n1, final short n2, final short n3) {

		if (symX) {
			mIndexBuffer.put((short) (n1 * 2));
			mIndexBuffer.put((short) (n2 * 2));
			mIndexBuffer.put((short) (n3 * 2));
			// other side
			mIndexBuffer.put((short) (n3 * 2 + 1));
			mIndexBuffer.put((short) (n2 * 2 + 1));
			mIndexBuffer.put((short) (n1 * 2 + 1));

		} else {
			mIndexBuffer.put(n1);
			mIndexBuffer.put(n2);
			mIndexBuffer.put(n3);
		}
	}

	/**
	 * Sets a new texture and, with buffer objects on, makes new buffer names and re-uploads from
	 * the interleaved data still held.
	 */
	protected void recreate(final int pTexture) {
		texture = pTexture;

		recreateBuffers();
		if (doYaWannaUzDaVBOz()) {
			bindBuffers();
		}
	}

	public void recreateBuffers() {

		if (doYaWannaUzDaVBOz()) {

			final int[] buffers = new int[3];
			GLES11.glGenBuffers(3, buffers, 0);
			vertex_object = buffers[0];
			index_object = buffers[1];
			tex_object = buffers[2];

		}
	}

	public void setNbTrianglesToDraw(final int pNbTrianglesToDraw) {
		nbTrianglesToDraw = pNbTrianglesToDraw;
	}

	/**
	 * Affects only points written after the call, so one model can mix scales between quads.
	 */
	public void setScale(final int pdx, final int pdy, final int pdz, final int pTdx, final int pTdy) {
		dx = pdx;
		dy = pdy;
		dz = pdz;
		dtx = pTdx;
		dty = pTdy;
	}

	public void setTexture(final int pTexture) {
		texture = pTexture;
	}

	/**
	 * Must be called before any putPoint or putTriangle it should apply to.
	 */
	public void symetrizeX() {
		symX = true;
	}
}
