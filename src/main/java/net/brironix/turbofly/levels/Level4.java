/*
 * Builds this level's track cross-sections as static SectionType fields. Each builder lays out an
 * outline as parallel arrays indexed by outline point (x, y, typeY flags, indexes, weights and
 * flagsB) and hands them with a colour to the inherited buildST. init picks that colour from the
 * level number, then fills every SectionType field, so they stay null until init has run. The
 * piste builders take widths, heights and index pairs as parameters, so one outline serves four
 * track variants.
 */
package net.brironix.turbofly.levels;

import net.brironix.turbofly.models.tracks.SectionType;
import net.brironix.turbofly.models.tracks.SectionTypesBuilder;

public class Level4 extends SectionTypesBuilder {
	
    /**
     * Null until init runs. Each group of five shares one set of widths and heights; the plain,
     * Face, Vide and B forms differ in points and index pairs.
     */
    public static SectionType piste1 = null;
    public static SectionType piste1Face = null;
    public static SectionType piste1Vide = null;
    public static SectionType piste1B = null;
    public static SectionType piste1BVide = null;
    public static SectionType piste2 = null;
    public static SectionType piste2Face = null;
    public static SectionType piste2Vide = null;
    public static SectionType piste2B = null;
    public static SectionType piste2BVide = null;
    public static SectionType piste3 = null;
    public static SectionType piste3Face = null;
    public static SectionType piste3Vide = null;
    public static SectionType piste3B = null;
    public static SectionType piste3BVide = null;
    public static SectionType piste4 = null;
    public static SectionType piste4Face = null;
    public static SectionType piste4Vide = null;
    public static SectionType piste4B = null;
    public static SectionType piste4BVide = null;
    
    /**
     * Also null until init. Only tunnelDebut has no B form built with c1,c2 of 5,6.
     */
    public static SectionType tunnelMiddle = null;
    public static SectionType tunnelMiddleB = null;
    public static SectionType tunnelMiddle2 = null;
    public static SectionType tunnelMiddle2B = null;
    public static SectionType tunnelDebut = null;
    
    /**
     * Colour passed to buildST by every builder except getTunnel2. init overwrites it before
     * building, so its starting value is lost after the first init call.
     */
    public static float[] blue = new float[] {0.8235294f, 0.8235294f, 0.8235294f, 0.0f};
    /**
     * getTunnel2 uses this colour on every level. On level 3, init also assigns it to blue, after
     * which blue refers to this same array.
     */
    public static float[] blue1 = new float[] {0.12156863f, 0.16862746f, 0.16078432f, 1.0f};
    public static float[] blue2 = new float[] {0.78431374f, 0.78431374f, 0.78431374f, 0.0f};
    
