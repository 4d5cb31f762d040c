/*
 * Builds the cross-section shapes of a set of track sections. Each private builder fills arrays of
 * x and y point coordinates, per-point type codes, per-point face values and a laser array, then
 * passes them with a colour array to the inherited buildST and returns the resulting SectionType.
 * init runs every builder once and stores the results in the public static fields, which stay null
 * until init has been called. The tunnel builders then override lighting colours on the returned
 * object, while the other builders return buildST's result untouched. The float arrays at the end
 * are RGBA colours with alpha 1.0, assigned during class initialization, before any static method
 * such as init can run.
 */
package net.brironix.turbofly.levels;

import net.brironix.turbofly.models.tracks.SectionType;
import net.brironix.turbofly.models.tracks.SectionTypesBuilder;

public class Level5 extends SectionTypesBuilder {

	/**
	 * Each of these fields is null until init assigns it, so code that reads one before init gets
	 * null.
	 */
	public static SectionType l5piste1 = null;
	public static SectionType l5piste1A = null;
	public static SectionType l5piste1A2 = null;
	public static SectionType l5piste2 = null;
	public static SectionType l5piste2M = null;
	public static SectionType l5tunnelMiddle1 = null;
	public static SectionType l5tunnelMiddle2 = null;
	public static SectionType l5tunnelDebut = null;
	public static SectionType l5piste3 = null;
	public static SectionType l5piste3Debut = null;
	public static SectionType l5piste4 = null;
	public static SectionType l5piste4Debut = null;
	
	/**
	 * Builds a tunnel section. Points 0 to 20 trace an outline from (0.0, 0.0) back to (0.0, 0.0),
	 * and points 21 to 32 are six extra two-point pairs, for example 21 and 22 at (-10.0, -3.8)
	 * and (-7.0, -6.5).
	 */
	private static SectionType getDebutTunnel() {
		double[] posX = {
			  0.0, 2.5, 3.0, 3.5, 3.9, 3.9, 3.7, 2.5, 2.5, 1.5, 
			  0.0, -1.5, -2.5, -2.5, -3.7, -3.9, -3.9, -3.5, -3.0, -2.5,
			  0.0,
			  -10.0, -7.0, 10.0, 7.0,
			  -20.0, -20.0, 
			  -4.2, -2.0, 4.2, 2.0,
			  20.0, 20.0};			
			 
		double[] posY = {
			  0.0, 0.0, 0.0, -0.6, -0.6, -0.6, -2.3, -3.8, -3.8, -4.2, 
			  -4.3, -4.2, -3.8, -3.8, -2.3, -0.6,-0.6,-0.6,0.0,0.0,
			  0.0,
			  -3.8, -6.5, -3.8, -6.5,
			  -3.0, -6.0,
			  0.0, -3.9, 0.0, -3.9,
			  -3.0, -6.0
			};
		
		// type is sized from posX, so both arrays have 33 entries; every index from 0 to 32 is
		// then set by hand.
		int type[] = new int[posX.length];
		
		// Indices 0 to 4 get codes 0 to 4 and indices 16 to 20 get 4 down to 0, so both ends of
		// the outline carry the same codes in reverse; codes 7 and 6 alternate between them.
		type[0] = 0;
		type[1] = 1;
		type[2] = 2;
		type[3] = 3;
		type[4] = 4;
		type[5] = 7;
		type[6] = 6;
		type[7] = 7;
		type[8] = 6;
		type[9] = 7;
		type[10] = 6;
		type[11] = 7;
		type[12] = 6;
		type[13] = 7;
		type[14] = 6;
		type[15] = 7;

		type[16] = 4;
		type[17] = 3;
		type[18] = 2;
		type[19] = 1;
		type[20] = 0;
		type[21] = 6;

		type[22] = 6;

		// The extra pairs from 23 to 32 use codes 5 and 6 two at a time, while 21 and 22 both take
		// 6.
		type[23] = 5;
		type[24] = 5;
		type[25] = 6;
		type[26] = 6;
		type[27] = 5;
		type[28] = 5;
		type[29] = 6;
		type[30] = 6;
		type[31] = 5;
		type[32] = 5;
		
		
		// A new float array starts at 0.0F, so the loop is what gives every point the face value
		// 1.0.
		float[] facesA = new float[type.length];

		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}

