/*
 * Builds nine fixed track cross-sections for level 1 from literal arrays, each through the
 * inherited buildST, and stores them in public static fields. The fields stay null until init
 * runs, and each init call replaces all nine with newly built sections. The six piste sections get
 * the shared blue colour array. The three tunnel sections get an all-zero colour, with black
 * diffuse and specular assigned after buildST returns.
 */
package net.brironix.turbofly.levels;

import net.brironix.turbofly.models.tracks.SectionType;
import net.brironix.turbofly.models.tracks.SectionTypesBuilder;

/**
 * Builds the track section shapes for this level. In each section, v and w are the cross-section
 * point coordinates; coordsSs, realTransarency and parts hold further data for each point and are
 * passed to buildST together with a colour.
 */
public class Level1 extends SectionTypesBuilder {
	/**
	 * All nine fields are null until init assigns them, so reading one earlier yields null.
	 */
	public static SectionType	l1piste1		= null;
	public static SectionType	l1piste1A		= null;
	public static SectionType	l1piste1A2		= null;
	public static SectionType	l1piste1A3		= null;
	public static SectionType	l1piste2		= null;
	public static SectionType	l1piste2M		= null;
	public static SectionType	l1tunnelMiddle1	= null;
	public static SectionType	l1tunnelMiddle2	= null;
	public static SectionType	l1tunnelDebut	= null;

	/**
	 * Points 0 to 20 run from v 0.0 round through w -2.8 between v 2.5 and -2.5 and back to v 0.0.
	 * The later points add side pieces out to v ±9.0 and down to w -6.0.
	 */
	private static SectionType getDebutTunnel() {
		double[] v = { 0.0, 2.5, 3.0, 3.5, 3.9, 3.9, 3.3, 2.5,
				2.5, 1.5, 0.0, -1.5, -2.5, -2.5, -3.3, -3.9, -3.9, -3.5, -3.0, -2.5,
				0.0, 
				-7.5, -9.0, 7.5, 9.0, 
				-5.0, -7.5, -4.56, -2.5, 4.56, 2.5, 5.0, 7.5,
				-9.0, -9.0, 9.0, 9.0, };
		double[] w = { 0.0,
				0.0, 0.0, -0.9, -0.9, -0.9, -1.9, -2.8,
				-2.8, -2.8, -2.8, -2.8, -2.8, -2.8, -1.9, -0.9, -0.9, -0.9, 0.0,
				0.0, 0.0,
				-2.8, -4.5, -2.8, -4.5, 
				0.0, -2.8, 0.0, -2.8, 0.0, -2.8, 0.0, -2.8,
				-4.5, -6.0, -4.5, -6.0, };
		int[] coordsSs = { 0, 1, 2, 3, 4, 6, 7, 8,
				6, 7, 6, 7, 6, 8, 7, 6, 4, 3, 2, 1,
				0,
				4, 4, 5, 5,
				4, 4, 5, 5, 4, 4, 5, 5,
				10, 10, 12, 12, };

		// the added side pieces alternate between transparent and opaque
		float[] realTransarency = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f,
				1.0f, 0.0f, 1.0f, 0.0f,
				1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f,
				1.0f, 0.0f, 1.0f, 0.0f, };

		int[] parts = { 0, 0, 0, 0, 1, 0, 0, 1,
				0, 0, 0, 0, 1, 0, 0, 1,
				0, 0, 0, 0, 1,
				2, 3, 2, 3, 2, 3, 2, 3, };

