/*
 * Builds and caches text sprites drawn with two fonts, keyed by color, size and string in ten
 * per-layer tables, along with per-layer digit sprites. init must run first, since the tables are
 * null until then. draw and drawNb prepare a sprite on demand, then draw it. Sprites made on any
 * layer but 0 go into a shared queue that bounds how many stay cached, and reInit destroys every
 * cached sprite.
 */
package net.brironix.tools.text;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

import net.brironix.tools.graphics.Sprite;
import net.brironix.turbofly.TurboFlyHDActivity;

public class Text {


	public static final int BLUE = 0;
	public static final int ORANGE = 1;
	public static final int BLACK = 2;
	public static final int GREEN = 3;
	public static final int WHITE = 4;
	public static final int RED = 5;
	public static final int YELLOW = 6;
	public static final int VERT = 7;
	/**
	 * Shared working font: getSprite points it at font1 or font2 and sets that font's color, so
	 * the last color set stays on the font object.
	 */
	private static Font font;
	private static Font font1;
	private static Font font2;

	private static final int nbTables = 10;
	private static final Hashtable<String,Sprite>[] textes = new Hashtable[nbTables];
	/**
	 * Digit sprites per layer, indexed by the digit itself, so prepareNb and drawNb accept only 0
	 * to 9.
	 */
	private static Sprite[][] nombres =new Sprite[nbTables][10];


	private final static int maxCached = 16;
	/**
	 * all and allLayers are filled in step, so the n-th key belongs to the n-th layer.
	 */
	private static final Queue<String> all = new LinkedList<>();
	private static final Queue<Integer> allLayers = new LinkedList<>();
	public static void draw(String s,int posX,int posY,int size,int color) {
		draw(s,posX,posY,size,color,1);
	}

	public static void draw(String s, int posX, int posY,int size,int color,int layer) {

		// For example, color 4, size 20 and "Go" give the key "4_20_Go".
		String key = color + "_" + size + "_" + s;
		prepare(s, size, color, layer);
		Sprite spr = textes[layer].get(key);

		// Drawn 5 units above posY.
		spr.draw(posX, posY-5);

	}

	public static void drawNb(int nb, int posX, int posY,int size, int layer) {
		if (nb<0)
			return;
		prepareNb(nb, size, layer);
		// The digit 1 is shifted 10 to the right, and the Korean flag adds 7 to x and 2 to y for
		// every digit.
		if (nb==1)
			nombres[layer][nb].draw(posX+10+(TurboFlyHDActivity.KOREAN?7:0), posY+(TurboFlyHDActivity.KOREAN?2:0));
		else
			nombres[layer][nb].draw(posX+(TurboFlyHDActivity.KOREAN?7:0), posY+(TurboFlyHDActivity.KOREAN?2:0));
	}

	public static Sprite getSprite(int size,String text,int color,boolean autorisationHorizontal) {
		// Starts from font1 on each call. BLACK and YELLOW always use font2, while WHITE, RED and
		// VERT use font2 only for strings longer than one character. Any other color keeps font1
		// with whatever color it last had.
		font = font1;
		if (color == BLUE) {
			font.setColor(175, 190, 200, 240);
		} else if (color == ORANGE) {
			font.setColor(225, 97, 25, 230);
		} else if (color == BLACK) {
			font = font2;
			font.setColor(0, 0, 0, 170);
		} else if (color == GREEN){
			font.setColor(60, 163, 120, 230);
		} else if (color == WHITE){
			if (text.length()>1)
				font=font2;
			font.setColor(240, 240, 240, 255);
		} else if (color == RED){
			if (text.length()>1)
				font=font2;
			font.setColor(255, 10, 10, 220);
		} else if (color == VERT){
			if (text.length()>1)
				font=font2;
			font.setColor(10, 240, 10, 220);
		} else  if (color == YELLOW) {
			font = font2;
			font.setColor(190, 130, 30, 255);
		}
		return  font.createTexture(text, size,autorisationHorizontal);
	}

	public static boolean initDone=false;



	public static void init(Font f1, Font f2) {
		initDone = true;
		font1 = f1;
		font2 = f2;

		for (int i = 0; i < nbTables; i++) {
			textes[i] = new Hashtable<String, Sprite>();
		}

	}

	public static void prepare(String s,int size, int color,int layer) {

		String key = color + "_" + size + "_" + s;
		// Layer-0 entries are never queued, so they last until reInit; on other layers the queue
		// holds at most 15 keys after each insertion.
		if (!textes[layer].containsKey(key)) {
			System.out.println("CREATING TEXT "+s);
			textes[layer].put(key, getSprite(size, s, color,
					TurboFlyHDActivity.chinese && !s.equals("/")));
			System.out.println("END CREATING TEXT "+s);
			if(layer!=0){
				all.add(key);				
				allLayers.add(layer);
				// When the queue reaches 16, the oldest is dropped from the layer it was made on.
				if (all.size()>=maxCached){
					textes[allLayers.poll()].remove(all.poll()).destroy();
				}
			}
		}
	}

	public static void prepareNb(int nb, int size,
			int layer) {
		if (nb >= 0 && nombres[layer][nb] == null) {
			// Digits are rendered at 90% of size, truncated, so a size of 25 gives 22.
			nombres[layer][nb] = getSprite((int)(0.9*size), ""+nb, layer, false);
		}
	}

	public static void reInit() {
		// Does nothing before init. After init it destroys every cached text and digit sprite and
		// empties both queues, so later draws rebuild their sprites.
		if (initDone) {
			System.out.println("Clearing all texts");
			for (int i = 0; i < nbTables; i++) {
				
				for (String s:textes[i].keySet()){
					textes[i].get(s).destroy();
				}
				
				textes[i].clear();
			}
			all.clear();
			allLayers.clear();
			for (Sprite[] layer : nombres) {
				for (Sprite nb : layer) {
					if (nb != null)
						nb.destroy();
				}
			}
			nombres = new Sprite[nbTables][10];
		}
	}


}
