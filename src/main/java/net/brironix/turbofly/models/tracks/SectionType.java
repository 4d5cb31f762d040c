/*
 * Holds one track section profile as a Model3D mesh. The constructor copies the builder's index
 * and texture-coordinate arrays into the inherited buffers and, when the VBO path is on, uploads
 * the index data. The profile points, lighting colours and fog colour stay on public fields for
 * other code to read.
 */
package net.brironix.turbofly.models.tracks;

import android.opengl.GLES11;

import java.nio.Buffer;

import net.brironix.turbofly.models.Model3D;

public class SectionType extends Model3D {
    public static final int Y0 = 1;
    public static final int V0 = 10;
	public static final int V1 = 11;
	public static final int V2 = 12;
	public static final int YC = 5;
	public static final int ABSOLUTE = 0;
	public int nbPointsReal;
	public double[] coordsX;
	public double[] coordsY;
	public int[] typeY;
	public boolean mursSimples = true;
	public boolean solsSimples = true;
	public boolean hasBorderP = true;
	public boolean hasBorderN = true;
	public boolean creeParModel = false;
	public static float[] black = { 0.0f, 0.0f, 0.0f, 1.0f };
	public static float[] graydiffuse = { 0.5f, 0.5f, 0.5f, 1.0f };
    public static float[] grayspecular = { 2.0f, 2.0f, 2.0f, 1.0f };
    public static float[] whiteambient = { 1.8f, 1.8f, 1.8f, 1.0f };
	public static float[] deffogColor = { 43.0f / 255.0f, 43.0f / 255.0f, 43.0f / 255.0f, 1.0f };
    public static float[] defdiffuse = { 1.5f, 1.5f, 1.5f, 1.0f };
    public static float[] defspecular = { 4.0f, 4.0f, 4.0f, 1.0f };
    public static float[] defambient = { 1.8f, 1.8f, 1.8f, 1.0f };
    /**
     * These start as references to the shared static defaults, so changing an element changes
     * every section that has no array of its own. setFog replaces the reference instead of
     * changing elements.
     */
    public float[] fogColor = deffogColor;
    public float[] diffuse = defdiffuse;
    public float[] specular = defspecular;
    public float[] ambient = defambient;

	public SectionType(int nbPoints, double[] coordsX, double[] coordsY,
                       short[] indices, int[] coords) {
		// Uses two vertices per profile point and one triangle per three indices. For example, 10
		// points and 36 indices give 20 vertices and 12 triangles.
		super(nbPoints * 2, indices.length / 3, 0);
		toggleClockWise();
		this.nbPointsReal = nbPoints;
		this.coordsX = coordsX;
		this.coordsY = coordsY;
		buildIndexBuffer(indices);
		buildTexBuffer(coords);
		setNbTrianglesToDraw(indices.length / 3);
		// Must come last: the puts above leave each buffer positioned at its end, and finishUp
		// rewinds them before any upload or draw.
		finishUp();
	}

	private void buildIndexBuffer(short[] indices) {
		mIndexBuffer.put(indices);
	}

	private void buildTexBuffer(int[] coords) {
		mTexBuffer.put(coords);
	}

	/**
	 * Initializes any internal buffers.
	 */
	@Override
	public void finishUp() {
		((Buffer) mIndexBuffer).position(0);
		((Buffer) mTexBuffer).position(0);
		if (doYaWannaUzDaVBOz()) {
			((Buffer) mVertexBuffer).position(0);
			((Buffer) mTexBuffer).position(0);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, index_object);
			// The size is in bytes, three 2-byte shorts per triangle.
			GLES11.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER,
					nbTrianglesToDraw * 3 * 2, mIndexBuffer, GLES11.GL_STATIC_DRAW);
			GLES11.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	public void setFog(float[] fogColor) {
		this.fogColor = fogColor;
	}
}
