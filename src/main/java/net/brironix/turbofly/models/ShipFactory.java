/*
 * Keeps one static, shared set of models, shadow quads, flash effects and textures for five ships
 * plus a missile (index 5) and a mine (index 6), and attaches them to Ship instances. loadShips
 * must run first, because makeShip, reMakeShip and the change methods read the arrays, textures
 * and Ship effect rectangles it fills. On later loads the existing models are recreated with fresh
 * textures rather than built again, while shadows, flashes and effect textures are replaced each
 * time. The change methods step animated textures by one frame per call.
 */
package net.brironix.turbofly.models;

import net.brironix.tools.graphics.TextureUtil;
import net.brironix.turbofly.Constants;

public class ShipFactory {
	public static Model3D[] ships;
	private static Shadow[] shadows;
	private static Flash[] flashs;
	
	private static String[][] texturess = Constants.texturess;
	private static float[] baseYAngle = Constants.baseYAngle;
	
	public static float[][] defaultParams = Constants.defaultParams;

	public static int texFlash;
	public static int texFlashRed;

	public static int textParts1 = 0;
	public static int textParts2 = 0;
	public static int textParts3 = 0;
	/**
	 * Holds ten explosion frames. loadShips fills slots 4 to 7 by reusing earlier textures, so the
	 * frames play as explosion1, 2, 3, 4, 3, 2, 3, 4, 5, 6.
	 */
	public static int[] textExplosion = new int[10];
	
	/**
	 * alreadyInitialized turns loadShips into a no-op until it is set back to false. doneOnce
	 * stays true after the first load, so later loads reuse the models.
	 */
	public static boolean alreadyInitialized = false;
	public static boolean doneOnce = false;

	private static int parts = 0;

	public static int explosion1Part = 0;
	public static int explosion2Part = 0;
	public static int missilePart = 0;
	
	/**
	 * Shows the current frame, then advances the counter modulo 10. It returns false on the call
	 * that showed frame 9, because the counter has wrapped to 0, which ends one full explosion.
	 */
	public static boolean changeExplosion1(){
		Ship.explosion1.setTexture(textExplosion[explosion1Part]);
		explosion1Part++;
		explosion1Part=explosion1Part%10;
		return (explosion1Part!=0);
	}
	public static boolean changeExplosion2(){
		Ship.explosion2.setTexture(textExplosion[explosion2Part]);
		explosion2Part++;
		explosion2Part=explosion2Part%10;
		return (explosion2Part!=0);
	}
	/**
	 * Cycles the missile flash (flashs[5]) through the same ten frames endlessly, with no end
	 * signal.
	 */
	public static void changeMissile(){
		flashs[5].setTexture(textExplosion[missilePart]);
		missilePart++;
		missilePart=missilePart%10;
	}
	
	/** particules **/
	public static void changeParticules() {
		changeMissile();
		/** particules **/
		parts++;
		// After the modulo, parts is only 0, 1 or 2, giving the left/right texture pairs (1,3),
		// (2,1), (3,2). The first call goes to parts 1.
		parts = parts % 3;
		if (parts == 0) {
			Ship.leftParticules.setTexture(textParts1);
			Ship.rightParticules.setTexture(textParts3);
		} else if (parts == 1) {
			Ship.leftParticules.setTexture(textParts2);
			Ship.rightParticules.setTexture(textParts1);
		} else if (parts == 2) {
			Ship.leftParticules.setTexture(textParts3);
			Ship.rightParticules.setTexture(textParts2);
		} else if (parts == 3) {
			Ship.leftParticules.setTexture(textParts1);
			Ship.rightParticules.setTexture(textParts1);
		} else if (parts == 4) {
			Ship.leftParticules.setTexture(textParts3);
			Ship.rightParticules.setTexture(textParts3);
		} else if (parts == 5) {
			Ship.leftParticules.setTexture(textParts2);
			Ship.rightParticules.setTexture(textParts2);
		} else if (parts == 6) {
			Ship.leftParticules.setTexture(textParts3);
			Ship.rightParticules.setTexture(textParts1);
		} else if (parts == 7) {
			Ship.leftParticules.setTexture(textParts1);
			Ship.rightParticules.setTexture(textParts2);
		} else if (parts == 8) {
			Ship.leftParticules.setTexture(textParts2);
			Ship.rightParticules.setTexture(textParts1);
		}
	}
	