		SectionType seType = buildST(v, w, coordsSs, realTransarency, parts,
				new float[] { 0, 0, 0, 0 });
		seType.diffuse = SectionType.black;
		seType.specular = SectionType.black;
		return seType;
	}

	/**
	 * The first twenty points form a profile symmetric in v, where index i mirrors index 19 - i:
	 * (2.5, 0.0) pairs with (-2.5, 0.0), and x22 = 9.0 pairs with -x22. The last eight points are
	 * four pairs that share a v, two on each side.
	 */
	private static SectionType getL1Piste1() {
		double x21 = 8.5;
		double x22 = 9.0;
		double x1 = 5.5;
		double x2 = 7.5;
		double[] v = { 0, 2.5, 3.0, 3.5, 3.9, 3.9, 5.0,
				x22, x21, x21, -x21, -x21, -x22,
				-5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0,
				x1, x1, x2, x2,  -8.0, -8.0, -6.0, -6.0,};
		double[] w = { 0.0, 0.0, 0.0, -0.9, -0.9, -0.5, 0.0,
				-4.5, -4.5, -5.5, -5.5, -4.5, -4.5,
				0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0,  -1, -5.5, -1, -5.5, -2, -6.5, -2, -6.5,};
		int[] coordsSs = { 0, 1, 2, 3, 4, 5, 6,
				5, 4, 3, 3, 4, 5,
				6, 5, 4, 3, 2, 1, 0,
				9, 9, 10, 10, 8, 8, 9, 9, };

		// In each side pair the shallower point is opaque and the deeper one is transparent, e.g.
		// (5.5, -1) gets 1.0 and (5.5, -5.5) gets 0.0.
		float[] realTransarency = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, };

		int[] parts = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				2, 3, 2, 3, };
	
		return buildST(v, w, coordsSs, realTransarency, parts, blue);
	}

	/**
	 * Same twenty-point profile as getL1Piste1. Only the side pairs change: the right ones move to
	 * v 6.0 and 8.0 spanning w -1.5 to -6.0 with columns 8 and 9, and the left ones to -6.5 and
	 * -4.5 spanning -0.5 to -5.
	 */
	private static SectionType getL1Piste1A() {
		double x21 = 8.5;
		double x22 = 9.0;
		double x1 = 6.0;
		double x2 = 8.0;
		double[] v = { 0, 2.5, 3.0, 3.5, 3.9, 3.9, 5.0,
				x22, x21, x21, -x21, -x21, -x22,
				-5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0,
				x1, x1, x2, x2,  -6.5, -6.5, -4.5, -4.5,};
		double[] w = { 0.0, 0.0, 0.0, -0.9, -0.9, -0.5, 0.0,
				-4.5, -4.5, -5.5, -5.5, -4.5, -4.5,
				0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0, -1.5, -6.0, -1.5, -6.0, -0.5, -5, -0.5, -5,};
		int[] coordsSs = { 0, 1, 2, 3, 4, 5, 6,
				5, 4, 3, 3, 4, 5,
				6, 5, 4, 3, 2, 1, 0,
				8, 8, 9, 9, 8, 8, 9, 9, };

		float[] realTransarency = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, };

		int[] parts = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				2, 3, 2, 3, };
	
		return buildST(v, w, coordsSs, realTransarency, parts, blue);
	}

	/**
	 * The side pairs mirror each other in v, from x1 = 5.0 and x2 = 7.0 on the right to -7.0 and
	 * -5.0 on the left. The right pairs span w -1 to -5.5 and the left pairs -1 to -4.5.
	 */
	private static SectionType getL1Piste1A2() {
		double x21 = 8.5;
		double x22 = 9.0;
		double x1 = 5.0;
		double x2 = 7.0;
		double[] v = { 0, 2.5, 3.0, 3.5, 3.9, 3.9, 5.0,
				x22, x21, x21, -x21, -x21, -x22,
				-5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0,
				x1, x1, x2, x2,  -x2, -x2, -x1, -x1,};
		double[] w = { 0.0, 0.0, 0.0, -0.9, -0.9, -0.5, 0.0,
				-4.5, -4.5, -5.5, -5.5, -4.5, -4.5,
				0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0, -1, -5.5, -1, -5.5, -1, -4.5, -1, -4.5,};
		int[] coordsSs = { 0, 1, 2, 3, 4, 5, 6,
				5, 4, 3, 3, 4, 5,
				6, 5, 4, 3, 2, 1, 0,
				8, 8, 9, 9, 9, 9, 10, 10, };

		float[] realTransarency = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, };

		int[] parts = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				2, 3, 2, 3, };
	
		return buildST(v, w, coordsSs, realTransarency, parts, blue);
	}

	private static SectionType getL1Piste1A3() {
		double x21 = 8.5;
		double x22 = 9.0;
		double x1 = 4.0;
		double x2 = 6.0;
		double[] v = { 0.0, 2.5, 3.0, 3.5, 3.9, 3.9, 5.0,
				x22, x21, x21, -x21, -x21, -x22,
				-5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0,
				x1, x1, x2, x2,  -x2 - 3, -x2 - 3, -x1 - 3, -x1 - 3,};
		double[] w = { 0.0, 0.0, 0.0, -0.9, -0.9, -0.5, 0.0,
				-4.5, -4.5, -5.5, -5.5, -4.5, -4.5,
				0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0, -0.5, -3.5, -0.5, -3.5, -2.0, -7, -2, -7 ,};
		int[] coordsSs = { 0, 1, 2, 3, 4, 5, 6,
				5, 4, 3, 3, 4, 5,
				6, 5, 4, 3, 2, 1, 0,
				9, 9, 10, 10, 9, 9, 10, 10, };

		float[] realTransarency = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, };

		int[] parts = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				2, 3, 2, 3, };
	
		return buildST(v, w, coordsSs, realTransarency, parts, blue);
	}

	/**
	 * A single array object passed as the colour to all six piste builders, with alpha 1.0. It is
	 * public and mutable, so a write to it changes what every later buildST call receives. It is
	 * declared below the methods that use it, which is fine: static initialisers run at class
	 * initialisation, before init can execute.
	 */
	public static float[]	blue	= new float[] { 0.99215686f, 0.60784316f, 0.34509805f,
			1.0f						};

	/**
	 * Asymmetric profile: the right side climbs from (3.9, -0.9) through (3.9, -3.0) to (4.4,
	 * -4.0). The left side jumps out to (-8.0, -4.5) and then returns through (-5.0, 0.0).
	 */
	private static SectionType getL1Piste2() {
		double[] v = { 0, 2.5, 3.0, 3.5, 3.9, 3.9, 3.9, 4.4,
				-8.0, -5.0, -3.9, -3.9, -3.5, -3.0, -2.5, 0.0,};
		double[] w = { 0, 0.0, 0.0, -0.9, -0.9, -0.9, -3.0, -4.0,
				-4.5, 0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0,};
		// Texture columns (U = coordsSs/16) need not follow the points in order, such as 12 and 13
		// straight after 4.
		int[] coordsSs = { 0, 1, 2, 3, 4, 12, 13, 12,
				5, 6, 5, 4, 3, 2, 1, 0, };

		float[] realTransarency = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, };

		int[] parts = { 0, 0, 0, 0, 1, 0, 0, 1,
				0, 0, 0, 0, 0, 0, 0, 1, };
		
		return buildST(v, w, coordsSs, realTransarency, parts, blue);
	}

	private static SectionType getL1Piste2M() {
		double[] v = {
				0, 2.5, 3.0, 3.0, 3.5, 3.9, 3.9, 3.9,
				0, -2.9, -3.9,
				-8.0, -5.0, -3.9, -3.9, -3.5, -3.0, -3.0, -2.5, 0.0,
				-3.9, -3.4, 4.4, 4.4, -4.9, -3.9, -3.9, -2.9,

		};
		// Points 7 to 9 make a flat run at w -3.0 from v 3.9 to -2.9 before the left side starts
		// at (-3.9, 0.0).
		double[] w = {
				0.0, 0.0, 0.0, 0.0, -0.9, -0.9, -0.9, -3.0,
				-3.0, -3.0, 0.0,
				-4.5, 0.0, -0.5, -0.9, -0.9, 0.0, 0.0, 0.0, 0.0,
				-2.99, -4.0, -2.99, -4.0, 0.0, -2.99, 0.0, -2.99,
		};
		int[] coordsSs = new int[] { 16, 15, 14, 2, 3, 4, 12, 13, 14, 13, 14, 5, 6, 5,
				4, 3, 2, 14, 15, 16, 13, 13, 14, 14, 13, 13, 14, 14

		};

		// In each of the four extra pairs, the point at w -2.99 is opaque and its partner at w
		// -4.0 or 0.0 is transparent. The last two pairs list the w -2.99 point second, so they
		// read 0, 1.
		float[] realTransarency = {
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
		};

		int[] parts = { 0, 0, 1, 0, 0, 1,
				0, 0, 0, 0, 1, 0,
				0, 0, 0, 0, 1, 0,
				0, 1, 2, 3, 2, 3, };

		SectionType seType = buildST(v, w, coordsSs, realTransarency, parts, blue);
		// These assignments come after buildST, so they replace the diffuse and specular of the
		// returned section.
		seType.diffuse = SectionType.graydiffuse;
		seType.specular = SectionType.black;
		return seType;
	}

	private static SectionType getTunelMiddle1() {
		double[] v = { 0, 2.5, 3.0, 3.0, 3.5, 3.9, 3.9, 3.3,
				2.5, 2.5, 1.5, 0.0, -1.5, -2.5, -2.5, -3.3,
				-3.9, -3.9, -3.5, -3.0, -3.0, -2.5, 0.0,};
		double[] w = { 0, 0.0, 0.0, 0.0, -0.9, -0.9, -0.9, -1.9,
				-2.8, -2.8, -2.8, -2.8, -2.8, -2.8, -2.8, -1.9,
				-0.9, -0.9, -0.9, 0.0, 0.0, 0.0, 0.0,};
		// The columns start and end with 16, 15, 14 and alternate 6, 7 around the ring.
		int[] coordsSs = new int[] { 16, 15, 14, 2, 3, 4, 6, 7,
				6, 7, 6, 7, 6, 7, 6, 7,
				6, 4, 3, 2, 14,
				15, 16,};
		int[] parts = { 0, 0, 1, 0, 0, 1, 0, 0,
				1, 0, 0, 0, 0, 1, 0, 0,
				1, 0, 0, 1, 0,
				0, 1, };

		// Sized from coordsSs, so each of the 23 points is opaque without a literal array.
		float[] realTransarency = new float[coordsSs.length];
		for (int a = 0; a < realTransarency.length; a++)
			realTransarency[a] = 1;
		SectionType sT = buildST(v, w, coordsSs, realTransarency, parts, new float[] {
				0, 0, 0, 0, });
		sT.diffuse = SectionType.black;
		sT.specular = SectionType.black;
		return sT;
	}

	/**
	 * Same ring as tunnelMiddle1, with different texture columns and a white ambient light set on
	 * top of it.
	 */
	private static SectionType getTunelMiddle2() {
		double[] v = { 0, 2.5, 3.0, 3.0, 3.5, 3.9, 3.9, 3.3,
				2.5, 2.5, 1.5, 0.0, -1.5, -2.5, -2.5, -3.3,
				-3.9, -3.9, -3.5, -3.0, -3.0, -2.5, 0.0,};
		double[] w = { 0, 0.0, 0.0, 0.0, -0.9, -0.9, -0.9, -1.9,
				-2.8, -2.8, -2.8, -2.8, -2.8, -2.8, -2.8, -1.9,
				-0.9, -0.9, -0.9, 0.0, 0.0, 0.0, 0.0,};
		// Compared with tunnelMiddle1, the ends use columns 0, 1, 2 instead of 16, 15, 14, and the
		// ring alternates 7, 8 instead of 6, 7; v, w and parts are identical.
		int[] coordsSs = new int[] { 0, 1, 2, 2, 3, 4, 7, 8,
				7, 8, 7, 8, 7, 8, 7, 8,
				7, 4, 3, 2, 2,
				1, 0,};
		int[] parts = { 0, 0, 1, 0, 0, 1, 0, 0,
				1, 0, 0, 0, 0, 1, 0, 0,
				1, 0, 0, 1, 0,
				0, 1, };

		float[] realTransarency = new float[coordsSs.length];
		for (int a = 0; a < realTransarency.length; a++)
			realTransarency[a] = 1;
		SectionType sT = buildST(v, w, coordsSs, realTransarency, parts, new float[] {
				0, 0, 0, 0, });
		sT.diffuse = SectionType.black;
		sT.specular = SectionType.black;
		sT.ambient = SectionType.whiteambient;
		return sT;
	}

	/**
	 * Must run before any of the public fields is read. The order of the calls does not matter,
	 * because each builder uses only its own literals and the static blue array.
	 */
	public static void init() {
		l1piste1 = getL1Piste1();
		l1piste1A = getL1Piste1A();
		l1piste1A2 = getL1Piste1A2();
		l1piste1A3 = getL1Piste1A3();
		l1piste2 = getL1Piste2();
		l1piste2M = getL1Piste2M();
		l1tunnelMiddle1 = getTunelMiddle1();
		l1tunnelMiddle2 = getTunelMiddle2();
		l1tunnelDebut = getDebutTunnel();

	}

}
