package net.brironix.turbofly.levels;

import java.util.HashMap;

import net.brironix.turbofly.models.tracks.SectionType;
import net.brironix.turbofly.models.tracks.SectionTypesBuilder;

/**
 * Le niveau parabole.
 */
public class LevelJumpyBall extends SectionTypesBuilder {

	private static final double HO = 0.3;
	private static final double DHO = 0.15;
	/**
	 * M is half of NBC, so a column index id maps to an x offset id - M, from -4 up to 3.
	 */
	private static final int M = 4; // la moitie du nombre de colonnes
	private static final int NBC = 8; // nombre de colonnes
	private static HashMap<String, SectionType> types = null;

	/**
	 * Copie tout
	 * 
	 * @param s dest
	 * @param index index dans s
	 * @param src source
	 */
	public static void addAll(double s[], int index, double src[]) {
		for (int i = 0; i < src.length; i++)
			s[index + i] = src[i];
	}

	/**
	 * Copie tout
	 * 
	 * @param s dest
	 * @param index index dans s
	 * @param src source
	 */
	public static void addAll(float s[], int index, float src[]) {
		for (int i = 0; i < src.length; i++)
			s[index + i] = src[i];
	}

	/**
	 * Copie tout
	 * 
	 * @param s dest
	 * @param index index dans s
	 * @param src source
	 */
	public static void addAll(int s[], int index, int src[]) {
		for (int i = 0; i < src.length; i++)
			s[index + i] = src[i];
	}

	/**
	 * Construit (ou reprend du cache) la section decrite par le motif.
	 *
	 * @param key pattern
	 * @param texture la texture de la section
	 * @return la section
	 */
	static SectionType getType(String key, int texture) {
		// getType assumes init() has already run; while types is still null the containsKey call
		// throws.
		if (!types.containsKey(key)) {
			SectionType st;

			double[] x = new double[] { //
					-17, -16, -16, -14, -12, -10, -8, -6, -4, -2, 0, 2, 6, 8, 10, 12, 14, 16, 17, 17, 12 };
			double[] y = new double[] { //
					-6, -0.2, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, HO, -0.2, -9 };
			int[] material = new int[] { //
					7, 6, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 3, 5, 6, 7 };
			float[] size = new float[] { //
					1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
			int[] type = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };

			int pointIndex = x.length;
			int materialIndex = material.length;
			int nb = 0;
			int nb2 = 0;
			int nb3 = 0;
			char chars[] = key.toCharArray();
			// Only the first NBC characters are read, so the key needs at least eight characters
			// or chars[id] goes out of bounds.
			for (int id = 0; id < NBC; id++) {
				char c = chars[id];
				if (c != ' ' && c >= '0' && c <= '9') {
					// Each digit column adds 15 points to x, y, material and size but only 11 type
					// entries, matching the lengths of xt and typet below.
					nb += 15;
					nb2 += 10 + 1;
					nb3 += 15;
				}
			}
			double[] x2 = new double[pointIndex + nb];
			double[] y2 = new double[pointIndex + nb];
			int[] material2 = new int[materialIndex + nb3];
			int[] type2 = new int[materialIndex + nb2];
			float[] size2 = new float[materialIndex + nb3];
			addAll(x2, 0, x);
			addAll(y2, 0, y);
			addAll(material2, 0, material);
			addAll(size2, 0, size);
			addAll(type2, 0, type);
			// position d'ecriture dans type2
			int typeIndex = materialIndex;
			for (int id = 0; id < NBC; id++) {
				char c = chars[id];
				if (c != ' ' && c >= '0' && c <= '9') {
					double X = (id - M);
					// The digit gives the block depth: "3" drops the floor to y = -3, while the
					// deck stays at HO.
					float h = c - '0';
					// X + 0.5 places the middle point of the block floor halfway across the column.
					double[] xt = new double[] { X + 0, X + 0, X + 0, X + 0.5, X + 1, X + 1, X + 1, X + 0, X + 0, X + 1, X + 1, X + 0,
							X + 0, X + 1, X + 1 };
					double[] yt = new double[] { HO, DHO, -h, -h, -h, DHO, HO, DHO, -h, DHO, -h, HO, DHO, HO, DHO };
					int[] materialt = new int[] { 3, 2, 1, 0, 1, 2, 3, 7, 7, 8, 8, 8, 8, 9, 9 };
					float[] sizet = new float[] { 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 1, 0 };
					int[] typet = new int[] { 0, 0, 0, 0, 0, 0, 1, 2, 3, 2, 3 };

					addAll(x2, pointIndex, xt);
					addAll(y2, pointIndex, yt);
					addAll(material2, materialIndex, materialt);
					addAll(size2, materialIndex, sizet);
					addAll(type2, typeIndex, typet);
					pointIndex += xt.length;
					materialIndex += materialt.length;
					typeIndex += typet.length;
				}
			}
			st = buildST(x2, y2, material2, size2, type2, new float[] { 215 / 255f, 232 / 255f, 239 / 255f, 1 });
			st.setTexture(texture);

			// Sections are cached by pattern, so repeated keys share one SectionType, and the
			// texture from the first call stays on it.
			types.put(key, st);
		}
		return types.get(key);
	}

	/**
	 * Init the factory
	 */
	public static void init() {
		types = new HashMap<String, SectionType>();
	}
}