	public static final int NB_SHIPS = 5;

	public static void loadShips(){
		
		if( alreadyInitialized ){
			return;
		}
		texFlash = TextureUtil.loadTexture("eau2.png");
		texFlashRed = TextureUtil.loadTexture("red.png");
		
		// ships is allocated only once, so the same Model3D objects survive reloads. flashs and
		// shadows are replaced on every load, so Ships still holding the old ones need reMakeShip.
		if(!doneOnce){
			ships = new Model3D[NB_SHIPS+2];
		}
		flashs = new Flash[NB_SHIPS+2];
		shadows = new Shadow[NB_SHIPS+2];
		/** Ship 1 **/
		if(!doneOnce){
			ships[0] = new Model3D("fighter1_1.obj", 3200, -2800, 3500, TextureUtil.loadTexture(ShipFactory.texturess[0][1]));
		}else{
			ships[0].recreate(TextureUtil.loadTexture(ShipFactory.texturess[0][1]));
		}
		shadows[0] = new Shadow(153600, 98304);
		flashs[0] = new Flash(0, -2, -1, texFlash);
		// Ship 1 calls toggleClockWise on every load, whereas ship 3 calls it only on first creation.
		ships[0].toggleClockWise();
		/** Ship 2 **/
		if(!doneOnce){
			ships[1] = new Model3D("space_frigate_5.obj", 2500, -2500, -2800, TextureUtil.loadTexture(ShipFactory.texturess[1][1]));
		}else{
			ships[1].recreate(TextureUtil.loadTexture(ShipFactory.texturess[1][1]));
		}
		shadows[1] = new Shadow(140434, 107520);
		flashs[1] = new Flash(0, -2, -3, texFlash);
		/** Ship 3 **/
		if(!doneOnce){
			ships[2] = new Model3D("fighter_2.obj", 1550, -1500, 1800, TextureUtil.loadTexture(ShipFactory.texturess[2][1]));
		}else{
			ships[2].recreate(TextureUtil.loadTexture(ShipFactory.texturess[2][1]));
		}
		shadows[2] = new Shadow(134050, 98304);
		flashs[2] = new Flash(0, -2, -1, texFlash);
		if(!doneOnce){
			ships[2].toggleClockWise();
		}
		/** Ship 4 **/
		if(!doneOnce){
			ships[3] = new Model3D("orange.obj", 7750, -12000, -16384, TextureUtil.loadTexture(ShipFactory.texturess[3][1]));
		}else{
			ships[3].recreate(TextureUtil.loadTexture(ShipFactory.texturess[3][1]));
		}
		shadows[3] = new Shadow(105325, 122880);
		flashs[3] = new Flash(0, -2, -3, texFlash);
		/** Ship 5 **/
		if(!doneOnce){
			ships[4] = new Model3D("spaceship_fighter_2.obj", 950, -1200, -1200, TextureUtil.loadTexture(ShipFactory.texturess[4][1]));
		}else{
			ships[4].recreate(TextureUtil.loadTexture(ShipFactory.texturess[4][1]));
		}
		shadows[4] = new Shadow(153600, 122880);
		flashs[4] = new Flash(0, -3, -2, texFlash);
		
		/** Missiles **/
		if(!doneOnce){
			ships[5] = new Model3D("miss200.obj", 218, -218, 218, TextureUtil.loadTexture("acc1.bmp"));
		}else{
			ships[5].recreate(TextureUtil.loadTexture("acc1.bmp"));
		}
		shadows[5] = new Shadow(34406, 81920);
		flashs[5] = new Flash(0, -3, -8, TextureUtil.loadTexture("flash4.png"),true);
		/** Mines **/
		if(!doneOnce){
			ships[6] = new Model3D("mine.obj", 1724, -2978, 2340, TextureUtil.loadTexture("mine.png"));
		}else{
			ships[6].recreate(TextureUtil.loadTexture("mine.png"));
		}
		shadows[6] = new Shadow(34406, 81920);
		flashs[6] = new Flash(0, -3, 3, TextureUtil.loadTexture("red.png"),true);
		
		// Set right after the model slots, so a later reload takes the recreate branches. The
		// effect textures below are loaded again on every load.
		doneOnce = true;
		
		textParts1 = TextureUtil.loadTexture("parts1.png");
		textParts2 = TextureUtil.loadTexture("parts2.png");
		textParts3 = TextureUtil.loadTexture("parts3.png");
		/*explosion*/
		textExplosion[0] = TextureUtil.loadTexture("explosion1.png");
		textExplosion[1] = TextureUtil.loadTexture("explosion2.png");
		textExplosion[2] = TextureUtil.loadTexture("explosion3.png");
		textExplosion[3] = TextureUtil.loadTexture("explosion4.png");
		
		textExplosion[4] = textExplosion[2];
		textExplosion[5] = textExplosion[1];
		textExplosion[6] = textExplosion[2];
		textExplosion[7] = textExplosion[3];
		
		textExplosion[8] = TextureUtil.loadTexture("explosion5.png");
		textExplosion[9] = TextureUtil.loadTexture("explosion6.png");

		// changeParticules and changeExplosion1/2 retexture these shared rectangles, so those
		// methods depend on a load having run.
		Ship.leftParticules = new Rect3D(-16, 2, -16, 16, 32, textParts1);
		Ship.rightParticules = new Rect3D(16, 2, -16, 16, 32, textParts1);
		Ship.explosion1 = new Rect3D(0, -5, -11, 90, 90, textExplosion[0], true);
		Ship.explosion2 = new Rect3D(0, -5, -11, 140, 140, textExplosion[0], true);
		
		alreadyInitialized = true;

	}

