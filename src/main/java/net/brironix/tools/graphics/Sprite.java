package net.brironix.tools.graphics;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Textured quad of a given size in the 2D space, its whole image stretched over it. Positions
 * are the top left corner unless a method says otherwise. The symmetry flag and the trailing int
 * of the constructors are taken as the callers pass them and change nothing in the drawing.
 */
public class Sprite {
	/**
	 * Unit square used as both the vertex and the texture coordinates, so the first row of the
	 * image is at the top of the quad.
	 */
	private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	static {
		// Corners go top-left, top-right, bottom-left, bottom-right, which GL_TRIANGLE_STRIP draws
		// as two triangles.
		QUAD.put(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
		QUAD.position(0);
	}

	/**
	 * GL texture id; -1 for none.
	 */
	public int texture = -1;
	public int state = 0;
	private int width;
	private int height;
	private int posX = 0;
	private int posY = 0;

	/**
	 * Loads textureName from pics/ in the assets.
	 */
	public Sprite(int w, int h, String textureName, int unused) {
		this(w, h, TextureUtil.loadTexture(textureName), false);
	}

	public Sprite(int w, int h, String textureName, boolean symmetry, int unused) {
		this(w, h, TextureUtil.loadTexture(textureName), symmetry);
	}

	/**
	 * Uses a texture id owned elsewhere.
	 */
	public Sprite(int w, int h, int textureId, boolean symmetry) {
		width = w;
		height = h;
		texture = textureId;
	}

	/**
	 * Sprites here have a single frame, so there is nothing to step.
	 */
	public void animStep(float timing) {
	}

	/**
	 * Frees the GL texture, also for any sprite sharing its id.
	 */
	public void destroy() {
		// texture keeps its value, so a draw after destroy binds the deleted id.
		GLES10.glDeleteTextures(1, new int[] { texture }, 0);
	}

	public void draw() {
		draw(posX, posY);
	}

	public void draw(float x, float y) {
		bind();
		quad(x, y, width, height);
	}

	/**
	 * Top left at x,y at scale 1, scaled about the sprite's centre.
	 */
	public void draw(float x, float y, float scale) {
		// Moves x,y to the centre that the four-argument draw expects, at full alpha.
		draw(x + width / 2f, y + height / 2f, scale, 1);
	}

	/**
	 * Centred on x,y, scaled about that centre and drawn with the given alpha.
	 */
	public void draw(float x, float y, float scale, int alpha) {
		// alpha is an int, so within glColor4f's 0..1 range only 0 (invisible) and 1 (opaque)
		// differ.
		GLES10.glColor4f(1, 1, 1, alpha);
		bind();
		quad(x - width * scale / 2, y - height * scale / 2, width * scale, height * scale);
		// White is restored so later draws are not tinted.
		GLES10.glColor4f(1, 1, 1, 1);
	}

	/**
	 * Stretched to w x h.
	 */
	public void draw(int x, int y, int w, int h) {
		bind();
		quad(x, y, w, h);
	}

	/**
	 * Draws once more with the texture bound by the last draw, so it must follow a draw of this
	 * sprite.
	 */
	public void drawAgain() {
		quad(posX, posY, width, height);
	}

	public void drawAgain(float x, float y) {
		// Like drawAgain(), this needs this sprite's texture bound by the last draw.
		quad(x, y, width, height);
	}

	public void drawSprite() {
		draw(posX, posY);
	}

	public void setPos(int x, int y) {
		posX = x;
		posY = y;
	}

	private void bind() {
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, QUAD);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, QUAD);
	}

	/**
	 * Culling is off for the quad, which may face either way, and back on after, as the 3D
	 * models expect.
	 */
	private static void quad(float x, float y, float w, float h) {
		GLES10.glDisable(GLES10.GL_CULL_FACE);
		// Push and pop keep the caller's modelview matrix unchanged.
		GLES10.glPushMatrix();
		// Translate then scale maps the unit quad onto x..x+w and y..y+h.
		GLES10.glTranslatef(x, y, 0);
		GLES10.glScalef(w, h, 1);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		GLES10.glPopMatrix();
		GLES10.glEnable(GLES10.GL_CULL_FACE);
	}
}