		// From index 21 on, face values go 1.0 then 0.0, so in each extra pair the first point
		// keeps 1.0 and the second gets 0.0; index 21 keeps the loop's 1.0.
		facesA[22] = 0.0F;
		facesA[31] = facesA[29] = facesA[27] = facesA[25] = facesA[23] = 1.0F;
		facesA[32] = facesA[30] = facesA[28] = facesA[26] = facesA[24] = 0.0F;

		
		// lasers has its own length of 27 rather than posX.length; only the indices set below are
		// nonzero, and every other entry stays 0.
		int lasers[] = new int[27];
			
		lasers[4] = lasers[7] = lasers[12] = lasers[15] = lasers[20] = 1;
		// Indices 21 to 26 alternate between 2 and 3.
		lasers[21] = 2;
		lasers[22] = 3;
		lasers[23] = 2;
		lasers[24] = 3;
		lasers[25] = 2;
		lasers[26] = 3;

		// The unqualified black is this class's black field, passed as buildST's colour; the two
		// lines after it then set the returned object's diffuse and specular fields to
		// SectionType.black.
		SectionType ret = buildST(posX,posY,type,facesA,lasers,black);
		ret.diffuse =  SectionType.black;
		ret.specular =  SectionType.black;
		return ret;		
					
	}

	
	/**
	 * Builds a tunnel section of 23 points from (0.0, 0.0) back to (0.0, 0.0), with no extra
	 * pairs. Its x values mirror in sign around the middle point 11 at (0.0, -4.3); for example,
	 * point 7 is (3.7, -2.3) and point 15 is (-3.7, -2.3).
	 */
	private static SectionType getTunelMiddle1() {
		double[] posX = {
			  0.0, 2.5, 3.0, 3.0, 3.5, 3.9, 3.9, 3.7, 2.5, 2.5, 1.5, 
			  0.0, -1.5, -2.5, -2.5, -3.7, -3.9, -3.9, -3.5,-3.0,-3.0,
			  -2.5,
			  0.0
			};			
			 
		double[] posY = {
			  0.0, 0.0, 0.0, 0.0, -0.6, -0.6, -0.6, -2.3, -3.8, -3.8, -4.2, 
			  -4.3, -4.2, -3.8, -3.8, -2.3, -0.6,-0.6,-0.6,0.0,0.0,
			  0.0,
			  0.0
			};
		
		int type[] = new int[posX.length];
		
		type[0] = 0;
		type[1] = 1;
		type[2] = 2;
		type[3] = 2;
		type[4] = 3;
		type[5] = 4;
		// Indices 6 to 16 alternate codes 6 and 7; getTunelMiddle2 puts 7 and 8 in the same
		// places.
		type[6] = 6;
		type[7] = 7;
		type[8] = 6;
		type[9] = 7;
		type[10] = 6;
		type[11] = 7;
		type[12] = 6;
		type[13] = 7;
		type[14] = 6;
		type[15] = 7;
		type[16] = 6;

		type[17] = 4;
		type[18] = 3;
		type[19] = 2;
		type[20] = 2;
		type[21] = 1;
		type[22] = 0;		
		
		
		float[] facesA = new float[type.length];

		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}

		// Here lasers is sized to the point count, so each laser entry matches a point index;
		// seven points get 1, the last being the closing point 22.
		int lasers[] = new int[type.length];
		lasers[2] = lasers[5] = lasers[8] = lasers[13] = lasers[16] = lasers[19] = lasers[22] = 1;
		
		SectionType ret = buildST(posX,posY,type,facesA,lasers,black);
		ret.diffuse =  SectionType.black;
		ret.specular =  SectionType.black;
		return ret;
	}

	
	/**
	 * Uses the same points, face values and lasers as getTunelMiddle1. It differs only in the type
	 * codes at indices 6 to 16 and in also setting the ambient colour.
	 */
	private static SectionType getTunelMiddle2() {
		double[] posX = {
			  0.0, 2.5, 3.0, 3.0, 3.5, 3.9, 3.9, 3.7, 2.5, 2.5, 1.5, 
			  0.0, -1.5, -2.5, -2.5, -3.7, -3.9, -3.9, -3.5,-3.0,-3.0,
			  -2.5,
			  0.0
			};			
			 
		double[] posY = {
			  0.0, 0.0, 0.0, 0.0, -0.6, -0.6, -0.6, -2.3, -3.8, -3.8, -4.2, 
			  -4.3, -4.2, -3.8, -3.8, -2.3, -0.6,-0.6,-0.6,0.0,0.0,
			  0.0,
			  0.0
			};
		
		int type[] = new int[posX.length];
		
		type[0] = 0;
		type[1] = 1;
		type[2] = 2;
		type[3] = 2;
		type[4] = 3;
		type[5] = 4;
		type[6] = 7;
		type[7] = 8;
		type[8] = 7;
		type[9] = 8;
		type[10] = 7;
		type[11] = 8;
		type[12] = 7;
		type[13] = 8;
		type[14] = 7;
		type[15] = 8;
		type[16] = 7;

		type[17] = 4;
		type[18] = 3;
		type[19] = 2;
		type[20] = 2;
		type[21] = 1;
		type[22] = 0;		
		
		
		float[] facesA = new float[type.length];

		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}

		int lasers[] = new int[type.length];
		lasers[2] = lasers[5] = lasers[8] = lasers[13] = lasers[16] = lasers[19] = lasers[22] = 1;
		
		SectionType ret = buildST(posX,posY,type,facesA,lasers,black);
		ret.diffuse =  SectionType.black;
		ret.specular =  SectionType.black;
		// Only this tunnel builder sets ambient; the other two leave ambient as buildST returned
		// it.
		ret.ambient =   SectionType.whiteambient;
		return ret;
	}
	
	
	/**
	 * Builds a 24-point section mirrored in x: point i and point 23 - i have the same y and
	 * opposite x. For example, point 9 is (20.0, -3.5) and point 14 is (-20.0, -3.5).
	 */
	private static SectionType getl5Piste1() {		
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0, 
				  3.5, 3.9, 
				  3.9, 5.0, 
				  12.0, 16.0,
				  20.0, 20.0, 
				  20.0, -20.0, 
				  -20.0, -20.0,
				  -16.0, -12.0,  				
				  -5.0, -3.9,
				  -3.9,  -3.5, 
				  -3.0, -2.5,
				  0.0  
		};		 
		double[] posY = {0.0,
				  0.0, 0.0, 
				  -0.6, -0.6, 
				  -0.5, -0.5,
				  -1.5, -3.0, 
				  -3.5, -3.5, 
				  -6.5, -6.5,
				  -3.5, -3.5, 
				  -3.0, -1.5, 
				  -0.5, -0.5,
				  -0.6, -0.6,
				  0.0, 0.0,
				  0.0
		};
		// The codes follow the same mirror, with type[i] equal to type[23 - i], and codes 15 and
		// 16 sit on points 10 to 13 at x = ±20.0.
		int type[] = {0, 1, 2, 3, 4, 5, 6, 5, 4, 5,   15,16,16,15,   5,4,5,6,5,4,3,2,1,0};
		// The laser value 1 marks points 9, 11 and 13 and the closing point 23; every other entry
		// stays 0.
		int lasers[] = new int[24];
		lasers[9] = 1;
		lasers[11] = 1;
		lasers[13] = 1;
		lasers[23] = 1;

		float[] facesA = {1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F
		};
		
		return buildST(posX, posY, type, facesA,lasers,blue);
	}
	
	/**
	 * This is the Piste1 outline (points 0..23) followed by eight 2-point pairs (24..39). Each
	 * pair uses face values 1,0 in facesA.
	 */
	private static SectionType getl5Piste1A() {		
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0,      //1
				  3.5, 3.9,    //2
				  3.9, 5.0,    //3
				  12.0, 16.0,   //4
				  20.0, 20.0,   //5
				  20.0, -20.0,  //6
				  -20.0, -20.0, //7
				  -16.0, -12.0, //8
				  -5.0, -3.9,   //9
				  -3.9,  -3.5,  //10
				  -3.0, -2.5,   //11
				  0.0  ,        //12
				  12.5, 12.5,   //13
				  16.0, 16.0,   //14
				  4.5, 4.5,     //15
				  6.0, 6.0,     //16
				  -12.0, -12.0, //17
				  -9.0, -9.0,   //18
				  -8.0, -8.0,   //19
				  -6.0, -6.0    //20
		};
		
		// Each trailing pair shares one x, so its two y values give a vertical span; for example,
		// pair 13 runs from (12.5, -2.5) to (12.5, -7.0).
		double[] posY = {0.0,
				  0.0, 0.0,     //1
				  -0.6, -0.6,   //2
				  -0.5, -0.5,   //3
				  -1.5, -3.0,   //4
				  -3.5, -3.5,   //5
				  -6.5, -6.5,   //6
				  -3.5, -3.5,   //7
				  -3.0, -1.5,   //8
				  -0.5, -0.5,   //9
				  -0.6, -0.6,   //10
				  0.0, 0.0,     //11
				  0.0,          //12
				  -2.5, -7.0,   //13
				  -2.5, -7.0,   //14
				  -0.5, -2.0,   //15
			      -0.5, -2.0,   //16
				  -1.0, -6.0,   //17
			      -1.0, -6.0,   //18
				  -0.5, -3.0,   //19
			      -0.5, -3.0    //20
		};
		                                     
		// The outline codes repeat those of getl5Piste1. The pairs then use 14, 15, 10, 9, 14, 15,
		// 9 and 8, with the same code for both points of a pair.
		int type[] = {0,
				      1,2,
				      3,4, 
				      5,6,5,4,5,
				      15,16,16,15,
				      5,4,5,
				      6,5,4,3,2,1,0,
				      14,14,
				      15,15,
				      10,10,
				      9 ,9,
				      14,14,
				      15,15,
				      9 ,9,
				      8, 8
		};
		
		// lasers holds 32 entries while there are 40 points. Entries before 24 copy getl5Piste1,
		// and entries 24 to 31 alternate between 2 and 3.
		int lasers[] = new int[32];
		lasers[9] = 1;
		lasers[11] = 1;
		lasers[13] = 1;
		lasers[23] = 1;
		lasers[24] = 2;
		lasers[25] = 3;
		lasers[26] = 2;
		lasers[27] = 3;
		lasers[28] = 2;
		lasers[29] = 3;
		lasers[30] = 2;
		lasers[31] = 3;
		
		
		float[] facesA = {1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,	
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F
		};
		
		return buildST(posX, posY, type, facesA, lasers,blue);
	}
	
	/**
	 * Keeps the outline, laser values and face values of getl5Piste1A and moves only the eight
	 * trailing vertical pairs. For example, the first pair spans y -2.5 to -6.0 at x = -16.5, and
	 * the pairs take codes 8, 9 and 10.
	 */
	private static SectionType getl5Piste1A2() {
		
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0,      //1
				  3.5, 3.9,    //2
				  3.9, 5.0,    //3
				  12.0, 16.0,   //4
				  20.0, 20.0,   //5
				  20.0, -20.0,  //6
				  -20.0, -20.0, //7
				  -16.0, -12.0, //8
				  -5.0, -3.9,   //9
				  -3.9,  -3.5,  //10
				  -3.0, -2.5,   //11
				  0.0,        //12
				  -16.5, -16.5,   //13
				  -13.5, -13.5,   //14
				  -6.0, -6.0,   //15
				  -5.0, -5.0,     //16
				  9.5,9.5, 	// 17
				  11.0, 11.0, //18
				  5.0, 5.0,    //19
				  7.5, 7.5     //20
		};
		
		double[] posY = {0.0,
				  0.0, 0.0,     //1
				  -0.6, -0.6,   //2
				  -0.5, -0.5,   //3
				  -1.5, -3.0,   //4
				  -3.5, -3.5,   //5
				  -6.5, -6.5,   //6
				  -3.5, -3.5,   //7
				  -3.0, -1.5,   //8
				  -0.5, -0.5,   //9
				  -0.6, -0.6,   //10
				  0.0, 0.0,     //11
				  0.0,          //12
				  -2.5, -6.0,   //13
				  -2.5, -6.0,   //14
				  -0.5, -2.0,   //15
			      -0.5, -2.0,   //16
				  -1.0, -3.5,   //17
			      -1.0, -3.5,   //18
				  -0.5, -4.0,   //19
			      -0.5, -4.0   //20
		};
		                                     
		int type[] = {0,
				      1,2,
				      3,4, 
				      5,6,5,4,5,
				      15,16,16,15,
				      5,4,5,
				      6,5,4,3,2,1,0,
				      8,8,
				      9,9,
				      9,9,
				      10,10 ,
				      8,8,
				      9,9,
				      8, 8,
				      9, 9
		};
		
		int lasers[] = new int[32];
		lasers[9] = 1;
		lasers[11] = 1;
		lasers[13] = 1;
		lasers[23] = 1;
		lasers[24] = 2;
		lasers[25] = 3;
		lasers[26] = 2;
		lasers[27] = 3;
		lasers[28] = 2;
		lasers[29] = 3;
		lasers[30] = 2;
		lasers[31] = 3;
		
		
		float[] facesA = {1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,1.0F,
				  1.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,	
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F,
				  1.0F,0.0F
		};
		
		return buildST(posX, posY, type, facesA, lasers,blue);
	}
	
	/**
	 * Builds a 20-point section that shares the start from (0.0, 0.0) to (5.0, -0.5) and then
	 * drops into a narrow deep part between x = -4.5 and 5.5, reaching (-4.5, -11.0) at point 10.
	 * Unlike getl5Piste1, its x values are not mirrored.
	 */
	private static SectionType getl5Piste2() {
		
		double[] posX = {0.0,
				  2.5,3.0,      //1
				  3.5, 3.9,     //2
				  3.9, 5.0,     //3
				  5.5, 5.0,     //4
				  5.5, -4.5,    //5
				  -4.0, -4.5,   //6
				  -4.0, -3.9,   //7
				  -3.9,  -3.5,  //8
				  -3.0, -2.5,   //9
				  0.0
		};
		double[] posY = {0.0,
				  0.0, 0.0,     //1
				  -0.6, -0.6,   //2
				  -0.5, -0.5,   //3
				  -6.5, -9.0,   //4
				  -10.0, -11.0, //5
				  -10.0, -5.5,  //6
				  -0.5, -0.5,  //7
				  -0.6, -0.6,  //8
				  0.0, 0.0,    //9
				  0.0
		};
		// Codes 5 and 6 alternate across points 5 to 14, with 5 doubled at points 9 and 10.
		int type[] = {0,1,2,3,4,5,6,5,6,5,5,6,5,6,5,4,3,2,1,0};
		int lasers[] = new int[20];
		lasers[9] = 1;
		lasers[19] = 1;
		
		// The loop is needed because a new array starts at 0.0F; after it, every point has the
		// face value 1.0.
		float[] facesA = new float[20];
		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}
		return buildST(posX, posY, type, facesA, lasers,blue);
	}
	
	/**
	 * Uses the same points, lasers and face values as getl5Piste2. Every code 6 there is 4 here,
	 * so only the codes at points 6, 8, 11 and 13 differ.
	 */
	private static SectionType getl5Piste2M() {		
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0,      //1
				  3.5, 3.9,     //2
				  3.9, 5.0,     //3
				  5.5, 5.0,     //4
				  5.5, -4.5,    //5
				  -4.0, -4.5,   //6
				  -4.0, -3.9,   //7
				  -3.9,  -3.5,  //8
				  -3.0, -2.5,   //9
				  0.0
		};
		double[] posY = {0.0,
				  0.0, 0.0,     //1
				  -0.6, -0.6,   //2
				  -0.5, -0.5,   //3
				  -6.5, -9.0,   //4
				  -10.0, -11.0, //5
				  -10.0, -5.5,  //6
				  -0.5, -0.5,  //7
				  -0.6, -0.6,  //8
				  0.0, 0.0,    //9
				  0.0           //10
		};
		int type[] = {0,1,2,3,4,5,4,5,4,5,5,4,5,4,5,4,3,2,1,0};
		int lasers[] = new int[20];
		lasers[9] = 1;
		lasers[19] = 1;

		float[] facesA = new float[20];
		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}
		return buildST(posX, posY, type, facesA, lasers,blue);
	}
	
	/**
	 * Builds a 22-point section whose right side matches getl5Piste1 up to (20.0, -6.5) at point
	 * 11. Its left side only reaches x = -10.0 before climbing back to (-5.0, -0.5) at point 14.
	 */
	private static SectionType getl5Piste3(){
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0,
				  3.5, 3.9,
				  3.9, 5.0,
				  12.0, 16.0,
				  20.0, 20.0,
				  20.0, -10.0,
				  -7.0, -5.0,
				  -5.0,  -3.9,
				  -3.9, -3.5,
				  -3.0, -2.5,
				  0.0};
		double[] posY = {0.0,
				  0.0, 0.0,
				  -0.6, -0.6,
				  -0.5, -0.5,
				  -1.5, -3.0,
				  -3.5, -3.5,
				  -6.5, -4.5,
				  -4.5, -0.5,
				  -0.5, -0.5,
				  -0.6, -0.6,
				  0.0, 0.0,
				  0.0};
		
		// Codes 15 and 16 sit on points 10 and 11, the right edge at x = 20.0.
		int type[] = {0,1,2,3,4,5,6,5,4,5, 15,16,4,3,2,       4,5,4,3,2,1,0};
				 
		
		int lasers[] = new int[22];
		lasers[9] = 1;
		lasers[11] = 1;
		lasers[14] = 1;
		lasers[21] = 1;
		
		float[] facesA = new float[22];
		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}
		
		return buildST(posX, posY, type, facesA,lasers,blue);

	}
	
	/**
	 * A variant of getl5Piste3 whose outline, points 0 to 21, reaches out to (-12.0, -5.0). Twelve
	 * extra points, 22 to 33, follow it, and all pairs but 24 and 25 share an x with their
	 * partner, such as (9.5, -1.0) and (9.5, -3.5).
	 */
	private static SectionType getl5Piste3Debut(){
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0,
				  3.5, 3.9,
				  3.9, 5.0,
				  12.0, 16.0,
				  20.0, 20.0,
				  20.0, -12.0,
				  -6.0, -4.0,
				  -4.5,  -3.9,
				  -3.9, -3.5,
				  -3.0, -2.5,
				  0.0, -20.0, -20.0, -4.0,
				  -6.0, 9.5, 9.5,
				  11.0, 11.0, 5.0,
				  5.0, 7.5, 7.5
		};
		double[] posY = {0.0,
				  0.0, 0.0,
				  -0.6, -0.6,
				  -0.5, -0.5,
				  -1.5, -3.0,
				  -3.5, -3.5,
				  -6.5, -5.0,
				  -5.0, 0.0,
				  -0.5, -0.5,
				  -0.6, -0.6,
				  0.0, 0.0,
				  0.0, -2.0, -5.0, 0.0,
				  -5.0, -1.0, -3.5,
				  -1.0, -3.5, -0.5,
				  -4.0, -0.5, -4.0};
		
		int type[] = {0,1,2,3,4,5,6,5,4,5, 15,16,14,13,12,6,5,4,3,2,1,0, 
		13,13,14,14,
		8,8,9,9,
		8,8,9,9
		};
				 
		
		// lasers has 28 entries for 34 points. Entries 22 to 27 alternate between 2 and 3, after
		// the outline values at 9, 11, 14 and 21.
		int lasers[] = new int[28];
		lasers[9] = 1;
		lasers[11] = 1;
		lasers[14] = 1;
		lasers[21] = 1;

		lasers[22] = 2;
		lasers[23] = 3;
		lasers[24] = 2;
		lasers[25] = 3;
		lasers[26] = 2;
		lasers[27] = 3;

		// All 34 face values start at 1.0, and then six extra points get 0.0: 22, 24, 27, 29, 31
		// and 33.
		float[] facesA = new float[34];
		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}
		facesA[22] = facesA[24] = facesA[27] = facesA[29] = facesA[31] = facesA[33] = 0.0F;
		
		return buildST(posX, posY, type, facesA,lasers,blue);

	}
	
	/**
	 * Builds a 22-point section whose left side matches getl5Piste1 from (-20.0, -6.5) onward. Its
	 * right side leaves x = 5.0 and only reaches x = 10.0 at y = -4.5.
	 */
	private static SectionType getl5Piste4(){
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0,
				  3.5, 3.9,
				  3.9, 5.0,
				  5.0, 7.0,
				  10.0, -20.0,
				  -20.0, -20.0,
				  -16.0, -12.0,
				  -5.0, -3.9,
				  -3.9,  -3.5,
				  -3.0, -2.5,
				  0.0
		};
		
		double[] posY = {0.0,
				  0.0, 0.0,
				  -0.6, -0.6,
				  -0.5, -0.5,
				  -0.5, -4.5,
				  -4.5, -6.5,
				  -3.5, -3.5,
				  -3.0, -1.5,
				  -0.5, -0.5,
				  -0.6, -0.6,
				  0.0, 0.0,
				  0.0
		};
		// Codes 16 and 15 sit on points 10 and 11 at x = -20.0, the reverse of their order in
		// getl5Piste3.
		int type[] = {0,1,2,3,4,5,4,2,3,4,16,15,5,4,5,6,5,4,3,2,1,0};
		int lasers[] = new int[22];
		lasers[6] = 1;
		lasers[9] = 1;
		lasers[11] = 1;
		lasers[21] = 1;

		float[] facesA = new float[22];
		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}
		return buildST(posX, posY, type, facesA,lasers,blue);

	}
	
	/**
	 * A variant of getl5Piste4 whose right side drops from (4.0, 0.0) to y = -5.0 and reaches x =
	 * 12.0. It adds twelve extra points, 22 to 33, with the same laser and face-value layout as
	 * getl5Piste3Debut.
	 */
	private static SectionType getl5Piste4Debut(){
		// TRACK GEOMETRY
		double[] posX = {0.0,
				  2.5,3.0,
				  3.5, 3.9,
				  3.9, 4.5,
				  4.0, 6.0,
				  12.0, -20.0,
				  -20.0, -20.0,
				  -16.0, -12.0,
				  -5.0, -3.9,
				  -3.9,  -3.5,
				  -3.0, -2.5,
				  0.0, 4.0,
				  6.0, 20.0, 20.0, -16.5,
				  -16.5, -13.5, -13.5, -6.0, -6.0, -5.0, -5.0
		};
		
		double[] posY = {0.0,
				  0.0, 0.0,
				  -0.6, -0.6,
				  -0.5, -0.5,
				  0.0, -5.0,
				  -5.0, -6.5,
				  -3.5, -3.5,
				  -3.0, -1.5,
				  -0.5, -0.5,
				  -0.6, -0.6,
				  0.0, 0.0,
				  0.0, 0.0,
				  -5.0, -2.0, -5.0, -2.5,
				  -6.0, -2.5, -6.0, -0.5, -2, -0.5, -2 
		};
		// The extra points take codes 13, 14, 8, 9, 9 and 10, one code for each pair.
		int type[] = {0,1,2,3,4,5,6,12,13,14,16,15,5,4,5,6,5,4,3,2,1,0,  
				13,13,14,14, 8,8,9,9, 9,9,10,10};
		int lasers[] = new int[28];
		lasers[6] = 1;
		lasers[9] = 1;
		lasers[11] = 1;
		lasers[21] = 1;

		lasers[22] = 2;
		lasers[23] = 3;
		lasers[24] = 2;
		lasers[25] = 3;
		lasers[26] = 2;
		lasers[27] = 3;

		float[] facesA = new float[34];
		for (int i=0; i<facesA.length; i++) {
			facesA[i] = 1.0F;
		}
		facesA[22] = facesA[24] = facesA[27] = facesA[29] = facesA[31] = facesA[33] = 0.0F;
		return buildST(posX, posY, type, facesA,lasers,blue);

	}
	
	/**
	 * Each call builds new objects for every field and replaces the old ones. No builder reads
	 * these fields, so the order of the calls does not change the results.
	 */
	public static void init() {
		l5piste1 = getl5Piste1();
		l5piste1A = getl5Piste1A();
		l5piste1A2 = getl5Piste1A2();
		l5piste2 = getl5Piste2();
		l5piste2M = getl5Piste2M();
		l5tunnelMiddle1 = getTunelMiddle1();
		l5tunnelMiddle2 = getTunelMiddle2();
		l5tunnelDebut = getDebutTunnel();
		l5piste3 = getl5Piste3();
		l5piste3Debut = getl5Piste3Debut();
		l5piste4 = getl5Piste4();
		l5piste4Debut = getl5Piste4Debut();
	}

	/**
	 * RGBA colours in the range 0 to 1 with alpha 1.0; of these, only blue and black are read by
	 * this class.
	 */
	public static float[] blue1 = {0.5f, 0.5f, 0.5f,1.0f};
	
	public static float[] blue2 = {0.639215686275f, 0.50588235294f, 0.909803921569f,1.0f};
	
	public static float[] blue = {0.784313725490f, 0.54117647058f, 0.301960784314f,1.0f};
	/**
	 * blueDesert holds the same four values as blue, but in a separate array.
	 */
	public static float blueDesert [] = {0.784313725490f, 0.54117647058f, 0.301960784314f,1.0f};
	
	public static float[] blueSnow = {1.0f, 1.0f, 1.0f, 1.0f};
	
	/**
	 * black is the colour argument of the three tunnel builders, while blackSnow, unlike black, is
	 * all 1.0.
	 */
	public static float[] black = {0,0,0,1.0f};
	public static float[] blackDesert = {0,0,0,1.0f};
	public static float[] blackSnow = {1.0f, 1.0f, 1.0f, 1.0f};
}
