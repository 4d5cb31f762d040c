package net.brironix.tools.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.graphics.Sprite;
import net.brironix.tools.graphics.TextureUtil;

/**
 * Typeface from the assets that renders texts into sprites, in the colour last set.
 */
public class Font {
	private Paint paint = new Paint();

	/**
	 * Needs BrironixTools.init to have run, for the assets.
	 */
	public Font(String name) {
		paint.setTypeface(Typeface.createFromAsset(BrironixTools.activity.getAssets(), name));
		paint.setAntiAlias(true);
	}

	public void setColor(int r, int g, int b, int a) {
		// setARGB takes alpha first, so the r,g,b,a parameters are reordered.
		paint.setARGB(a, r, g, b);
	}

	/**
	 * One line of text at size pixels, in a sprite of the text's own size, at least 2 pixels each way
	 * so that a low-end device's halved texture keeps a pixel. horizontal is taken as Text passes it
	 * and changes nothing here.
	 */
	public Sprite createTexture(String text, int size, boolean horizontal) {
		paint.setTextSize(size);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int w = Math.max(2, (int) Math.ceil(paint.measureText(text)));
		// Height runs from ascent (negative) to descent. Ascent -28 and descent 7 give 35.
		int h = Math.max(2, metrics.descent - metrics.ascent);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Drawing at y = -ascent puts the top of the tallest glyphs on the first row of the
		// bitmap.
		new Canvas(bmp).drawText(text, 0, -metrics.ascent, paint);
		// loadTexture recycles the bitmap once uploaded.
		return new Sprite(w, h, TextureUtil.loadTexture(bmp), false);
	}
}
