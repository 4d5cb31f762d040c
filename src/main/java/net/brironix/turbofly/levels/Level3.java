/*
 * Level3 builds four SectionType track profiles and keeps them in public static fields. Each
 * private builder lists outline points as parallel arrays: xs and ys give coordinates, and side,
 * curv and part give a value for each point. It passes them with the shared blue colour to the
 * inherited buildST. init must run before the fields are read.
 */
package net.brironix.turbofly.levels;

import net.brironix.turbofly.Constants;
import net.brironix.turbofly.models.tracks.SectionType;
import net.brironix.turbofly.models.tracks.SectionTypesBuilder;

public class Level3 extends SectionTypesBuilder {

	/**
	 * All four fields stay null until init() assigns them, so any read before then sees null.
	 */
	public static SectionType l3piste1 = null;
	public static SectionType l3piste2 = null;
	public static SectionType l3piste2O = null;
	public static SectionType l3piste1A = null;
	
	/**
	 * Read once at class initialisation, so it is already set when init() calls the builders.
	 */
	public static float[] blue = Constants.blue3;
	
	/**
	 * The outline is mirrored about x=0: it runs from the origin right to x=3.1, up to y=2.0,
	 * across, and back down the left side to the origin.
	 */
	private static SectionType getL3Piste1(){
		
		double[] xs={0,2.0,3.0,3.1,3.1,3.0,2.5,0,0, -2.5, -3.0, -3.1, -3.1, -3.0, -2.0, 0};
		double[] ys={0,0.0,-0.1,0.4,1.0,1.2,2.0,2.0,2.0,2.0, 1.2, 1.0, 0.4, -0.1,0.0,0};
		int[] side={0,  1,  2 , 3 ,4,  5,  4,  5,  5,  4,  5,  4,  3,   2,  1, 0};
		float[] curv={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		int[] part={0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,1};
		
		return buildST(xs, ys, side, curv, part, blue);
	}
	
	/**
	 * Repeats the sixteen points of getL3Piste1 and then adds eight corner points near y=2.0, 1.2
	 * and -0.1, where curv alternates 0 and 1.
	 */
	private static SectionType getL3Piste1A(){
		
		double[] xs={0,2.0,3.0,3.1,3.1,3.0,2.5,0,0, -2.5, -3.0, -3.1, -3.1, -3.0, -2.0, 0, -2.5, -3.1, 2.5, 3.1, -3.1, -3.05, 3.1, 3.05};
		double[] ys={0,0.0,-0.1,0.4,1.0,1.2,2.0,2.0,2.0,2.0, 1.2, 1.0, 0.4, -0.1,0.0,0, 2.0, 1.2, 2.0, 1.2, 1.2, -0.1, 1.2, -0.1};
		int[] side={ 0, 1,  2 , 3 ,4,  5,  4,  5,  5,  4,  5,  4,  3,  2,  1, 0, 4, 4, 5, 5, 3, 3, 4, 4};
		float[] curv={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,0,1,0,1,0,1,0,1};
		int[] part={0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,1,2,3,2,3};
		
		return buildST(xs, ys, side, curv, part, blue);
	}
	
	private static SectionType getL3Piste2(){
		double[] xs={0,2.0,3.0,3.1,3.1,2.5, -2.5, -3.0, -3.1, -3.1, -3.0, -2.0, 0, 0,-3.5,-5.5,-3.5, 3.5, 5.5, 3.5, 0, 3.7, 5.7,    3.7, -3.7, -5.7, -3.7,  5.5, 3.5,  5.7, 3.7, -5.7, -3.7, -5.5, -3.5, -3.7, -3.7, 3.7, 3.7, -5.5, -3.5, -5.7, -3.7,   5.7, 3.7, 5.5, 3.5};
		double[] ys={0,0.0,-0.1,0.4,1.0,2.0,2.0, 1.2,1.0,0.4,-0.1, 0.0,0.0,-3.0,-3.0,  0,  3.0, 3.0, 0.0, -3.0, -3.0,   -3.2, 0.0, 3.2, 3.2,       0,  -3.2,     0,   -3.0,    0,  -3.2,    0,    -3.2,   0,    -3.0, -3.0, -3.2, -3.0, -3.2, 0.0, 3.0, 0.0,      3.2, 0.0,  3.2,  0.0,  3.0};
		int[] side={0,  1,  2 , 3 , 4, 5,  4,  5,  4,3,2,1,0,  3,  4,  5,  4,   3,   4,  5,  4,  5,  4,  3,  4,    5,  4,   4,  4,  5,  5,   4,   4,   5, 5, 4, 4,   5, 5, 4, 4,  5, 5, 4,   4,  5, 5};
		float[] curv={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1};
		int[] part={0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,1,0,0,0,0,0,1,2,3,2,3,2,3,2,3,2,3};
		
		return buildST(xs, ys, side, curv, part, blue);
	}
	
	/**
	 * Lists the corner (±3.0, -0.1) twice, so the lower side values 14 to 16 and the upper values
	 * 2 to 5 meet at the same coordinate.
	 */
	private static SectionType getL3Piste2O(){
		double[] xs={0,2.0,3.0,3.0,3.1,3.1,3.0,2.5,0,0, -2.5, -3.0, -3.1, -3.1, -3.0, -3.0, -2.0, 0};
		double[] ys={0,0.0,-0.1,-0.1,0.4,1.0,1.2,2.0,2.0,2.0, 2.0, 1.2, 1.0, 0.4, -0.1, -0.1, 0.0,0};
		int[] side={16, 15, 14, 2 , 3,  4,  5,  4,  5,  5,  4,  5,  4,  3,  2,  14, 15, 16};
		int[] part={0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1};
		float[] curv={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		SectionType space= buildST(xs, ys, side, curv, part, blue);
		// Set after buildST, so these replace whatever colouring buildST derived from blue.
		space.diffuse = SectionType.graydiffuse;
		space.specular = SectionType.black;
		return space;
	}
	
	
	/**
	 * Each call builds new objects and replaces the previous ones in the fields.
	 */
	public static void init(){
	
		l3piste1 = getL3Piste1();
		l3piste2 = getL3Piste2();
		l3piste2O = getL3Piste2O(); 
		l3piste1A = getL3Piste1A(); 
	}
}
