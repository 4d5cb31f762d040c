/*
 * Holds fixed data tables: four RGBA colours with components from zero to one, and three tables of
 * seven entries each (image name triples, a base Y angle and five-float parameter rows), so an
 * index from zero to six picks one row in each.
 */
package net.brironix.turbofly;

public class Constants {
	public static final float[] blue1 = { 0.6f, 0.6f, 0.6f, 1.0f };
	public static final float[] blue2 = { 0.99215686f, 0.60784316f, 0.34509805f,
			1.0f };
	public static final float[] blue = { 0.42352942f, 0.47843137f, 0.60784316f,
			1.0f };
	public static final float[] blue3 = { 0.0f, 0.0f, 0.0f, 1.0f };
	/**
	 * Each row names three image files; the first five rows share the same third file.
	 */
	public static final String[][] texturess = {
	{ "f1sh.png", "fighter_1.jpg", "eau2.png" },
			{ "color_5sh.png", "color_5.jpg", "eau2.png" },
			{ "ship3sh.png", "fighter_2.jpg", "eau2.png" },
			{ "orangesh.png", "orange2.jpg", "eau2.png" },
			{ "color_f2sh.png", "color_f2.jpg", "eau2.png" },
			{ "orangesh.png", "mort.png", "flash2.png" },
			{ "ship4sh.png", "mort.png", "red.png" }, };
	public static final float[] baseYAngle = { 0.0f, 0.0f, -2.0f, -10.0f, 0.0f,
			0.0f, 0.0f, };
	public static final float[][] defaultParams = { {
			6.5f, 0.17f, 0.0f, 1.6f, 0.12f },
			{ 6.5f, 0.18f, 0.0f, 1.7f, 0.15f },
			{ 6.4f, 0.19f, 0.0f, 1.8f, 0.13f },
			{ 6.0f, 0.18f, 0.0f, 1.9f, 0.16f },
			{ 6.0f, 0.19f, 0.0f, 2.0f, 0.18f },
			{ 6.0f, 100.22f, 0.0f, 3.5f, 0.3f },
			{ 6.0f, 0.0f, 0.0f, 3.5f, 0.3f }, };
}