    /**
     * The first eight arguments are placed straight into the outline, and c1 to c6 into the index
     * table. xs, ys, typeY, indexes, the weight array and flagsB all have 24 entries, one per
     * outline point, so adding a point means growing every one of them. Example with piste1:
     * rightX=5 and leftX=10 give xs[9]=5 and xs[10]=-10, and rightTop=22 and leftTop=19 give
     * ys[21]=-22 and ys[22]=-19.
     */
    private static SectionType getPiste1(int rightX, int leftX, int rightTop, int leftTop, int c1, int c2, int c3, int c4, int c5, int c6) {
        // Points 0 to 19 are a mirror pair around x=0, with the right edge at 3.8 and the left at
        // -3.8. Points 20 to 23 reuse rightX and -leftX to hang two extra posts from height 1.2.
        double xs[] = {0, 2, 3, 3, 3.5, 3.5, 3.8, 3.8, 0, rightX, -leftX, 0, -3.8, -3.8, -3.5, -3.5, -3, -3, -2, 0, rightX, rightX, -leftX, -leftX};
        // Points 7 to 12 and 20 and 23 sit on the line y=1.2. Only points 21 and 22 take the
        // negated heights, so a larger rightTop moves point 21 further below zero.
        double ys[] = {0, 0, -0.1, -0.1, -0.8, -0.8, -0.6, 1.2, 1.2, 1.2, 1.2, 1.2, 1.2, -0.6, -0.8, -0.8, -0.1, -0.1, 0, 0, 1.2, -rightTop, -leftTop, 1.2};
        // Only points 8 to 11 and 20 to 23 are marked; the rest keep the array default of 0.
        int typeY[] = new int[24];
        typeY[8] = 1;typeY[9] = 1;typeY[10] = 1;typeY[11] = 1; 
        typeY[20] = 1;typeY[21] = 1;typeY[22] = 1;typeY[23] = 1;
        int indexes[] = new int[24];
        // The right half, points 1 to 7, and the left half, points 12 to 18, read the same values
        // in reverse: 1,2,c1,c2,3,4,5 against 5,4,3,c2,c1,2,1. So the c1,c2 choice applies to both
        // sides alike, and points 0 and 19 keep index 0.
        indexes[1] = 1;indexes[2] = 2;indexes[3] = c1;indexes[4] = c2;indexes[5] = 3;indexes[6] = 4;indexes[7] = 5; 
        indexes[8] = 8;indexes[9] = 9;indexes[10] = 9;indexes[11] = 8; 
        indexes[12] = 5;indexes[13] = 4;indexes[14] = 3;indexes[15] = c2;indexes[16] = c1;indexes[17] = 2;indexes[18] = 1; 
        // The right posts take c3,c4, and the left posts take c6 on the upper point 22 and c5 on
        // point 23.
        indexes[20] = c3;indexes[21] = c4; indexes[22] = c6; indexes[23] = c5;
        int flagsB[] = new int[24];
        // Ten points carry flag 1: 2, 4, 7, 9, 11, 14, 16, 19, 21 and 23.
        flagsB[2] = 1;flagsB[4] = 1;flagsB[7] = 1;flagsB[9] = 1;flagsB[11] = 1;flagsB[14] = 1;flagsB[16] = 1;flagsB[19] = 1;flagsB[21] = 1; 
        flagsB[23] = 1;
        return buildST(xs, ys, typeY, indexes, new float[] {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1}, flagsB, blue);
    }
    /**
     * Extends the getPiste1 outline with points 24 to 31. These form four pairs, each joining a
     * y=1.2 point to a top point, at x=rightX, 18, -18 and -leftX. Here c1 to c4 play the part of
     * getPiste1's c3 to c6, and c5 to c8 index the four new pairs.
     */
    private static SectionType getPiste1Face(int rightX, int leftX, int rightTop, int leftTop, int c1, int c2, int c3, int c4, int c5, int c6,int c7,int c8) {
        double xs[] = {0, 2, 3, 3, 3.5, 3.5, 3.8, 3.8, 0, rightX, -leftX, 0, -3.8, -3.8, -3.5, -3.5, -3, -3, -2, 0, rightX, rightX, -leftX, -leftX,rightX,rightX,18,18,-18,-18,-leftX,-leftX};
        double ys[] = {0, 0, -0.1, -0.1, -0.8, -0.8, -0.6, 1.2, 1.2, 1.2, 1.2, 1.2, 1.2, -0.6, -0.8, -0.8, -0.1, -0.1, 0, 0, 1.2, -rightTop, -leftTop, 1.2,1.2,-rightTop,1.2,-rightTop, 1.2,-leftTop,1.2,-leftTop};
        int typeY[] = new int[32];
        typeY[8] = 1;typeY[9] = 1;typeY[10] = 1;typeY[11] = 1; 
        typeY[20] = 1;typeY[21] = 1;typeY[22] = 1;typeY[23] = 1;typeY[24] = 1;typeY[25] = 1;typeY[26] = 1;typeY[27] = 1;typeY[28] = 1;typeY[29] = 1;typeY[30] = 1;typeY[31] = 1;
        int indexes[] = new int[32];
        // Unlike getPiste1, indexes 3, 4, 15 and 16 are fixed at 2 and 3, so this shape has no B
        // form.
        indexes[1] = 1;indexes[2] = 2;indexes[3] = 2;indexes[4] = 3;indexes[5] = 3;indexes[6] = 4;indexes[7] = 5; 
        indexes[8] = 8;indexes[9] = 9;indexes[10] = 9;indexes[11] = 8; 
        indexes[12] = 5;indexes[13] = 4;indexes[14] = 3;indexes[15] = 3;indexes[16] = 2;indexes[17] = 2;indexes[18] = 1; 
        // Each of the four new pairs uses one index for both of its points.
        indexes[20] = c1;indexes[21] = c2; indexes[22] = c4; indexes[23] = c3; indexes[24] = c5; indexes[25] = c5; indexes[26] = c6; indexes[27] = c6; indexes[28] = c7; indexes[29] = c7; indexes[30] = c8; indexes[31] = c8;
        int flagsB[] = new int[28];
        flagsB[2] = 1;flagsB[4] = 1;flagsB[7] = 1;flagsB[9] = 1;flagsB[11] = 1;flagsB[14] = 1;flagsB[16] = 1;flagsB[19] = 1;flagsB[21] = 1; 
        // Flags 2 and 3 alternate over points 24 to 27, marking the lower and upper point of the
        // first two pairs.
        flagsB[23] = 1; flagsB[24] = 2; flagsB[25] = 3; flagsB[26] = 2; flagsB[27] = 3;
        // From point 24 on, the weights alternate: 0 for the y=1.2 point and 1 for the top point
        // of each pair.
        return buildST(xs, ys, typeY, indexes, new float[] {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1,0,1,0,1,0,1,0,1}, flagsB, blue);
    }
    /**
     * Same body as getPiste1, but the outer points are fixed at x=12 and -12 and there are no
     * posts. It therefore takes only the c1,c2 pair and returns 20 points.
     */
    private static SectionType getPiste1Vide(int c1, int c2) {
        double xs[] = {0, 2, 3, 3, 3.5, 3.5, 3.8, 3.8, 0, 12, -12, 0, -3.8, -3.8, -3.5, -3.5, -3, -3, -2, 0};
        double ys[] = {0, 0, -0.1, -0.1, -0.8, -0.8, -0.6, 1.2, 1.2, 1.2, 1.2, 1.2, 1.2, -0.6, -0.8, -0.8, -0.1, -0.1, 0, 0};
        int typeY[] = new int[20];
        typeY[8] = 1;typeY[9] = 1;typeY[10] = 1;typeY[11] = 1; 
        int indexes[] = new int[20];
        indexes[1] = 1;indexes[2] = 2;indexes[3] = c1;indexes[4] = c2;indexes[5] = 3;indexes[6] = 4;indexes[7] = 5; 
        indexes[8] = 8;indexes[9] = 9;indexes[10] = 9;indexes[11] = 8; 
        indexes[12] = 5;indexes[13] = 4;indexes[14] = 3;indexes[15] = c2;indexes[16] = c1;indexes[17] = 2;indexes[18] = 1; 
        int flagsB[] = new int[20];
        flagsB[2] = 1;flagsB[4] = 1;flagsB[7] = 1;flagsB[9] = 1;flagsB[11] = 1;flagsB[14] = 1;flagsB[16] = 1;flagsB[19] = 1;
        return buildST(xs, ys, typeY, indexes, new float[] {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1}, flagsB, blue);
        
    }
    /**
     * Swaps the flat y=1.2 points for an arch that runs from y=-0.8 at x=±3.5 to y=-3.3 at x=0,
     * with the two halves mirroring each other in xs. typeY stays all zero.
     */
    public static SectionType getTunnel(int c1, int c2) {
        double xs[] = {0, 2, 3, 3, 3.5, 3.5, 3.5, 2.5,1.5, 1.5, 0, 0, -1.5, -1.5, -2.5,-3.5, -3.5, -3.5, -3, -3, -2, 0};
        double ys[] = {0, 0, -0.1, -0.1, -0.8, -0.8, -2.2, -2.8, -3.1, -3.1, -3.3, -3.3, -3.1, -3.1, -2.8, -2.2, -0.8, -0.8, -0.1, -0.1, 0, 0};
        int typeY[] = new int[22];
        int indexes[] = new int[22];
        // Along the arch the indexes alternate between 7 and 6, from 7 at point 5 to 7 at point
        // 16. Points 10 and 11, both at x=0, each take 6.
        indexes[1] = 1;indexes[2] = 2;indexes[3] = c1;indexes[4] = c2;indexes[5] = 7;indexes[6] = 6;indexes[7] = 7;indexes[8] = 6; 
        indexes[9] = 7;indexes[10] = 6;
        indexes[11] = 6;indexes[12] = 7;indexes[13] = 6;indexes[14] = 7; indexes[15] = 6; indexes[16] = 7;indexes[17] = c2;indexes[18] = c1; indexes[19] = 2;indexes[20] = 1; 
        int flagsB[] = new int[22];
        // The same eight flagged positions are used by getTunnel2 and by the first 22 points of
        // getTunnelDebut.
        flagsB[2] = 1;flagsB[4] = 1;flagsB[8] = 1;flagsB[10] = 1;flagsB[12] = 1;flagsB[16] = 1;flagsB[18] = 1;flagsB[21] = 1;
        return buildST(xs, ys, typeY, indexes, new float[] {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1}, flagsB, blue);
        
        
    }
    /**
     * Builds a flatter tunnel. The walls rise straight to y=-2.8 at x=±3.5, step in to x=±1 and
     * meet a flat ceiling at y=-2.4. Unlike the other builders, it always colours with blue1.
     */
    public static SectionType getTunnel2(int c1, int c2) {
        double xs[] = {0, 2, 3, 3, 3.5, 3.5, 3.5, 1,1, 1, 0, 0, -1, -1, -1,-3.5, -3.5, -3.5, -3, -3, -2, 0};
        double ys[] = {0, 0, -0.1, -0.1, -0.8, -0.8, -2.8, -2.8, -2.4, -2.4, -2.4, -2.4, -2.4,-2.4, -2.8,-2.8, -0.8,-0.8, -0.1, -0.1, 0, 0};
        int typeY[] = new int[22];
        int indexes[] = new int[22];
        // Indexes run 6,5,4,3 up the right wall to 13,14 at the ceiling, then 14,13,3,4,5,6 back
        // down the left, keeping the halves symmetric.
        indexes[1] = 1;indexes[2] = 2;indexes[3] = c1;indexes[4] = c2;indexes[5] = 6;indexes[6] = 5;indexes[7] = 4;indexes[8] = 3; 
        indexes[9] = 13;indexes[10] = 14;
        indexes[11] = 14; indexes[12] = 13;indexes[13] = 3;indexes[14] = 4; indexes[15] = 5; indexes[16] = 6;
        indexes[17] = c2; indexes[18] = c1; indexes[19] = 2;indexes[20] = 1; 
        int flagsB[] = new int[22];
        flagsB[2] = 1;flagsB[4] = 1;flagsB[8] = 1;flagsB[10] = 1;flagsB[12] = 1;flagsB[16] = 1;flagsB[18] = 1;flagsB[21] = 1;
        return buildST(xs, ys, typeY, indexes, new float[] {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1}, flagsB, blue1);
        
        
    }
    /**
     * Points 0 to 21 form a flat-roofed mouth at y=-2.2. Points 22 to 33 add pairs that run up to
     * y=-5.2, and only the even ones from 22 to 28 are flagged in typeY.
     */
    public static SectionType getTunnelDebut(int c1, int c2) {
        // Points 22 to 29 are four tall pairs at x=-12.5, -3.5, 3.5 and 12.5, running from y=0 to
        // y=-5.2. Points 30 to 33 are two short pairs at x=±3.5, running from y=-2.2 to y=-5.2.
        double xs[] = {0, 2, 3, 3, 3.5, 3.5, 3.5, 3.5, 2.5,2.5, 0, 0, -2.5, -2.5, -3.5,-3.5, -3.5, -3.5, -3, -3, -2, 0,-12.5,-12.5,-3.5,-3.5,3.5,3.5,12.5,12.5,-3.5,-3.5,3.5,3.5};
        double ys[] = {0, 0, -0.1, -0.1, -0.8, -0.8, -1.6,-2.2, -2.2, -2.2, -2.2, -2.2, -2.2, -2.2,-2.2,-1.6, -0.8, -0.8, -0.1, -0.1, 0, 0, 0,-5.2,0,-5.2,0,-5.2,0,-5.2,-2.2,-5.2,-2.2,-5.2};
        int typeY[] = new int[34];
        typeY[22] = 1;typeY[24] = 1;typeY[26] = 1;typeY[28] = 1;
        int indexes[] = new int[34];
        indexes[1] = 1;indexes[2] = 2;indexes[3] = c1;indexes[4] = c2;indexes[5] = 5;indexes[6] = 6;indexes[7] = 7;indexes[8] = 6; 
        indexes[9] = 7;indexes[10] = 6;
        indexes[11] = 6;indexes[12] = 7;indexes[13] = 6;indexes[14] = 7; indexes[15] = 6; indexes[16] = 5;indexes[17] = c2;
        indexes[18] = c1; indexes[19] = 2;indexes[20] = 1; 
        // The tall pairs alternate index 9 and 10 from left to right; the short pairs take 10 and
        // 12.
        indexes[22] = 9;indexes[23] = 9;
        indexes[24] = 10;indexes[25] = 10;indexes[26] = 9;indexes[27] = 9;indexes[28] = 10;indexes[29] = 10;   
        indexes[30] = 10;indexes[31] = 10;indexes[32] = 12;indexes[33] = 12;
        int flagsB[] = new int[28];
        flagsB[2] = 1;flagsB[4] = 1;flagsB[8] = 1;flagsB[10] = 1;flagsB[12] = 1;flagsB[16] = 1;flagsB[18] = 1;flagsB[21] = 1;
        // Flags 2 and 3 mark the lower and upper point of each of the first three tall pairs.
        flagsB[22] = 2;flagsB[23] = 3;flagsB[24] = 2;flagsB[25] = 3;flagsB[26] = 2;flagsB[27] = 3;
        // Each tall pair is weighted 0 at y=0 and 1 at y=-5.2. The short pairs reverse this, with
        // 1 at y=-2.2 and 0 at y=-5.2.
        return buildST(xs, ys, typeY, indexes, new float[] {1,1,1,1,1,1,1,1, 1,1,1,1,1,1,1,1, 1,1,1,1,1,1,0,1,0,1,0,1,0,1,1,0,1,0}, flagsB, blue);
        
        
    }
    
    
    
