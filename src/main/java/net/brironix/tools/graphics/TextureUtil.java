/*
 * Uploads images into OpenGL ES 1.x textures. The overloads without an id get one from
 * glGenTextures and pass it to the matching id overload. That overload binds the id, sets
 * filtering, edge clamping and modulate mode, gets the bitmap (opened by name or as passed),
 * halves it on low-end devices, uploads it as level 0 and recycles it. All of this needs a current
 * GL context on the calling thread.
 */
package net.brironix.tools.graphics;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import net.brironix.tools.BrironixTools;

public class TextureUtil {

	/**
	 * antiAlias defaults to true here and in loadTexture(String).
	 */
	public static int loadTexture(Bitmap bmp){		
		return loadTexture(true, bmp);
	}

	public static int loadTexture(String name) {
		return loadTexture(name,true);
	}
	
	public static int loadTexture(String name,boolean antiAlias) {
		int[] textures = new int[1];
		GLES10.glGenTextures(1, textures, 0);
		loadTexture(textures[0],name,antiAlias);		
		return textures[0];
	}
	
	public static int loadTexture(boolean antiAlias,Bitmap bmp) {
		int[] textures = new int[1];
		GLES10.glGenTextures(1, textures, 0);
		loadTexture(textures[0],antiAlias,bmp);
		return textures[0];
	}

	public static void loadTexture(int id,String name,boolean antiAlias) {

		GLES10.glBindTexture(GL11.GL_TEXTURE_2D, id);
		// NEAREST minification is the fallback. The branch below overrides it with LINEAR only
		// when antiAlias is set on a device not flagged low end; magnification is LINEAR in both
		// branches.
		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);

		if (!Brironix2D3D.LOW_END_DEVICE && antiAlias){		
			GLES10.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLES10.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		}else{
			GLES10.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}

		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		// Modulate multiplies each texel by the current color, so the drawing color and alpha tint
		// the texture.
		GLES10.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE,
				GL11.GL_MODULATE);

		Bitmap bmp = BrironixTools.openBitmap(name);
		// Integer halving, e.g. 512x256 becomes 256x128; the full-size bitmap is recycled once the
		// scaled copy exists.
		if (Brironix2D3D.LOW_END_DEVICE){
			Bitmap full = bmp;
			bmp = Bitmap.createScaledBitmap(full, full.getWidth()/2, full.getHeight()/2, true);
			full.recycle();
		}
		GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bmp, 0);
		// Recycled right after upload, so afterwards the GL texture holds the only copy of the
		// pixels.
		bmp.recycle();
	}
	
	/**
	 * Takes ownership of bmp: it is recycled here, so the caller must not use it afterwards.
	 */
	public static void loadTexture(int id, boolean antiAlias, Bitmap bmp) {

		GLES10.glBindTexture(GL11.GL_TEXTURE_2D, id);
		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);

		if (!Brironix2D3D.LOW_END_DEVICE && antiAlias){		
			GLES10.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLES10.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		}else{
			GLES10.glTexParameterf(GL11.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}

		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		GLES10.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE,
				GL11.GL_MODULATE);

		if (Brironix2D3D.LOW_END_DEVICE){
			Bitmap full = bmp;
			bmp = Bitmap.createScaledBitmap(full, full.getWidth()/2, full.getHeight()/2, true);
			full.recycle();
		}
		GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
	}
	
}
