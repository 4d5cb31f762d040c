/*
 * Turns a track profile and a list of per-step codes into a SectionType. It computes texture
 * coordinates for two vertices per profile point and nudges some of their U values. It then emits
 * triangle indices step by step and wraps everything in a SectionType with the given fog colour
 * and Y types.
 */
package net.brironix.turbofly.models.tracks;

public class SectionTypesBuilder {
	public static final int Y0 = 1;
	public static final int V0 = 10;
	public static final int V1 = 11;
	public static final int V2 = 12;
	public static final int YC = 5;
	public static final int ABSOLUTE = 0;
	public static int[] textures;
	public static void init(){
	}

	public static SectionType buildST(double[] coordsX, double[] coordsY,
                                      int[] coordsSs, float[] finePositions,
                                      int[] params, float[] fogColor) {

		// Defaults typeY to all zeros, which equals ABSOLUTE.
		return buildST(coordsX, coordsY, new int[coordsY.length], coordsSs,	finePositions, params, fogColor);
	}

	// params codes: 0 and 2 emit two triangles spanning one or two point steps,
	// Y0 (1) and 3 skip one or two point steps without emitting triangles
	public static SectionType buildST(double[] coordsX, double[] coordsY,
			int[] typeY, int[] coordsSs, float[] finePositions, int[] params, float[] fogColor) {
		int nbPoints = coordsX.length;
		// Counts one triangle pair per code except Y0 and 3. For example, params {0, 1, 0, 2} give
		// 3 pairs and 18 indices.
		int nb = params.length;
		for (int i = 0; i < params.length; i++) {
			if (params[i] == Y0 || params[i] == 3) {
				nb--;
			}
		}

		int[] coords = new int[nbPoints * 2 * 2];

		for (int i = 0; i < nbPoints; i++) {
			// coordsSs counts sixteenths of the texture width, so 8 gives u = 32768 (0.5 in
			// 16.16). The first vertex of a point takes its V from finePositions and the second
			// has V = 0.
			int u = (65536 * (coordsSs[i])) / 16;
			coords[i * 4] = u;
			coords[i * 4 + 1] = (int) (65536 * finePositions[i]);
			coords[i * 4 + 2] = u;
			coords[i * 4 + 3] = 0;
		}
		
		short indices[] = new short[nb * 6];
		int i1 = 0;
		int j1 = 0;
		// nbPts tracks the profile point of the current step. It rises by one per code, and by one
		// more before the nudge for codes 2 and 3, which span two points.
		int nbPts = 0;

		for (int i = 0; i < params.length; i++) {
			if (params[i] == 2 || params[i] == 3) {
				nbPts++;
			}
			// Next to a skipped step, shifts the point's U by 64 (1/1024 of the texture) towards
			// the U of the neighbour across the gap. For two-point codes the previous point is
			// shifted too.
			if (params[i] == 3 || params[i] == Y0
					|| (i > 1 && (params[i - 1] == 3 || params[i - 1] == Y0))) {
				int j = 1;
				if (params[i] == 2 || params[i] == 3) {
					j = 2;
				}
				int d = -1;
				if (i > 1 && (params[i - 1] == 3 || params[i - 1] == Y0)) {
					d = 1;
				}

				if ((d == -1 && coordsSs[nbPts] > coordsSs[nbPts - j])
						|| (d == 1 && coordsSs[nbPts + j] > coordsSs[nbPts])) {
					coords[nbPts * 4] += d * 64;
					coords[nbPts * 4 + 2] += d * 64;
					if (j == 2) {
						coords[nbPts * 4 - 4] += d * 64;
						coords[nbPts * 4 + 2 - 4] += d * 64;
					}
				} else {
					coords[nbPts * 4] += -d * 64;
					coords[nbPts * 4 + 2] += -d * 64;
					if (j == 2) {
						coords[nbPts * 4 - 4] += -d * 64;
						coords[nbPts * 4 + 2 - 4] += -d * 64;
					}
				}

			}

			// Within a run of code-0 steps, a point higher in coordsSs than both neighbours moves
			// 64 down in U, and one lower than both moves 64 up. coordsSs must reach index
			// nbPts+1.
			if ((i > 1 && i < params.length - 1) && params[i - 1] == 0
					&& params[i] == 0) {
				if (coordsSs[nbPts] > coordsSs[nbPts - 1] && coordsSs[nbPts + 1] < coordsSs[nbPts]) {
					coords[nbPts * 4] += -64;
					coords[nbPts * 4 + 2] += -64;
				} else if (coordsSs[nbPts] < coordsSs[nbPts - 1]
						&& coordsSs[nbPts + 1] > coordsSs[nbPts]) {
					coords[nbPts * 4] += +64;
					coords[nbPts * 4 + 2] += +64;
				}
			}

			nbPts++;
			// i1 is the first vertex of the current point pair. The skip codes advance it by one
			// point (2) or two points (4), just as codes 0 and 2 do.
			if (params[i] == Y0) {
				i1 += 2;
			} else if (params[i] == 3) {
				i1 += 4;
			} else if (params[i] == 0) {
				// Two triangles join the point pair at i1 with the next pair; code 2 instead makes a
				// flat face at the section start from the first vertices of four points in a row.
				indices[j1] = (short) (i1 + 1);
				j1++;
				indices[j1] = (short) (i1 + 2);
				j1++;
				indices[j1] = (short) (i1 + 0);
				j1++;
				indices[j1] = (short) (i1 + 2);
				j1++;
				indices[j1] = (short) (i1 + 1);
				j1++;
				indices[j1] = (short) (i1 + 3);
				j1++;
				i1 += 2;
			} else if (params[i] == 2) {
				indices[j1] = (short) (i1 + 2);
				j1++;
				indices[j1] = (short) (i1 + 4);
				j1++;
				indices[j1] = (short) (i1 + 0);
				j1++;
				indices[j1] = (short) (i1 + 4);
				j1++;
				indices[j1] = (short) (i1 + 2);
				j1++;
				indices[j1] = (short) (i1 + 6);
				j1++;
				i1 += 4;
			}
		}

		SectionType st = new SectionType(nbPoints, coordsX, coordsY, indices,
				coords);
		st.setFog(fogColor);
		st.typeY = typeY;
		return st;
	}
}