    /**
     * Must run before any field is read. Calling it again rebuilds every shape with the colour for
     * the new level.
     */
    public static void init(int level) {
        
        // level 3 uses the dark colour set, every other level the light grey one
        if (level==3) {
        	// blue has to be set before the builders run, because each one except getTunnel2 reads
        	// it when it calls buildST.
        	blue=blue1;
        } else {
        	blue=blue2;
        }
    	// The four piste sets differ only in rightX, leftX, rightTop, leftTop and the c3 to c6 pairs.
    	// Each B variant swaps c1,c2 from 2,3 to 5,6.
    	piste1 = getPiste1(5, 10, 22, 19, 2, 3, 14, 15, 8, 9);
        // Face takes piste1's c3 to c6 as its c1 to c4 and each of them plus one as c5 to c8, so
        // 14,15,8,9 becomes 15,16,9,10. The other three sets follow the same rule.
        piste1Face = getPiste1Face(5, 10, 22, 19, 14, 15, 8, 9,15, 16, 9, 10);
        // The Vide shape takes no widths, so all four sets build their Vide and BVide fields from
        // the same two argument pairs.
        piste1Vide = getPiste1Vide(2, 3);
        piste1B = getPiste1(5, 10, 22, 19, 5, 6, 14, 15, 8, 9);
        piste1BVide = getPiste1Vide(5, 6);
        
        // rightX=leftX=8 makes piste2 the only set with its posts placed symmetrically.
        piste2 = getPiste1(8, 8, 19, 22, 2, 3, 8, 9, 8, 9);
        piste2Face = getPiste1Face(8, 8, 19, 22, 8, 9, 8, 9,9, 10, 9, 10);
        piste2Vide = getPiste1Vide(2, 3);
        piste2B = getPiste1(8, 8, 19, 22, 5, 6, 8, 9, 8, 9);
        piste2BVide = getPiste1Vide(5, 6);

        // piste3 mirrors piste1's post positions, with 10 and 5 in place of 5 and 10, and uses
        // equal tops of 20.
        piste3 = getPiste1(10, 5, 20, 20, 2, 3, 8, 9, 14, 15);
        piste3Face = getPiste1Face(10, 5, 20, 20, 8, 9, 14, 15,9, 10, 15, 16);
        piste3Vide = getPiste1Vide(2, 3);
        piste3B = getPiste1(10, 5, 20, 20, 5, 6, 8, 9, 14, 15);
        piste3BVide = getPiste1Vide(5, 6);
        
        piste4 = getPiste1(9, 6, 26, 19, 2, 3, 14, 15, 14, 15);
        piste4Face = getPiste1Face(9, 6, 26, 19, 14, 15, 14, 15,15, 16, 15, 16);
        piste4Vide = getPiste1Vide(2, 3);
        piste4B = getPiste1(9, 6, 26, 19, 5, 6, 14, 15, 14, 15);
        piste4BVide = getPiste1Vide(5, 6);
        
        
        // The tunnel B forms follow the piste rule, using c1,c2 of 5,6 in place of 2,3.
        tunnelMiddle =getTunnel(2,3);
        tunnelMiddleB =getTunnel(5,6);
        tunnelDebut = getTunnelDebut(2,3);
        tunnelMiddle2=getTunnel2(2,3);
        tunnelMiddle2B=getTunnel2(5,6);      
    }
}