	/**
	 * mid (0 to 6) indexes every table here. texturess[mid][0] goes to the Ship, while [mid][1]
	 * was the model texture. The loop copies as many values as ship.params holds, so
	 * defaultParams[mid] needs at least that many.
	 */
	public static Ship makeShip(int mid) {
		Ship ship = new Ship(texturess[mid][0], baseYAngle[mid]);
		ship.mid = mid;
		ship.model3d = ships[mid];
		ship.setOmbre(shadows[mid]);
		ship.setFlash(flashs[mid]);
		ship.sizeX = 0.4f;
		ship.sizeY = 0.25f;
		ship.sizeZ = 0.4f;
		for (int i = 0; i < ship.params.length; i++) {
			ship.params[i] = defaultParams[mid][i];
		}
		// The missile and mine become non-ship objects at Z -1. The mine also uses a size of 1 on
		// each axis instead of the 0.4/0.25 ship box.
		if(mid==5){
			ship.setZ(-1);
			ship.isShip=false;
			ship.type=Ship.MISSILE1;				
		}
		if(mid==6){
			ship.setZ(-1);
			ship.isShip=false;
			ship.type=Ship.MINES;				
			ship.sizeX = 1f;
			ship.sizeY = 1f;
			ship.sizeZ = 1f;
		}
		return ship;
	}
	/**
	 * Points an existing Ship at the current shared model, shadow and flash after loadShips has
	 * rebuilt them. It also reloads the Ship's shadow texture from texturess[mid][0].
	 */
	public static void reMakeShip(Ship ship) {
		ship.model3d = ships[ship.mid];
		ship.setOmbre(shadows[ship.mid]);
		ship.setFlash(flashs[ship.mid]);
		ship.texOmbre=TextureUtil.loadTexture(texturess[ship.mid][0]);
	}
}
