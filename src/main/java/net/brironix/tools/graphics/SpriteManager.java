/*
 * Keeps sprites by name, reuses one texture id per texture name, and steps a list of auto-animated
 * sprites. Every create overload ends in the eight-argument create, which builds the sprite,
 * stores it through put, sets its position and may register it for animation. createET does the
 * same with a texture id the caller supplies. The draw methods look the sprite up by name and
 * forward the call, so the name must be created or put first.
 */
package net.brironix.tools.graphics;

import java.util.Hashtable;
import java.util.Vector;

public class SpriteManager {
	
	private Hashtable<String, Sprite> sprites = new Hashtable<>();
	/**
	 * Maps a texture name to the id first made for it. Entries are never removed, so each name is
	 * loaded once per manager.
	 */
	private Hashtable<String,Integer> textures = new Hashtable<>();
	/**
	 * A sprite added here twice is stepped twice per animStep.
	 */
	private Vector<Sprite> animatedSprites=new Vector<Sprite>();
		
	public void animStep(float timing){		
		// Steps the sprites in registration order, passing each the same timing.
		for (Sprite sprite:animatedSprites)
			sprite.animStep(timing);
	}
	
	public Sprite create(String name,String texture,int width,int height){
		return create(name,texture,0,0,width,height,false,false);
	}
	
	public Sprite create(String name, String texture, int posX, int posY, int width, int height) {
		return create(name,texture, posX, posY, width, height, false,false);
	}
	
	public Sprite create(String name, String texture, int posX, int posY, int width, int height, boolean symmetry) {
		return create(name,texture, posX, posY, width, height, symmetry,false);
	}
	
	public Sprite create(String name, String texture, int posX, int posY, int width, int height, boolean symmetry,boolean autoAnimate) {
		Sprite spr;
		// On first use of a texture name, the sprite is built from the name and the id it then
		// holds in its texture field is cached. Later calls with that name build from the cached
		// id instead.
		if (textures.containsKey(texture))
		{
			spr=new Sprite(width,height,textures.get(texture),symmetry);
		}else{
			spr=new Sprite(width,height,texture,symmetry,0);
			textures.put(texture, spr.texture);
		}
		
		put(name, spr);
		spr.setPos(posX, posY);
		
		if (autoAnimate){
			handleAnim(spr);
		}
		return spr;
	}

	/**
	 * The two ints here are passed on as width and height, with the position fixed at 0,0.
	 */
	public Sprite create(String name, String texture,int width,int height,boolean symmetry) {
		return create(name, texture, 0, 0, width, height, symmetry);
	}
	
	public Sprite create(String name, String texture,int width,int height,boolean symmetry,boolean autoAnimate) {
		return create(name, texture, 0, 0, width, height, symmetry, autoAnimate);
	}	
	
	public Sprite createET(String name,int externalTexture,int posX, int posY, int width, int height, boolean symmetry,boolean autoAnimate) {
		Sprite spr;
		// The external id is not entered in the texture cache.
		spr=new Sprite(width,height,externalTexture,symmetry);
		
		put(name, spr);
		spr.setPos(posX, posY);
		
		if (autoAnimate){
			handleAnim(spr);
		}
		return spr;
	}
	
	public void draw(String name) {
		// An unknown name makes get return null and this call throw NullPointerException; the same
		// holds for every draw method here.
		sprites.get(name).draw();
	}

	public void draw(String name, int posX, int posY) {
		sprites.get(name).draw(posX, posY);
	}

	public void draw(String name, int posX, int posY, float scale) {
		sprites.get(name).draw(posX, posY, scale);
	}
	
	public void draw(String name, int posX, int posY, float scale,int alpha) {		
		sprites.get(name).draw(posX, posY, scale,alpha);
	}

	public void draw(String name, int posX, int posY, int width, int height) {
		sprites.get(name).draw(posX, posY, width, height);
	}
	
	public void drawAgain(String name) {
		sprites.get(name).drawAgain();
	}
	
	public void drawSprite(String name) {
		sprites.get(name).drawSprite();
	}


	public Sprite get(String name) {
		return sprites.get(name);
	}
	
	public void handleAnim(Sprite sprite){
		animatedSprites.add(sprite);
	}
	
	public void put(String s, Sprite sprite) {
		// Replaces any sprite already under that name; a replaced sprite stays in the animated
		// list if it was there.
		sprites.put(s, sprite);
	}


}
