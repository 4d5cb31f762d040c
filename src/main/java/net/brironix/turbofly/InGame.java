/*
 * Runs one race on the 3D track. restart builds the player and opponent ships for the chosen mode
 * and resets every timer. drawFrame then advances each frame: it ticks the weapon cooldowns, calls
 * doPhysics for movement, laps, positions and the win/lose outcome, and draws the sky, track
 * segments, HUD and any overlay. Touch handling is split in two: doTouchDown only records which
 * button or shop cell is pressed, and doTouchUp acts on it by firing props, opening purchase
 * dialogs, or running the shop logic. Most race state is static and shared with Menu,
 * TurboFlyGLSurface and Ship, so surfaceCreated must load assets before restart, and restart must
 * run before a race is drawn.
 */
package net.brironix.turbofly;

import android.content.Context;
import android.opengl.GLES10;

import com.brironix.sms.AndroidSMSInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.AudioStream;
import net.brironix.tools.audio.MusicManager;
import net.brironix.tools.audio.SoundFile;
import net.brironix.tools.audio.SoundManager;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.tools.graphics.Sprite;
import net.brironix.tools.text.Font;
import net.brironix.tools.text.Messages;
import net.brironix.tools.text.Text;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Ship;
import net.brironix.turbofly.models.ShipFactory;
import net.brironix.turbofly.models.tracks.SectionTypesBuilder;
import net.brironix.turbofly.models.tracks.Segment;
import net.brironix.turbofly.models.tracks.Track;

public class InGame extends Brironix2D3D {

	public static final int SIZENB = 31;

	public static final int nbCircuits = 19;
	static final int nbCircuitsInfinis = 4;

	private static Sprite boost;

	/**
	 * Set at the end of surfaceCreated, so the sounds and the initial enemy array are created only
	 * on the first surface creation.
	 */
	static boolean soundInitialised = false;

	/**
	 * Flipped by every touch while screenshotMode is on; while it is set, drawFrame and doPhysics
	 * return at once, which freezes the scene.
	 */
	static boolean stopAll = false;

	public static boolean screenshotMode = false;

	// vaisseau du joueur
	public static int vaisseau = 0;

	public static int scoreInfini = 0;

	/**
	 * Opponent count for the current race, set by restart from the mode: nbEnnemisNormal in
	 * NORMAL, 1 in PURSUIT, 0 in INFINITE.
	 */
	static int nbEnnemis = 0;

	static int nbEnnemisNormal = 6;

	/**
	 * The player plus the opponents; restart recomputes it, because this initializer only sees the
	 * starting count of 0.
	 */
	public static int nbConcurrents = nbEnnemis + 1;

	/**
	 * In NORMAL the race ends during lap index nbLaps - 1, 16 units before the circuit end.
	 */
	public static int nbLaps = 4;

	public static int lapsDone = 0;

	public static int penalties;

	/**
	 * Looping engine stream; doPhysics sets its playback rate from the player's speed.
	 */
	static AudioStream eng;

	static int br = 0;
	static float bri = 0.0f;

	static float cielx;

	/**
	 * angleY eases toward the vertical angle of the player's segment and feeds both the sky
	 * rotation and the camera.
	 */
	public static float angleX;
	public static float angleY;

	/**
	 * Yaw offset that doPhysics shrinks by half per unit of delta; the camera subtracts it and the
	 * sky adds it.
	 */
	public static float help;

	public static SoundFile missw;

	public static SoundFile boostsnd;

	public static SoundFile minesnd;

	static int nbSegments = Track.nbSegments;
	/**
	 * Lap clock derived from getTime() - lapTime0; lapDixieme counts total tenths, not tenths
	 * within the second.
	 */
	private static int lapSecond = 0;
	private static int lapMinute = 0;
	private static int lapDixieme = 0;

	/**
	 * Copied at each line crossing and shown blinking during the first 3 seconds of the next
	 * NORMAL lap.
	 */
	private static int lastLapSecond = 0;
	private static int lastLapMinute = 0;
	private static int lastLapDixieme = 0;

	/**
	 * Zero means the lap clock is not started; the first running physics step stores the current
	 * time. NORMAL resets it at each crossing, while other modes keep one running clock.
	 */
	private static long lapTime0 = 0;
	/**
	 * True when no opponent was ahead at the player's last line crossing; it picks a green or red
	 * colour for the gap display.
	 */
	private static boolean enTete = false;

	/**
	 * Gap between the player and the opponents, shown during the first 3 seconds of a NORMAL lap.
	 */
	private static int ennemiSecond = 0;
	private static int ennemiMinute = 0;
	private static int ennemiDixieme = 0;

	/**
	 * Start of the lead gap. While every opponent is still behind the line (none with z > 0),
	 * doPhysics clears it after each step, so the shown gap keeps counting with the lap clock;
	 * once one crosses, it is no longer cleared and the gap stops at the player's lead.
	 */
	private static long ennemiTime0 = 0;
	/**
	 * Time the first opponent passed the circuit end in the current lap; it is cleared at each
	 * player crossing.
	 */
	private static long ennemiTime1 = 0;

	/**
	 * Switches between the two camera placements in setMatrix3D.
	 */
	public static boolean cockpitView = false;

	static SoundFile bip1;
	public static SoundFile expl;

	private static Ship[] ennemis;

	/**
	 * Opponents in order, with the player in the last slot, as filled by restart.
	 */
	public static Ship[] concurrents;

	public static final int PLAY = 1;

	public static final int LOSE = 2;

	public static final int WIN = 3;

	public static final int LOAD = 4;

	public static final int PAUSE = 5;

	/**
	 * PAUSE is entered by reLoadTrack from PLAY and left on the next touch-up; LOAD makes
	 * drawFrame call restart.
	 */
	public static int state = PLAY;

	public static final int NORMAL = 0;

	public static final int PURSUIT = 1;

	public static final int INFINITE = 2;

	static float angleb = 0;

	static int nbs = 16;

	public static int mode = PURSUIT;

	/**
	 * Race position where 1 is first; it is recounted every step until finished.
	 */
	public static int pos = 0;

	/**
	 * True while restart runs, so drawFrame draws nothing but the 2D setup.
	 */
	private static boolean loading = false;

	private static Sprite rect;

	public static Sprite soleil;

	public static int circuitId = 0;
	public static Ship player = new Ship();

	/**
	 * Vertical camera offset that follows player.vyb at rate 0.6 per unit of delta.
	 */
	private float decY;

	/**
	 * Sky rotation offsets that absorb the jump in segment angles when the player wraps to the
	 * circuit start, then shrink back toward zero by at most 0.5 per step.
	 */
	private static float decAngleInfini = 0;
	private static float decAngleYInfini = 0;

	public Sprite img_gold;

	public static boolean gameOver = false;
	public static boolean paused = false;
	/**
	 * -1 means no pause button is pressed, 0 means back-to-menu is held, 1 means continue is held;
	 * it only drives highlighting.
	 */
	public int gamePauseState = -1;
	/**
	 * After a missile launch canLaunch is false; drawFrame counts frames and enables it again on
	 * the 31st frame.
	 */
	public static int launchCooldown = 0;
	public static boolean canLaunch = true;
	/**
	 * Boost cooldown, counted the same way as the launch cooldown: boostCooldown rises each frame
	 * until it passes 30.
	 */
	public boolean canUseBoost = true;
	public int boostCooldown = 0;
	public boolean buyProps = false;
	public boolean buyGold = false;
	int wooshi = 0;
	int skybuffer = 0;
	/**
	 * Set by restart and cleared only by the start button of the props shop; until then physics
	 * and the race clock do not run.
	 */
	public static boolean noStart = true;
	public boolean showDialog = false;
	/**
	 * Horizontal scale passed to every dialog sprite.
	 */
	public float dialogScale = 1;
	/**
	 * 0 while the dialog's OK button is held down, which draws its pressed image.
	 */
	public int dialogState = -1;

	/**
	 * Opened by restart, so every race begins in the props shop.
	 */
	public boolean showPropsShop = false;
	/**
	 * Cell from the last touch-down: 0 to 3 buy items, 4 opens the gold shop, 5 starts the race.
	 */
	public int propsShopState = -1;
	/**
	 * Prop counts, stored under keys props0 to props3: index 0 launches MISSILE2, 1 launches
	 * MISSILE1, 2 is boost and 3 is mines.
	 */
	public static int[] propsNum = new int[4];

	public boolean showGoldShop = false;
	public int goldShopState = -1;
	/**
	 * Gold added to Menu.gold when a PAY dialog is confirmed.
	 */
	public int shopBuyGold = 0;

	/**
	 * Action run by doDialogAction when OK is tapped: one of the ACTION_DIALOG constants, or 100
	 * to 105.
	 */
	public static int dialogAction = -1;
	public static String dialogMsg = "";
	public static int[] dialogData = {1, 0, 0, 0};

	/**
	 * Track and mode of the last restart; they start at -365 before any race.
	 */
	static int lastTrack = -365;
	static int lastMode = -365;

	static int defColor = 0;
	static int defColor2 = 0;

	/**
	 * Set when a NORMAL race reaches its finish point; it freezes the position count and pins the
	 * camera near the circuit end.
	 */
	public static boolean finished = false;

	/**
	 * In LOAD state the first frame only sets this flag, and restart runs on the next frame, so
	 * one loading frame is shown first.
	 */
	public static boolean hasDrawnOnce = false;

	/**
	 * Set when wear destroys the ship; doPhysics shows the rebuy dialog once the explosion flag
	 * drops.
	 */
	public static boolean hasShipDestoryed = false;

	/**
	 * Speed-streak sprites; xCrosses and yCrosses hold their 2D positions, which are moved in
	 * drawFrame.
	 */
	static int nbCrosses = 60;
	static int xCrosses[] = new int[nbCrosses];
	static float yCrosses[] = new float[nbCrosses];

	/**
	 * Index 0 is the go image; indices 1 to 3 are the numbers shown at seconds -1 to -3.
	 */
	private static Sprite[] go321;

	private static Sprite mLoading, vie, mort, miss1, miss2, mines;

	public static Sprite WDBack, close;

	private static Sprite[] cross = new Sprite[nbCrosses];

	static int[] textures;

	/**
	 * 1 selects touch steering: a held touch on the left half steers at -30 and one on the right
	 * half at 30.
	 */
	public static int controlMode = 0;

	/**
	 * effacc drives the speed zoom and push-back; effblam drives the screen shake whose offset is
	 * effblamx and effblamy.
	 */
	public static float effacc = 0.0f;
	public static float effblam = 0.0f;
	public static float effblamx = 0.0f;
	public static float effblamy = 0.0f;

	/**
	 * lastZ is passed to doPhysics as thetaZ; when controlMode > 0, drawFrame copies it from
	 * lastZT every frame.
	 */
	public static float lastZ;
	public static float lastZT = 0.0f;

	public static SoundFile last, go, engine, go3, go2, go1, acc, blip, blam;

	public static final int ACTION_DIALOG_EXIT = 0;
	public static final int ACTION_DIALOG_PROPS_SHOP = 1;
	public static final int ACTION_DIALOG_GOLD_SHOP = 2;
	public static final int ACTION_DIALOG_PAY = 3;
	public static final int ACTION_DIALOG_BACK_MENU = 4;
	public static final int ACTION_DIALOG_BUY_MISSLE2 = 5;
	public static final int ACTION_DIALOG_BUY_MISSLE1 = 6;
	public static final int ACTION_DIALOG_BUY_BOOST = 7;
	public static final int ACTION_DIALOG_BUY_LAND_MINE = 8;
	public static final int ACTION_DIALOG_BUY_GOLD50 = 9;
	public static final int ACTION_DIALOG_BUY_GOLD110 = 10;
	public static final int ACTION_DIALOG_BUY_GOLD140 = 11;
	public static final int ACTION_DIALOG_BUY_GOLD180 = 12;
	public static final int ACTION_DIALOG_BUY_GOLD235 = 13;
	public static final int ACTION_DIALOG_BUY_GOLD500 = 14;

	/**
	 * Gold earned by the finished race. NORMAL pays for places 1 to 3 and scales with the level:
	 * position 2 on level 3 gives 500 + 3 * 200 = 1100. INFINITE pays by score band, so a score of
	 * 6000 gives 200 and exactly 2000 gives 0. PURSUIT pays only on WIN. Every other case returns
	 * 0.
	 */
	public static int getAddGold() {
		int nbGold = 0;
		if (mode == NORMAL) {
			if (pos == 1) {
				nbGold = 1000 + Tracks.currentLvl * 300;
			} else if (pos == 2) {
				nbGold = 500 + Tracks.currentLvl * 200;
			} else if (pos == 3) {
				nbGold = 300 + Tracks.currentLvl * 100;
			}
		} else if (mode == INFINITE) {
			if (scoreInfini > 2000 && scoreInfini <= 5000) {
				nbGold = 50;
			} else if (scoreInfini > 5000 && scoreInfini <= 10000) {
				nbGold = 200;
			} else if (scoreInfini > 10000) {
				nbGold = 1000;
			}
		} else if (mode == PURSUIT) {
			if (state == WIN) {
				nbGold = 500 + Tracks.currentLvl * 100;
			}
		}
		return nbGold;
	}

	public static void getDialogData() {
		int nbLine = 1;
		int index = 0;
		// Only two break positions fit, so the rest of a longer message stays on the third line.
		int[] breaks = new int[2];
		int lineWidth = 0;
		// An empty message is one line.
		if (!dialogMsg.equals("")) {
			for (int i = 0; i < dialogMsg.length(); i++) {
				char ch = dialogMsg.charAt(i);
				if (ch <= 127) {
					if(ch == '1') {
						lineWidth += 10;
					} else {
						lineWidth += 20;
					}
				} else {
					lineWidth += 26;
				}
				if (lineWidth >= 590 && index < breaks.length) {
					nbLine++;
					breaks[index] = i;
					index++;
					lineWidth = 0;
				}
			}
		}
		dialogData[0] = nbLine;
		dialogData[1] = breaks[0];
		dialogData[2] = breaks[1];
		if (nbLine == 1) {
			// Only a single line is centred; for multi-line messages, slot 3 keeps its earlier
			// value and is not read.
			dialogData[3] = Menu.getStringWidth(dialogMsg, 30) / 2;
		}
	}

	/**
	 * The lap and gap clocks treat this base-class time as milliseconds.
	 */
	private long getTime() {
		return globalTime;
	}

	/**
	 * Does nothing; assets are loaded in surfaceCreated and race state is set in restart.
	 */
	public InGame(boolean t) {
	}

	/**
	 * Use this rather than assigning dialogMsg, so the line layout matches the text before
	 * drawDialogContent reads it.
	 */
	public static void setDialogMsg(String msg, int action) {
		dialogMsg = msg;
		dialogAction = action;
		getDialogData();
	}

	/**
	 * Called by doTouchUp after it has already hidden the dialog. The buy cases take the price
	 * without checking gold again, because doTouchUp offers them only when Menu.gold covers it,
	 * and then they save both gold and props. Cases 100 to 105 pass the indices 2 to 7 to
	 * sendMessage, the same mapping as doGoldShopLogic.
	 */
	public void doDialogAction() {
		switch (dialogAction) {
			case ACTION_DIALOG_BACK_MENU:
				paused = false;
				if (TurboFlyGLSurface.menu != null) {
					TurboFlyGLSurface.state = TurboFlyGLSurface.MENU;
					TurboFlyGLSurface.menu.load();
				}
				showDialog = false;
				break;
			case ACTION_DIALOG_BUY_MISSLE1:
				Menu.gold -= 1200000;
				propsNum[1] += 10;
				BrironixTools.setValue("savedGold", Menu.gold);
				Menu.saveProps();
				showDialog = false;
				break;
			case ACTION_DIALOG_BUY_MISSLE2:
				Menu.gold -= 1300000;
				propsNum[0] += 10;
				BrironixTools.setValue("savedGold", Menu.gold);
				Menu.saveProps();
				showDialog = false;
				break;
			case ACTION_DIALOG_BUY_BOOST:
				Menu.gold -= 1000000;
				propsNum[2] += 10;
				BrironixTools.setValue("savedGold", Menu.gold);
				Menu.saveProps();
				showDialog = false;
				break;
			case ACTION_DIALOG_BUY_LAND_MINE:
				Menu.gold -= 600000;
				propsNum[3] += 10;
				BrironixTools.setValue("savedGold", Menu.gold);
				Menu.saveProps();
				showDialog = false;
				break;
			case ACTION_DIALOG_PROPS_SHOP:
				showPropsShop = true;
				showGoldShop = false;
				showDialog = false;
				break;
			case ACTION_DIALOG_GOLD_SHOP:
				showPropsShop = false;
				showGoldShop = true;
				showDialog = false;
				break;
			case ACTION_DIALOG_EXIT:
				showDialog = false;
				break;
			case ACTION_DIALOG_PAY:
				// hasBuyGold = 1 also hides the first-purchase overlays in both shops.
				Menu.gold += shopBuyGold;
				Menu.hasBuyGold = 1;
				BrironixTools.setValue("hasBuyGold", Menu.hasBuyGold);
				BrironixTools.setValue("savedGold", Menu.gold);
				showDialog = false;
				break;
			case 100:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(2);
				break;
			case 101:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(3);
				break;
			case 102:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(4);
				break;
			case 103:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(5);
				break;
			case 104:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(6);
				break;
			case 105:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(7);
				break;
		}
	}

	/**
	 * Maps gold shop cells 0 to 5 onto sendMessage(2) through sendMessage(7). It then resets the
	 * cell to -1, so a later touch-up without a new touch-down does nothing.
	 */
	public void doGoldShopLogic() {
		switch (goldShopState) {
			case 0:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(2);
				break;
			case 1:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(3);
				break;
			case 2:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(4);
				break;
			case 3:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(5);
				break;
			case 4:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(6);
				break;
			case 5:
				AndroidSMSInfo.sharedSMSInfo().sendMessage(7);
				break;
		}
		goldShopState = -1;
	}

	/**
	 * One simulation step: wear check, camera smoothing, lap clock and lap wrap, win/lose rules,
	 * countdown audio, then ship movement, opponent steering, collisions and position count. Both
	 * drawFrame calls pass deltaZ and thetaX as 0, and thetaZ as the steering value. Nothing runs
	 * before the props shop start button or while frozen.
	 */
	public void doPhysics(float deltaZ, float thetaX, float thetaZ) {
		if (stopAll || state == PAUSE || noStart) {
			return;
		}
		// Le vaisseau est trop usé : il est détruit
		if (Ship.shipWearDegree[vaisseau] >= Ship.MAX_WEAR_DEGREE && state != LOSE) {
			state = LOSE;
			gameOver = true;
			hasShipDestoryed = true;
			player.drawExplosion1 = true;
			Ship.shipWearDegree[vaisseau] = 0;
			Ship.shipOwned[vaisseau] = 0;
			Ship.shipRefit[vaisseau] = 0;
			Menu.saveShips();
			Menu.saveShipWearDegree();
			Menu.saveShipRefit();
			return;
		}
		// Waits until the player's explosion flag drops before opening the dialog, so it appears
		// after the explosion is shown.
		if (hasShipDestoryed && !player.drawExplosion1) {
			hasShipDestoryed = false;
			makeDialog("飞机损毁严重，已无法继续比赛，是否重新解锁这架飞机重新加入比赛？", ACTION_DIALOG_BACK_MENU);
		}
		// During a race thetaX is forced to 90; while the race is not running (countdown,
		// finished, won, lost or game over), the next block zeroes all three inputs.
		thetaX = (state==LOSE)?thetaX:90.0f;
		if ((state == LOSE) || (state == WIN) || second < 0 || finished
				|| gameOver) {
			thetaX = deltaZ = thetaZ = 0;
			// In INFINITE after game over, the flash uses the red texture for the first half of
			// each second.
			if (mode == INFINITE) {
				if (gameOver) {
					if (milli < 500) {
						player.flash.setTexture(ShipFactory.texFlashRed);
					}
				}
			}
		}
		// angleY moves toward the segment's angle by 20% of the gap per unit of delta, and the min
		// or max stops it from overshooting. With angleY 0, a target of 10 and delta 1, it moves
		// to 2.
		float aY = player.segment.getAngleY(player.mTz);
		float ddY = angleY - aY;
		ddY = -ddY;
		if (angleY < aY) {
			angleY += Math.min(0.2f * (ddY * delta), ddY);
		} else {
			angleY += Math.max(0.2f * (ddY * delta), ddY);
		}
		help -= help * 0.5 * delta;

		// The decAngle offsets shrink by half per unit of delta but by at most 0.5 a step: 4 with
		// delta 1 becomes 3.5.
		decY -= 0.6 * (decY - player.vyb) * delta;
		decAngleInfini -= Math.max(
				Math.min(0.5 * decAngleInfini * delta, 0.5), -0.5);
		decAngleYInfini -= Math.max(
				Math.min(0.5 * decAngleYInfini * delta, 0.5), -0.5);
		// Déplacements
		if (state != LOSE && state != WIN && second >= 0 && !finished && !gameOver) {
			// The clock starts on the first running step rather than in restart, so the countdown
			// and shop time are not counted.
			if (lapTime0 == 0) {
				lapTime0 = getTime();
			}
			// At 125300 ms elapsed this gives minute 2, second 5 and dixieme 1253.
			lapMinute = (int) ((getTime() - lapTime0) / 1000 / 60.0);
			lapSecond = (int) ((getTime() - lapTime0) / 1000.0) % 60;
			lapDixieme = (int) ((getTime() - lapTime0) / 100.0);
			// In the first 3 seconds of a NORMAL lap begun in the lead, the gap is ennemiTime0
			// minus the lap start; doPhysics clears ennemiTime0 while every opponent is behind the
			// line.
			if (enTete && mode == NORMAL
					&& (lapMinute * 60 + lapSecond) < 3) {
				if (ennemiTime0 == 0) {
					ennemiTime0 = getTime();
				}
				ennemiMinute = (int) ((ennemiTime0 - lapTime0) / 1000 / 60.0);
				ennemiSecond = (int) ((ennemiTime0 - lapTime0) / 1000.0) % 60;
				ennemiDixieme = (int) ((ennemiTime0 - lapTime0) / 100.0);
			}

			// Bar de vie
			if (mode == INFINITE) {
				// Endless mode speeds up by 0.0005 per unit of delta and restores life by 0.1 per
				// unit of delta, capped at 10; life below 0 ends the run.
				player.params[Ship.VMAX] += 0.0005 * delta;
				player.vieRestante += 0.1 * delta;
				player.vieRestante = Math.min(player.vieRestante, 10);
				if (player.vieRestante < 0) {
					gameOver = true;
					state = LOSE;
				}
			}

			// Si l'on fait un tour de circuit
			if (player.z > Track.tailleCircuit) {
				// Only NORMAL restarts the lap clock, so the other modes show one continuous time.
				if (mode == NORMAL) {
					lapTime0 = 0; // réinitialisation du temps
				}
				lastLapSecond = lapSecond;
				lastLapMinute = lapMinute;
				lastLapDixieme = lapDixieme;
				lapsDone++;
				// With nbLaps 4, the last-lap sound plays at the third crossing, when lapsDone
				// becomes 3.
				if (lapsDone + 1 == nbLaps && mode == NORMAL) {
					last.play(1.0f, 1.0f);
				}

				// The segment angles are removed before the wrap and added back after it, and the
				// decAngle offsets take the difference, so the sky does not jump when the player
				// moves back by tailleCircuit.
				angleY -= player.segment.angleY;
				decAngleInfini -= player.segment.angle;
				decAngleYInfini += player.segment.angleY;
				player.nowOnZ((player.z - Track.tailleCircuit));
				angleY += player.segment.angleY;
				decAngleInfini += player.segment.angle;
				decAngleYInfini -= player.segment.angleY;

				// Opponents and launched missiles move back by the same distance, so gaps are
				// kept; any opponent still ahead after the shift clears enTete.
				enTete = true;
				for (int i = 0; i < nbEnnemis; i++) {
					ennemis[i].nowOnZ((ennemis[i].z - Track.tailleCircuit));
					if (ennemis[i].missileLaunched)
						ennemis[i].missile
								.nowOnZ((ennemis[i].missile.z - Track.tailleCircuit));
					if (ennemis[i].z > player.z)
						enTete = false;
				}
				// When the player is behind, the gap is the time since the first opponent passed
				// the circuit end.
				if (!enTete) {
					long end = getTime();
					ennemiMinute = (int) ((end - ennemiTime1) / 1000 / 60.0);
					ennemiSecond = (int) ((end - ennemiTime1) / 1000.0) % 60;
					ennemiDixieme = (int) ((end - ennemiTime1) / 100.0);
				}
				ennemiTime1 = 0;
				if (player.missileLaunched)
					player.missile
							.nowOnZ((player.missile.z - Track.tailleCircuit));
			} else // Le joueur n'a pas atteint le passage (le cul du
			// cirucit - 16)
			if (mode == NORMAL && lapsDone == nbLaps - 1
					&& player.z > Track.tailleCircuit - 16) {
				// With nbLaps 4, the finish comes on lapsDone 3, 16 units before the end; only
				// position 1 wins.
				finished = true;
				if (pos == 1) {
					state = WIN;
				} else {
					state = LOSE;
				}
			} else if (mode == PURSUIT && player.z > (ennemis[0].z + 30)) {
				state = WIN;
			} else if (mode == PURSUIT && player.z < (ennemis[0].z - 30)) {
				state = LOSE;
				gameOver = true;
			}
		}

		// Son de début
		if (second == -3 && minute == 0 && mustDo(1, 2000) && MusicManager.musicOn) {
			// restart sets second to -4 and prepares music at volume 0; the music starts at -3,
			// fades in over that second by milli / 1000, and is forced to full volume at -2.
			MusicManager.getMediaPlayer().start();
		}
		// Countdown voices for -3, -2 and -1, then go just after second 0.
		if (second < 0 && milli < 500 && mustDo(2, 600)) {
			if (second == -3) {
				go3.play(1.0f, 1.0f);
			} else if (second == -2) {
				go2.play(1.0f, 1.0f);
			} else if (second == -1) {
				go1.play(1.0f, 1.0f);
			}
		} else if (second == 0 && minute == 0 && milli > 100
				&& mustDo(3, 3000)) {
			go.play(1.0f, 1.0f);
		}
		if (second == -3 && minute == 0 && MusicManager.musicOn) {
			MusicManager.getMediaPlayer().setVolume(milli / 1000.0f,
					milli / 1000.0f);
		}
		if (second == -2 && minute == 0 && milli < 500 && mustDo(2, 900) && MusicManager.musicOn) {
			MusicManager.getMediaPlayer().setVolume(1.0f, 1.0f);
		}

		// Engine pitch follows speed: vzb / 1.5 clamped to 0.5..2, so vzb 1.2 gives 0.8.
		player.doPhysics(deltaZ, thetaX, thetaZ, delta);
		if (eng != null) {
			eng.setRate(Math
					.min(2.0f, Math.max(0.5f, player.vzb / 1.5f)));
		}
		if ((player.isOn(Track.boost[0]) || player.isOn(Track.boost[1]) || player
				.isOn(Track.boost[2]))) {
			// Son du boost
			player.vzb = 0.7f + player.params[Ship.VMAX];
			if (mustDo(4, 500)) acc.play(1.0f);
		}

		boolean enMouvement = false;

		for (int i = 0; i < nbEnnemis; i++) {
			// Opponents steer with thetaZ = -5 * x, which pulls them back toward the track centre.
			ennemis[i].doPhysics(0, thetaX, -5 * ennemis[i].x, delta);
			if (ennemis[i].isOn(Track.boost[0]) || ennemis[i].isOn(Track.boost[1]) || ennemis[i].isOn(Track.boost[2]))
				ennemis[i].vzb = 0.9f + ennemis[i].params[Ship.VMAX];
			// The whoosh plays when an opponent flies at over 1.2 times the player's speed within
			// 2 units behind to 3 ahead.
			if (ennemis[i].vzb > 1.2f * player.vzb
					&& ennemis[i].z >= (player.z - 2)
					&& ennemis[i].z <= (player.z + 3) && mustDo(9, 500))
				acc.play(0.75f);
			if (ennemis[i].z > 0)
				enMouvement = true;
			// Records the first moment in this lap that an opponent passes the circuit end, for
			// the behind-gap at the player's crossing.
			if (ennemis[i].z > Track.tailleCircuit && ennemiTime1 == 0) {
				ennemiTime1 = getTime();
			}
		}

		if (!enMouvement) {
			ennemiTime0 = 0;
		}

		for (int i = 0; i < nbEnnemis; i++) {
			if (ennemis[i].collide(player)) {
				BrironixTools.vibrate();
			}
		}
		if (!finished) {
			// Calcul de position
			pos = 1;
			// Opponents collide with each other only within 2 units behind to 20 ahead of the
			// player, once per pair. pos counts opponents ahead, with mTz breaking ties on the
			// same z; two opponents ahead give 3.
			for (int i = 0; i < nbEnnemis; i++) {
				if (ennemis[i].z > player.z - 2 && ennemis[i].z < player.z + 20) {
					for (int j = i + 1; j < nbEnnemis; j++) {
						ennemis[i].collide(ennemis[j]);
					}
				}
				if ((ennemis[i].z > player.z)
						|| (ennemis[i].z == player.z && ennemis[i].mTz > player.mTz)) {
					pos++;
				}
			}
		}
		if (mustDo(10, 50)) {
			ShipFactory.changeParticules();
		}
	}

	/**
	 * Acts on the cell pressed at touch-down. Cells 0 to 3 sell 10 units: cell 0 boost for
	 * 1000000, cell 1 propsNum[0] for 1300000, cell 2 propsNum[1] for 1200000, cell 3 mines for
	 * 600000. If gold is short, a dialog offers Menu.getBuyAction for the shortfall: 400000 gold
	 * on cell 3 asks for 200000. Cell 5 clears noStart and starts the race.
	 */
	public void doPropsShopLogic() {
		switch (propsShopState) {
			case 0:
				if (Menu.gold >= 1000000) {
					Menu.gold -= 1000000;
					propsNum[2] += 10;
					Menu.saveProps();
					BrironixTools.setValue("savedGold", Menu.gold);
					setDialogMsg("获得10个\"超能加速\"", ACTION_DIALOG_EXIT);
					showDialog = true;
				} else {
					setDialogMsg("此道具需要1000000金币，现有" + Menu.gold
							+ "金币，是否立即获得更多金币？", Menu.getBuyAction(1000000 - Menu.gold));
					showDialog = true;
				}
				break;
			case 1:
				if (Menu.gold >= 1300000) {
					Menu.gold -= 1300000;
					propsNum[0] += 10;
					Menu.saveProps();
					BrironixTools.setValue("savedGold", Menu.gold);
					setDialogMsg("获得10个\"双核导弹\"", ACTION_DIALOG_EXIT);
					showDialog = true;
				} else {
					setDialogMsg("此道具需要1300000金币，现有" + Menu.gold
							+ "金币，是否立即获得更多金币？", Menu.getBuyAction(1300000 - Menu.gold));
					showDialog = true;
				}
				break;
			case 2:
				if (Menu.gold >= 1200000) {
					Menu.gold -= 1200000;
					propsNum[1] += 10;
					Menu.saveProps();
					BrironixTools.setValue("savedGold", Menu.gold);
					setDialogMsg("获得10个\"毁灭导弹\"", ACTION_DIALOG_EXIT);
					showDialog = true;
				} else {
					setDialogMsg("此道具需要1200000金币，现有" + Menu.gold
							+ "金币，是否立即获得更多金币？", Menu.getBuyAction(1200000 - Menu.gold));
					showDialog = true;
				}
				break;
			case 3:
				if (Menu.gold >= 600000) {
					Menu.gold -= 600000;
					propsNum[3] += 10;
					Menu.saveProps();
					BrironixTools.setValue("savedGold", Menu.gold);
					setDialogMsg("获得10个\"诡计地雷\"", ACTION_DIALOG_EXIT);
					showDialog = true;
				} else {
					setDialogMsg("此道具需要600000金币，现有" + Menu.gold
							+ "金币，是否立即获得更多金币？", Menu.getBuyAction(600000 - Menu.gold));
					showDialog = true;
				}
				break;
			case 4:
				showGoldShop = true;
				showPropsShop = false;
				break;
			case 5:
				noStart = false;
				showPropsShop = false;
				break;
		}
		propsShopState = -1;
	}

	public void doTouchDown(float x, float y, Context context) {
		if (screenshotMode) {
			stopAll = !stopAll;
		}

		// TURN LEFT OR RIGHT
		if ((player.hasWeapon == Ship.NONE)
				|| (((controlMode == 1) && (!TurboFlyHDActivity.blackberry))
						|| !(x > 640) || !(y > 176) || !(y < 304))
						&& ((controlMode != 1) || TurboFlyHDActivity.blackberry
								|| !(x > 640) || !(y > 32) || !(y < 160))) {
			// Reached unless the player holds a weapon and the touch is in a right-edge box: y
			// 32..160 under touch steering, y 176..304 otherwise. Only controlMode 1 steers.
			// Exactly x 400 sets nothing, and the right side skips the upper weapon box.
			if ((x < 400) && controlMode == 1) {
				lastZT = -30;
			} else {
				if ((x > 400) && controlMode == 1) {
					if (!((x > 640) && (y > 32) && (y < 160))) {
						lastZT = 30;
					}
				}
			}
		}
		// The pause buttons only record a highlight here; doTouchUp acts on them when the finger
		// lifts.
		if (paused && !showDialog && !showPropsShop && !showGoldShop) {
			gamePauseState = -1;
			if (x > 202 && x < 370 && y > 241 && y < 296) {
				gamePauseState = 0;
			} else if (x > 472 && x < 640 && y > 241 && y < 296) {
				gamePauseState = 1;
			}
		}
		// Covers only the OK button; the close box is checked only in doTouchUp.
		if (showDialog) {
			dialogState = -1;
			if ((x > 599) && (x < 700) && (y > 299) && (y < 356)) {
				dialogState = 0;
			}
		}
		// Shop hit boxes are in 800x480 screen pixels measured from the top-left, unlike the
		// centred drawing coordinates.
		if (showPropsShop && !showDialog) {
			propsShopState = -1;
			if ((x > 22) && (x < 262) && (y > 158) && (y < 238)) {
				propsShopState = 0;
			} else if ((x > 307) && (x < 547) && (y > 158) && (y < 238)) {
				propsShopState = 1;
			} else if ((x > 22) && (x < 262) && (y > 374) && (y < 454)) {
				propsShopState = 2;
			} else if ((x > 307) && (x < 547) && (y > 374) && (y < 454)) {
				propsShopState = 3;
			} else if ((x > 549) && (x < 787) && (y > 17) && (y < 434)) {
				propsShopState = 4;
			} else if ((x > 600) && (x < 800) && (y > 437) && (y < 480)) {
				propsShopState = 5;
			}
		}
		if (showGoldShop && !showDialog) {
			goldShopState = -1;
			if ((x > 18) && (x < 189) && (y > 47) && (y < 200)) {
				goldShopState = 0;
			} else if ((x > 212) && (x < 383) && (y > 47) && (y < 200)) {
				goldShopState = 1;
			} else if ((x > 18) && (x < 189) && (y > 238) && (y < 391)) {
				goldShopState = 2;
			} else if ((x > 213) && (x < 384) && (y > 238) && (y < 391)) {
				goldShopState = 3;
			} else if ((x > 405) && (x < 576) && (y > 46) && (y < 392)) {
				goldShopState = 4;
			} else if ((x > 604) && (x < 775) && (y > 47) && (y < 393)) {
				goldShopState = 5;
			}
		}
	}

	public void doTouchUp(float x, float y, Context context) {
		// Any release resumes a race that reLoadTrack put in PAUSE.
		if (state == PAUSE) {
			state = PLAY;
		}
		// Lifting the finger re-centres touch steering.
		if (controlMode == 1) {
			lastZT = 0;
		}
		if (paused && !showDialog && !showPropsShop) {
			// Back to menu; in INFINITE, a score above the level target goes through doWinLose
			// instead, so the result is handled first.
			if (x > 202 && x < 370 && y > 241 && y < 296) {
				gamePauseState = -1;
				paused = false;
				if (mode == INFINITE
						&& scoreInfini > Tracks.lvlScore[Tracks.currentLvl]) {
					TurboFlyGLSurface.doWinLose();
				} else if (TurboFlyGLSurface.menu != null) {
					TurboFlyGLSurface.state = TurboFlyGLSurface.MENU;
					TurboFlyGLSurface.menu.load();
				}
			} else if (x > 472 && x < 640 && y > 241 && y < 296) {
				gamePauseState = -1;
				paused = false;
			}
		}
		if (showDialog) {
			// OK hides the dialog before running its action, so an action that opens a shop or a
			// new dialog stays shown; the close box at the top right hides it with no action.
			if ((x > 599) && (x < 700) && (y > 299) && (y < 356)) {
				dialogState = -1;
				showDialog = false;
				doDialogAction();
			} else if ((x > 670) && (x < 748) && (y > 86) && (y < 160)) {
				dialogState = -1;
				showDialog = false;
			}
		}
		// Prop buttons work only while playing from second 1 onward and not paused. An empty prop
		// pauses the game and offers a gold purchase, or a way to get gold when the player is
		// short; a suffix is added while no gold has been bought yet.
		if (state == PLAY && second > 0 && !paused) {
			if ((x > 3) && (x < 103) && (y > 170) && (y < 270)) {
				// Missile1
				if (canLaunch && propsNum[0] > 0) {
					player.launchWeapon(Ship.MISSILE2);
					propsNum[0]--;
					canLaunch = false;
					Menu.saveProps();
				} else if (propsNum[0] == 0) {
					paused = true;
					if (Menu.gold >= 1300000) {
						setDialogMsg("是否消耗1300000金币购买10个\"双核导弹\"",
								ACTION_DIALOG_BUY_MISSLE2);
					} else {
						String mText = "10个\"双核导弹\"需要1300000，现有金币"
								+ Menu.gold + ",是否获取更多金币？";
						if (Menu.hasBuyGold == 0) {
							mText += "(首充双倍)";
						}
						setDialogMsg(mText, Menu.getBuyAction(1300000
								- Menu.gold));
					}
					showDialog = true;
				}
			} else if ((x > 3) && (x < 103) && (y > 293) && (y < 393)) {
				// Missile2
				if (canLaunch && propsNum[1] > 0) {
					player.launchWeapon(Ship.MISSILE1);
					propsNum[1]--;
					canLaunch = false;
					Menu.saveProps();
				} else if (propsNum[1] == 0) {
					paused = true;
					if (Menu.gold >= 1200000) {
						setDialogMsg("是否消耗1200000金币购买10个\"毁灭导弹\"",
								ACTION_DIALOG_BUY_MISSLE1);
					} else {
						String mText = "10个\"毁灭导弹\"需要1200000，现有金币"
								+ Menu.gold + ",是否获取更多金币？";
						if (Menu.hasBuyGold == 0) {
							mText += "(首充双倍)";
						}
						setDialogMsg(mText, Menu.getBuyAction(1200000
								- Menu.gold));
					}
					showDialog = true;
				}
			} else if ((x > 687) && (x < 800) && (y > 81) && (y < 181)) {
				// Msl Ous Boost
				if (player.hasWeapon != Ship.NONE) {
					// Fires the weapon picked up on the track; only missiles start the launch
					// cooldown.
					player.launchWeapon();
					if (player.hasWeapon == Ship.MISSILE1
							|| player.hasWeapon == Ship.MISSILE2) {
						canLaunch = false;
					}
				}
			} else if ((x > 687) && (x < 800) && (y > 186) && (y < 286)) {
				// Boost
				if (canUseBoost && propsNum[2] > 0) {
					player.launchWeapon(Ship.BOOST);
					propsNum[2]--;
					canUseBoost = false;
					Menu.saveProps();
				} else if (propsNum[2] == 0 && canLaunch) {
					paused = true;
					if (Menu.gold >= 1000000) {
						setDialogMsg("是否消耗1000000金币购买10个\"超能加速\"",
								ACTION_DIALOG_BUY_BOOST);
					} else {
						String mText = "10个\"超能加速\"需要1000000，现有金币"
								+ Menu.gold + ",是否获取更多金币？";
						if (Menu.hasBuyGold == 0) {
							mText += "(首充双倍)";
						}
						setDialogMsg(mText, Menu.getBuyAction(1000000
								- Menu.gold));
					}
					showDialog = true;
				}
			} else if ((x > 687) && (x < 800) && (y > 304) && (y < 404)) {
				// Mine
				if (propsNum[3] > 0) {
					player.launchWeapon(Ship.MINES);
					propsNum[3]--;
					Menu.saveProps();
				} else if (propsNum[3] == 0) {
					paused = true;
					if (Menu.gold >= 600000) {
						setDialogMsg("是否消耗600000金币购买10个\"诡计地雷\"",
								ACTION_DIALOG_BUY_LAND_MINE);
					} else {
						String mText = "10个\"诡计地雷\"需要600000，现有金币"
								+ Menu.gold + ",是否获取更多金币？";
						if (Menu.hasBuyGold == 0) {
							mText += "(首充双倍)";
						}
						setDialogMsg(mText, Menu.getBuyAction(600000
								- Menu.gold));
					}
					showDialog = true;
				}
			}
		}
		// Shop logic runs on the cell recorded at touch-down, wherever the finger lifts.
		if (showPropsShop && !showDialog) {
			doPropsShopLogic();
		}
		if (showGoldShop && !showDialog) {
			doGoldShopLogic();
		}

	}

	/**
	 * Drawn in centred coordinates: the full-screen backdrop at (-400, -240), then the box, OK and
	 * close buttons, and the pressed OK image while dialogState is 0.
	 */
	public void drawDialog() {
		sprites.draw("bt", -400, -240);
		sprites.draw("dialog_bg", 0, 0, dialogScale, 1);
		sprites.draw("dialog_ok", 199, 59, dialogScale);
		sprites.draw("dialog_x", 293, -130, dialogScale);
		if (dialogState == 0) {
			sprites.draw("dialog_ok1", 199, 59, dialogScale);
		}
		drawDialogContent();
	}

	/**
	 * Relies on the dialogData layout from setDialogMsg. One line is centred around x 20 because
	 * 400 - half - 400 + 20 = 20 - half. Two or three lines start at x -290, 30 pixels apart.
	 */
	public void drawDialogContent() {
		if (dialogData[0] == 1) {
			Text.draw(dialogMsg, 400 - dialogData[3] - 400 + 20, -19 + 2, 30, Text.WHITE);
		} else if (dialogData[0] == 2) {
			String line1 = dialogMsg.substring(0, dialogData[1]);
			String line2 = dialogMsg.substring(dialogData[1], dialogMsg
					.length());
			Text.draw(line1,
					-290, -40, 30, Text.WHITE);
			Text.draw(line2,
					-290, -10, 30, Text.WHITE);
		} else {
			String line1 = dialogMsg.substring(0, dialogData[1]);
			String line2 = dialogMsg.substring(dialogData[1], dialogData[2]);
			String line3 = dialogMsg
					.substring(dialogData[2], dialogMsg.length());
			Text.draw(line1,
					-290, -40, 30, Text.WHITE);
			Text.draw(line2,
					-290, -10, 30, Text.WHITE);
			Text.draw(line3,
					-290, 20, 30, Text.WHITE);
		}
	}

	/**
	 * Frame order: cooldowns, GL setup, loading shortcut, clock, physics, 3D scene far to near,
	 * then the 2D HUD and overlays on top. The cooldowns count frames, not time.
	 */
	public void drawFrame() {
		if (stopAll) {
			return;
		}
		if (!canLaunch) {
			launchCooldown++;
			if (launchCooldown > 30) {
				launchCooldown = 0;
				canLaunch = true;
			}
		}
		if (!canUseBoost) {
			boostCooldown++;
			if (boostCooldown > 30) {
				boostCooldown = 0;
				canUseBoost = true;
			}
		}

		if (controlMode > 0) {
			lastZ = lastZT;
		}

		initGL();

		// While loading or in LOAD state only the matrix is set; the second such frame calls
		// restart, which resets hasDrawnOnce for the next load.
		if (loading || state == LOAD) {
			setMatrix2D();
			GLES10.glTranslatef(-160, -240, 0);
			GLES10.glTranslatef(96, 176, 0);
			if (!hasDrawnOnce) {
				hasDrawnOnce = true;
			} else if (!loading) {
				restart(mode);
			}
			return;
		}

		Track.clearColor();

		if (!paused) {
			// The race clock runs in PLAY and LOSE, or in any non-PAUSE state in INFINITE, and
			// only after the shop's start button.
			if ((state!=PAUSE) && ((state == PLAY) || (state == LOSE) || (mode == INFINITE))
					&& !noStart) {
				time();
			}
		}

		if (!paused) {
			if ((state == PLAY) || (state == LOSE) || (state == WIN)) {
				doPhysics(0, 0, lastZ);
			}
		}
		setMatrix3D();

		// Les étoiles c trop beau, heu
		if (Track.hasSkybox) {
			// After the finish, sky and camera are pinned near the circuit end instead of
			// following the player.
			if (finished) {
				Segment s = Track.getSegments(Track.tailleCircuit - 24);
				drawSkyBox(s.getAngle(0), s.getAngleY(0), 0);
			} else {
				drawSkyBox(-player.angle - player.segment.getAngle(player.mTz)
						+ help, angleY, -player.angleZ / 12.0f);
			}
		}
		GLES10.glEnable(GLES10.GL_DEPTH_TEST);

		// Like in GTA
		float finalX = player.x;

		if (finished) {
			Track.getSegments(Track.tailleCircuit - 16).simpleTranslateToThisSegment();
		} else {
			// The camera is placed on the player's segment, lifted by the smoothed decY and tilted
			// by angleY.
			player.segment.translateToThisSegment(player.mTz, finalX,
					player.angle - help, -player.angleZ / 3.0f,
					-player.yb + 0.55f * decY, angleY);
		}
		float[] lightPosition = { 1, 0.25f, 0.3f, 0 };
		GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_POSITION, lightPosition, 0);

		player.angleY = angleY;
		int z = player.z;

		if (finished) {
			z = Track.tailleCircuit - 24;
		}

		// Segments are drawn from the farthest to the nearest so that closer ones paint over them;
		// index nbSegments + z - 2 - i runs down to z - 2. Fog applies to all but the last few
		// unless LOW_END_DEVICE is set, and is always on with PC.
		for (int i = 2; i < nbSegments + 2 + (TurboFlyHDActivity.PC ? 30 : 0); i++) {
			// Segments
			if ((!LOW_END_DEVICE && i < nbSegments - 4) || TurboFlyHDActivity.PC) {
				GLES10.glEnable(GLES10.GL_FOG);
			}
			Track.getSegments(nbSegments + z - 2 - i).draw();
			if ((!LOW_END_DEVICE && i < nbSegments - 4) || TurboFlyHDActivity.PC) {
				GLES10.glDisable(GLES10.GL_FOG);
			}
			Track.getSegments(nbSegments + z - 2 - i + 1).drawTrucs(true);
			Track.getSegments(nbSegments + z - 2 - i + 1).drawTrucs(false);
		}

		// Draws the nearest decorations only when index z - 1 is not negative, so the start of the
		// circuit is skipped.
		if (z - 2 + 1 >= 0) {
			Track.getSegments(z - 2 + 1).drawTrucs(true);
			z -= 2;
			Track.getSegments(z + 1).drawTrucs(false);
		}

		// Dessin du player
		if (milli < 500 && gameOver) {
				player.flash.setTexture(ShipFactory.texFlash);
		}

		GLES10.glDisable(GLES10.GL_DEPTH_TEST);

		if (!screenshotMode) {
			setMatrix2D();
			// 2D

			if (!finished && !gameOver) {
				rect.draw(+220, 150);
				Text.draw(Messages.getString(R.string.InGameSSpeedUnit), 310,
						168, 20, defColor2, 0);

				// Speed readout is vzb * 200 in 4 digits: vzb 1.5 shows 300.
				drawNb((int) (player.vzb * 200), 4, +376, 176+20, 31,
						defColor, 2);
			}

			if (mode == INFINITE) {
				rect.draw(-480, -278);
			} else {
				rect.draw(-600, -278);
			}

			if (mode == NORMAL) {
				Text.draw(Messages.getString(R.string.InGameSPosition), -376,
						-184+2, 20, defColor2, 0);
				Text.drawNb(pos, -314, -184, 31, defColor);
				if (!finished) {
					Text.draw(Messages.getString(R.string.InGameS2), -376,
							-228, 24, defColor2, 0);
					Text.drawNb(lapsDone + 1, -314, -230, 31, defColor);
					Text.draw(Messages.getString(R.string.InGameS3), -280,
							-226, 26, defColor, 0);
					Text.drawNb(nbLaps, -254, -230, 31, defColor);
				}
			}

			if (second == 0 && minute == 0) {
				go321[0].draw(-128, -190);
			}
			if (second == -3 && minute == 0) {
				go321[3].draw(-64, -190);
			}
			if (second == -2 && minute == 0) {
				go321[2].draw(-64, -190);
			}
			if (second == -1 && minute == 0) {
				go321[1].draw(-64, -190);
			}
			if (player.hasWeapon == Ship.MISSILE1 && state == PLAY) {
				miss1.draw(287, -179);
			} else if (player.hasWeapon == Ship.MISSILE2 && state == PLAY) {
				miss2.draw(287, -179);
			} else if (player.hasWeapon == Ship.MINES && state == PLAY) {
				mines.draw(287, -179);
			} else if (player.hasWeapon == Ship.BOOST && state == PLAY) {
				boost.draw(287, -179);
			}
			drawMyProps();
			if (TurboFlyHDActivity.blackberry && !TurboFlyHDActivity.KEYONLY) {
				close.draw(308, -228);
			}

			if (mode == INFINITE) {
				Text.draw(Messages.getString(R.string.InGameS4), -316,
						-224, 20, defColor2, 0);
				drawNb(scoreInfini, 6, -316, -194, 31, defColor, 0);

				// Ten life cells, where index i is drawn as lost while i < 10 - vieRestante; with
				// life 7.5, cells 0 to 2 show as lost.
				for (int i = 0; i < 10; i++) {
					if (i < 10.0f - player.vieRestante) {
						mort.draw(-375, 6 * i - 224);
					} else {
						vie.draw(-375, 6 * i - 224);
					}
				}
			}
			if (mode == PURSUIT) {
				// The gap is shown as 10 times the distance, labelled by who leads and red when
				// behind: 12.4 against 10.0 shows 24.
				if (player.mTz + player.z > ennemis[0].z
						+ ennemis[0].mTz) {
					Text.draw(Messages.getString(R.string.InGameS5), -376,
							-224, 20, defColor, 0);
					drawNb((int) (10.0 * Math.abs(player.mTz + player.z
							- (ennemis[0].z + ennemis[0].mTz))), 3,
							-376, -194, 31, defColor, 0);
				} else {
					Text.draw(Messages.getString(R.string.InGameS6), -376,
							-224, 20, defColor, 0);
					drawNb((int) (10.0 * Math.abs(player.mTz + player.z
							- (ennemis[0].z + ennemis[0].mTz))), 3,
							-376, -194, 31, Text.RED, 0);
				}
			}
			if (gameOver) {
				Text.draw(Messages.getString(R.string.InGameS7), -96,
						-24, 48, defColor, 0);
			}
			if ((state == PAUSE || paused) && TurboFlyHDActivity.KEYONLY) {
				Text.draw("Press A to resume", -186, 48, 24, defColor, 0);
			}

			if (finished) {
				Text.draw(Messages.getString(R.string.InGameS9), -70, -40,
						34, defColor);
			}

			if (!finished) {
				rect.draw(-590, +168);
				// For 3 seconds after a NORMAL crossing, the previous lap time blinks in 250 ms
				// halves instead of the running time.
				if (((lapMinute * 60 + lapSecond) <= 3) && (lapsDone != 0)
						&& mode == NORMAL) {
					if (milli % 500 > 250) {
						drawTime(lastLapMinute, lastLapSecond, lastLapDixieme,
								-376, 176 + 20, 31, defColor, 0, 1);
					}
				} else {
					drawTime(lapMinute, lapSecond, lapDixieme, -376, 176 + 20,
							31, defColor, 0, 1);
				}
			}

			// In the first 3 seconds of a lap after the first, it shows the final-lap banner and
			// the gap, green when leading and red when behind.
			if ((mode == NORMAL) && ((lapMinute * 60 + lapSecond) < 3)
					&& lapsDone > 0) {
				if ((lapsDone + 1 == nbLaps) && milli > 500) {
					Text.draw(Messages.getString(R.string.InGameS10),
							TurboFlyHDActivity.chinese ? -210 : -110, -164, 48, defColor, 0);

				}
				if (!enTete) {
					drawTime(ennemiMinute, ennemiSecond, ennemiDixieme, 0,
							-110, 31, Text.RED, 1, 2);
				}
				if (enTete) {
					drawTime(ennemiMinute, ennemiSecond, ennemiDixieme, 0,
							-110, 31, Text.VERT, 1, 3);
				}
			}

			if (state == WIN) {
				if (mode == NORMAL) {
					Text.draw(Messages.getString(R.string.InGameS11), -50,
							-0, 48,defColor);

				} else if (mode == PURSUIT) {
					Text.draw(Messages.getString(R.string.InGameS11), -50,
							-0 + 64, 48, defColor);
				}
			}
			if ((mode == INFINITE) && Tracks.mode == 0) {
				// In level play the banner blinks while the score is within 300 above the level
				// target, and shows only when score % 100 < 50.
				if (scoreInfini > Tracks.lvlScore[Tracks.currentLvl]
						&& scoreInfini < Tracks.lvlScore[Tracks.currentLvl]
								+ 300 && scoreInfini % 100 < 50) {
					Text.draw(Messages.getString(R.string.InGameS11),
							TurboFlyHDActivity.chinese ? -300 : -136, -24, 48, defColor, 0);
				}
			}
			if ((player.angle >= 50) || (player.angle <= -50)) {
				sprites.draw("lock1");
			}
			if (!paused) {
				WDBack.draw(-140, 172);
				Menu.img_wearDegree.draw(-75, 200);
				// Wear is printed in red from 400.
				if (Ship.shipWearDegree[vaisseau] >= 400) {
					Text.draw("" + (int) Ship.shipWearDegree[vaisseau],15, 206,24,Text.RED);
				} else {
					Text.draw("" + (int) Ship.shipWearDegree[vaisseau],15, 206,24,Text.WHITE);
				}
			}
			// Speed streaks above VMAX. The 40 sprites from index 20 are each rotated and placed
			// around the camera, and every transform is undone in reverse so the next one starts
			// from the same matrix. Opacity grows as a streak approaches and with the excess
			// speed: y -850 and an excess of 0.75 give 0.5 * 0.5 = 0.25. A streak past y -200 is
			// moved 1500 back to a new random x.
			if ((player.vzb > player.params[Ship.VMAX]) && !finished && !paused) {
				setMatrix3D();
				GLES10.glDisable(GLES10.GL_FOG);
				// The colour is already scaled by opacity, so the ONE source factor blends it; the
				// usual blend is restored after the loop.
				GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);

				GLES10.glLoadIdentity();

				GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
				if (angleY > 0) {
					GLES10.glRotatef(angleY * (1 / 4.0f), 1, 0, 0);
				}
				GLES10.glRotatef(-player.angle * (1.35f), 0, 1, 0);
				GLES10.glRotatef(-90, 1, 0, 0);
				GLES10.glRotatef(-180, 0, 1, 0);

				for (int cr = 20; cr < nbCrosses; cr++) {
					GLES10.glRotatef(9800.0f / nbCrosses * cr, 0, 1, 0);
					GLES10.glTranslatef(0, 0, 2);
					GLES10.glRotatef(-180, 0, 0, 1);
					GLES10.glTranslatef(0, 0, 0.8f);
					GLES10.glScalef(0.01f, 0.01f, 0.01f);
					float opacity = Math.min(
							Math.max((1700 + yCrosses[cr]) / 1700, 0), 0.8f);
					opacity *= Math
							.max(0, Math.min(1, 0.5f * (0.25f + (player.vzb - player.params[Ship.VMAX]))));
					GLES10.glColor4f(opacity, opacity, opacity, opacity);
					cross[cr].draw(xCrosses[cr] - 400, yCrosses[cr] - 240);
					yCrosses[cr] += 1 * (60.0 + cr) * delta
							* (4.0f + player.vzb);
					if (yCrosses[cr] > -200) {
						xCrosses[cr] = (int) (700.0 * Math.random() - 350);
						yCrosses[cr] -= 1500;
					}
					GLES10.glScalef(100, 100, 100);
					GLES10.glTranslatef(0, 0, -0.8f);
					GLES10.glRotatef(180, 0, 0, 1);
					GLES10.glTranslatef(0, 0, -2);
					GLES10.glRotatef(-9800.0f / nbCrosses * cr, 0, 1, 0);
				}
				GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA,
						GLES10.GL_ONE_MINUS_SRC_ALPHA);
				GLES10.glColor4f(1, 1, 1, 1);
			}
			// Overlays are drawn last in this order, so a dialog sits above a shop and a shop
			// above the pause screen.
			if (paused) {
				drawGamePuase();
			}
			if (showPropsShop) {
				drawPropsShop();
			}
			if (showGoldShop) {
				drawGoldShop();
			}
			if (showDialog) {
				drawDialog();
			}
		}
	}

	public void drawGamePuase() {
		sprites.draw("pauseBG", -400, -240);
		if (gamePauseState == 0) {
			sprites.draw("game_back_menu", -198, 1);
		}
		if (gamePauseState == 1) {
			sprites.draw("game_continue", 72, 1);
		}
	}

	/**
	 * Coin icon 45 units left of the gold count.
	 */
	public void drawGold(int x, int oY) {
		img_gold.draw(x - 45, oY - 16);
		Text.draw(Menu.gold + "", x,  oY - 2, 26, Text.WHITE);
	}

	/**
	 * Highlights the pressed cell; while no gold has been bought, it marks every offer with the
	 * double overlays.
	 */
	public void drawGoldShop() {
		sprites.draw("goldShop", -400, -240);
		drawGold(-84, 191);
		if (goldShopState == 0) {
			sprites.draw("smallSelect", -404, -215);
		} else if (goldShopState == 1) {
			sprites.draw("smallSelect", -210, -215);
		} else if (goldShopState == 2) {
			sprites.draw("smallSelect", -404, -24);
		} else if (goldShopState == 3) {
			sprites.draw("smallSelect", -210, -24);
		} else if (goldShopState == 4) {
			sprites.draw("midSelect", -17, -216);
		} else if (goldShopState == 5) {
			sprites.draw("midSelect", 182, -216);
		}
		if (Menu.hasBuyGold == 0) {
			sprites.draw("imgDouble", -265, -200);
			sprites.draw("firstDouble", -300, -74, 132, 80);
			sprites.draw("imgDouble", -72, -200);
			sprites.draw("firstDouble", -107, -74, 132, 80);
			sprites.draw("imgDouble", -265, -10);
			sprites.draw("firstDouble", -300, 115, 132, 80);
			sprites.draw("imgDouble", -72, -10);
			sprites.draw("firstDouble", -107, 115, 132, 80);
			sprites.draw("imgDouble", 125, -200);
			sprites.draw("firstDouble", 76, 115, 132, 80);
			sprites.draw("imgDouble", 322, -200);
			sprites.draw("firstDouble", 274, 115, 132, 80);
		}
	}

	/**
	 * HUD counts: the left pair shows propsNum[0] and [1], and the right pair shows boost [2] and
	 * mines [3] with the sign after the number.
	 */
	public void drawMyProps() {
		sprites.draw("propsBack", -427, -90);
		sprites.draw("missle1", -397, -70, 80, 80);
		Text.draw("" + "×" + propsNum[0], -327, 0, 26, Text.WHITE);
		sprites.draw("propsBack", -427, 33);
		sprites.draw("missle2", -397, 53, 80, 80);
		Text.draw("" + "×" + propsNum[1], -327, 123, 26, Text.WHITE);
		sprites.draw("propsBack", 259, -94);
		sprites.draw("boost", 289, -74, 80, 80);
		Text.draw("" + propsNum[2] + "×", 269, -4, 26, Text.WHITE);
		sprites.draw("propsBack", 261, 24);
		sprites.draw("landmine", 291, 44, 80, 80);
		Text.draw("" + propsNum[3] + "×", 271, 114, 26, Text.WHITE);
	}

	/**
	 * Each count sits in the cell that sells it: boost top-left, propsNum[0] top-right,
	 * propsNum[1] bottom-left, mines bottom-right.
	 */
	public void drawPropsShop() {
		sprites.draw("propsShop", -400, -240);
		Text.draw("" + propsNum[0], 11,  -192, 22, Text.BLACK);
		Text.draw("" + propsNum[1], -275,  24, 22, Text.BLACK);
		Text.draw("" + propsNum[2], -270, -193, 22, Text.BLACK);
		Text.draw("" + propsNum[3], 11,  26, 22, Text.BLACK);
		drawGold(-75, 217);
		sprites.draw("startGame", 193, 194);
		if (propsShopState == 0) {
			sprites.draw("clickGet", -333, -71);
		} else if (propsShopState == 1) {
			sprites.draw("clickGet", -40, -71);
		} else if (propsShopState == 2) {
			sprites.draw("clickGet", -332, 150);
		} else if (propsShopState == 3) {
			sprites.draw("clickGet", -39, 150);
		} else if (propsShopState == 4) {
			sprites.draw("bigSelect", 125, -242);
		} else if (propsShopState == 5) {
			sprites.draw("startGame1", 183, 184);
		}
		if (Menu.hasBuyGold == 0) {
			sprites.draw("firstDouble2", 167, 115);
		}
	}

	/**
	 * Depth, blend and fog are off so the skybox stays behind everything. The identity matrix
	 * keeps only the rotations, with the decAngle offsets added. Blend and depth are restored
	 * afterwards, but fog is left off.
	 */
	public void drawSkyBox(float angleX, float angleY, float angleZ) {

		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
		GLES10.glDisable(GLES10.GL_BLEND);
		GLES10.glDisable(GLES10.GL_FOG);
		GLES10.glPushMatrix();
		GLES10.glLoadIdentity();

		GLES10.glRotatef(decAngleYInfini + angleY, 1.0f, 0.0f, 0.0f);
		GLES10.glRotatef(decAngleInfini + angleX, 0.0f, 1.0f, 0.0f);
		GLES10.glRotatef(angleZ, 0.0f, 0.0f, 1.0f);

		GLES10.glTranslatef(0, 0.6f, 0);
		Track.skybox.draw();

		GLES10.glPopMatrix();

		GLES10.glEnable(GLES10.GL_BLEND);

		GLES10.glEnable(GLES10.GL_DEPTH_TEST);
	}

	public int getState() {
		return state;
	}

	/**
	 * Four bytes hold one RGB pixel read back by readPixelRed; the byte order is set to native in
	 * surfaceCreated.
	 */
	ByteBuffer PixelBuffer = ByteBuffer.allocateDirect(4);

	/**
	 * Reads one pixel; y is flipped from top-left screen coordinates to GL's bottom-left origin on
	 * a 480-high surface. The red byte is returned as a signed Java byte, so values above 127 come
	 * out negative.
	 */
	public int readPixelRed(int x, int y) {
		PixelBuffer.position(0);
		GLES10.glReadPixels(x, 480 - y, 1, 1, GLES10.GL_RGB,
				GLES10.GL_UNSIGNED_BYTE, PixelBuffer);
		byte[] mPixelComponents = new byte[4];
		PixelBuffer.get(mPixelComponents);
		return mPixelComponents[0];
	}

	/**
	 * showDialog is set before the layout, so a draw sees it with the new message.
	 */
	public void makeDialog(String msg, int action) {
		showDialog = true;
		setDialogMsg(msg, action);
	}

	/**
	 * Rebuilds the track and every competitor's models, missile and mine, and keeps their
	 * positions through setZ(s.z). concurrents must exist, which restart ensures. It restarts
	 * engine and music, and a running race waits in PAUSE for the next touch-up.
	 */
	public void reLoadTrack() {
		defColor = Text.WHITE;
		defColor2 = Text.YELLOW;
		System.out.println("c'est parti, on recharge");
		// Circuit
		System.out.println("allez hop, la piste");
		Track.init(circuitId);

		// Création des *ding** je suis une bille!
		for (Ship s : concurrents) {
			ShipFactory.reMakeShip(s);
			s.missile = ShipFactory.makeShip(5);
			s.missileobj = s.missile;
			s.mine = ShipFactory.makeShip(6);
			s.missile.params[Ship.VMAX] = 1.4f + player.params[Ship.VMAX];
			s.mine.params[Ship.VMAX] = 0;
			s.setZ(s.z);
		}

		Track.playerIsThereNow(player.z);
		eng = engine.playContinuous(0.15f);
		MusicManager.play();
		System.out.println("jviens de relancer le moteur");
		if (state == PLAY) {
			state = PAUSE;
		}
	}

	/**
	 * Each prop count defaults to 4 when nothing is saved.
	 */
	public void readPropsNum() {
		for (int i = 0; i < 4; i++) {
			propsNum[i] = BrironixTools.getIntValue("props" + i, 4);
		}
	}

	public void restart(int mode) {
		// With circuitId -1 nothing is reset and the current state is kept.
		if (circuitId == -1) {
			return;
		}
		noStart = true;
		showPropsShop = true;
		loading = true;
		defColor = Text.WHITE;
		defColor2 = Text.YELLOW;
		System.out.println("c'est parti, on restart");
		// Le mode
		InGame.mode = mode;
		Tracks.currentMode = mode;

		ennemiTime1 = 0;

		lapSecond = 0;
		lapMinute = 0;
		lapDixieme = 0;

		lapTime0 = 0;
		enTete = false;

		ennemiSecond = 0;
		ennemiMinute = 0;
		ennemiDixieme = 0;

		ennemiTime0 = 0;

		decY = 0;
		decAngleInfini = 0;
		decAngleYInfini = 0;
		help = 0;
		lapsDone = 0;
		gameOver = false;
		// Circuit
		System.out.println("allez hop, la piste");
		// The track is built before the ships, because setZ and the fog colour read its segments.
		Track.init(circuitId);

		if (mode == NORMAL) {
			nbEnnemis = nbEnnemisNormal;
		} else if (mode == PURSUIT) {
			nbEnnemis = 1;
		} else if (mode == INFINITE) {
			nbEnnemis = 0;
		}
		nbConcurrents = nbEnnemis + 1;
		// Arrays are sized from nbEnnemis before filling; the player takes the last concurrents
		// slot.
		ennemis = new Ship[nbEnnemis];
		concurrents = new Ship[nbConcurrents];
		hasShipDestoryed = false;
		finished = false;
		lastTrack = circuitId;
		lastMode = mode;
		scoreInfini = 0;
		lastZT = 0;
		penalties = 0;
		second = -4;
		minute = 0;
		milli = 0;
		br = 0;
		bri = 0;
		System.out.println("bon, on va creer le player");
		// Création des *ding** je suis une bille!
		player = ShipFactory.makeShip(vaisseau);

		// A refitted ship gets a 6% bonus on VMAX, ACCELERATION and MANIABILITE_RETOUR_ANGLE.
		if (Ship.shipRefit[vaisseau] == 1) {
			player.params[Ship.VMAX] *= 1.06f;
			player.params[Ship.ACCELERATION] *= 1.06f;
			player.params[Ship.MANIABILITE_RETOUR_ANGLE] *= 1.06f;
		}
		player.isPlayer = true;
		player.x = 1;
		player.setZ(1);
		// Endless mode fixes VMAX at 1.4, overriding any refit bonus, and starts on the centre
		// line.
		if (mode == InGame.INFINITE) {
			player.params[Ship.VMAX] = 1.4f;
			player.x = 0;
		}
		player.vieRestante = 10;

		System.out.println("puis les ennemis aussi");
		// Its single PURSUIT enemy starts ahead at z 6, and uses hull 3 instead of 2
		// when the player flies ship 2.
		if (mode == PURSUIT) {
			for (int i = 0; i < nbEnnemis; i++) {
				ennemis[i] = ShipFactory.makeShip(2 + (vaisseau == 2 ? 1 : 0));
				ennemis[i].x = -1;
				ennemis[i].params[Ship.MANIABILITE_RETOUR_POS] = 1.2f;
				ennemis[i].params[Ship.MANIABILITE_RETOUR_ANGLE] = 0.2f;
				if (Tracks.mode == 0) {
					ennemis[i].params[Ship.VMAX] = (float) (ShipFactory.defaultParams[Tracks.lvlBaseship[Tracks.currentLvl]][Ship.VMAX] * Tracks.lvlSpeed[Tracks.currentLvl] + 0.01f * i);
				} else {
					ennemis[i].params[Ship.VMAX] = player.params[Ship.VMAX] * (1.02f + 0.01f * i);
				}
				ennemis[i].params[Ship.ACCELERATION] = player.params[Ship.ACCELERATION] * (1.21f + 0.2f * i);
				ennemis[i].setZ((i * 2 + 6));
				concurrents[i] = ennemis[i];
			}
		} else {
			for (int i = 0; i < nbEnnemis; i++) {
				// NORMAL opponents alternate x between -2 and 2 and start at z 3, 5, 7 and so on.
				// With six of them, acceleration goes from 1.2 to 2.2 times the player's. Level
				// play takes VMAX from the level's base ship; otherwise it uses the player's VMAX
				// plus 0.007 per index.
				ennemis[i] = ShipFactory.makeShip(i % 5);
				ennemis[i].x = (i % 2) * 4 - 2;
				ennemis[i].params[Ship.MANIABILITE_RETOUR_POS] = 1.2f;
				ennemis[i].params[Ship.MANIABILITE_RETOUR_ANGLE] = 0.2f;
				if (Tracks.mode == 0) {
					ennemis[i].params[Ship.VMAX] = (float) (0.96 * ShipFactory.defaultParams[Tracks.lvlBaseship[Tracks.currentLvl]][Ship.VMAX] * Tracks.lvlSpeed[Tracks.currentLvl]) + 0.007f * i;
				} else {
					ennemis[i].params[Ship.VMAX] = 1.0f * player.params[Ship.VMAX] + 0.007f * i;
				}
				ennemis[i].params[Ship.ACCELERATION] = player.params[Ship.ACCELERATION] * (1.2f + 0.2f * i);
				ennemis[i].setZ(((i) * 2 + 3));
				concurrents[i] = ennemis[i];
			}
		}
		concurrents[nbConcurrents - 1] = player;
		for (Ship s : concurrents) {
			s.missile = ShipFactory.makeShip(5);
			s.missileobj = s.missile;
			s.mine = ShipFactory.makeShip(6);
			// Missiles fly 1.4 above the player's VMAX for every ship; yb starts between 0.05 and
			// 0.15.
			s.missile.params[Ship.VMAX] = 1.4f + player.params[Ship.VMAX];
			s.mine.params[Ship.VMAX] = 0;
			s.yb = (float) (0.05f + Math.random() / 10.0);
		}

		angleX = angleY = 0;
		GLES10.glFogfv(GLES10.GL_FOG_COLOR, Track.getSegments(20).getFog(0), 0);
		System.out.println("la musique");
		if (MusicManager.musicOn) {
			// m picks the track and start offset.
			int m = (int) (6 * Math.random());
			// NORMAL draws m from 0 to 16 (0 to 5 in the demo), other modes from 0 to 5. Values 0
			// to 9 play a track from the start, and 10 to 16 seek into c2 or c3 at the given
			// millisecond offsets.
			if (mode == NORMAL) {
				m = (int) ((TurboFlyHDActivity.isDemo?6:17) * Math.random());
			}
			if (m < 3) {
				MusicManager.prepare("c2.MP3", true);
			} else if (m < 6) {
				MusicManager.prepare("c3.MP3", true);
			} else if (m < 10) {
				MusicManager.prepare("fuzion.MP3", true);
			} else if (m >= 10) {
				if (m < 12) {
					MusicManager.prepare("c2.MP3", true);
					MusicManager.getMediaPlayer().seekTo(142000);
				} else if (m < 14) {
					MusicManager.prepare("c3.MP3", true);
					MusicManager.getMediaPlayer().seekTo(85000);
				} else if (m < 16) {
					MusicManager.prepare("c2.MP3", true);
					MusicManager.getMediaPlayer().seekTo(85000);
				} else if (m < 17) {
					MusicManager.prepare("c3.MP3", true);
					MusicManager.getMediaPlayer().seekTo(173000);
				}
			}
			// Music starts silent; doPhysics fades it in during the countdown.
			MusicManager.getMediaPlayer().setVolume(0.0f, 0.0f);
		}
		System.out.println("c bon on est pret");
		loading = false;
		eng = engine.playContinuous(0.15f);
		System.out.println("jviens de lancer le moteur");
		state = PLAY;
		hasDrawnOnce = false;
	}

	/**
	 * Writes the same props0 to props3 keys that readPropsNum reads.
	 */
	public void savePropsNum() {
		for (int i = 0; i < 4; i++) {
			BrironixTools.setValue("props" + i, propsNum[i]);
		}
	}

	/**
	 * Moves the origin to the screen centre with a 16.16 fixed-point translate. effacc above 0.1
	 * zooms the HUD (0.5 gives 1.04). effblam shakes it with a random walk and then eases the
	 * offset back, and effblam itself decays at 0.6 per unit of delta.
	 */
	@Override
	public void setMatrix2D() {
		super.setMatrix2D();
		effblam -= 0.6 * effblam * delta;
		GLES10.glTranslatex((int) (width2D / 2.0f * 65536),
				(int) (height2D / 2.0f * 65536), 0);
		if (effacc > 0.1 && !paused) {
			GLES10.glScalef(1.0f + effacc * 0.08f,
					1.0f + effacc * 0.08f, 1.0f + effacc * 0.08f);
		} else if (paused) {
			GLES10.glScalef(1, 1, 1);
		}
		if (effblam > 0.1) {
			effblamx += (Math.random() - 0.5) * 1.6 * delta;
			effblamy += (Math.random() - 0.5) * 1.6 * delta;
		} else {
			effblamx -= effblamx * 1.6 * delta;
			effblamy -= effblamy * 1.6 * delta;
		}
		GLES10.glTranslatef(14.0f * effblamx, 14.0f * effblamy, 0);
	}

	@Override
	public void setMatrix3D() {
		// Camera offsets use 16.16 fixed point, where 65536 is one unit: the chase view sits 2.4
		// lower and 2 back, the cockpit 0.5 lower, and the chase view also follows player.x.
		super.setMatrix3D();
		if (cockpitView) {
			GLES10.glRotatef(player.angleZ * 0.5f, 0, 0, 1);
			GLES10.glTranslatex(0, -32768, -32768 * 4);
		} else {
			GLES10.glRotatef(player.angleZ * 0.15f, 0, 0, 1);
			GLES10.glTranslatex(0, -157286, -32768 * 4);
		}
		GLES10.glRotatef(-170.0f, 1, 0, 0);
		if (!cockpitView) {
			GLES10.glTranslatex(
					-(int) (65536 * ((player.angleZ / 10.0f - player.x) / 10.0f)),
					-45875, 65536 / 5);
		} else {
			GLES10.glTranslatex(0, 65536 - 6554, -170393);
		}
		// More than 0.2 above VMAX, effacc rises toward vzb + 0.5 - VMAX; otherwise it decays. It
		// pushes the camera back by 0.3 * effacc.
		if (player.vzb > 0.2f + player.params[Ship.VMAX]) {
			effacc += 0.3 * (player.vzb + 0.5f - player.params[Ship.VMAX] - effacc)
					* delta;
		} else {
			effacc -= 0.6 * effacc * delta;
		}
		if (effacc > 0.01) {
			GLES10.glTranslatex(0, 0, (int) (65536 * (-0.3f * effacc)));
		}
	}

	@Override
	public void surfaceCreated() {
		// Fonts are created once per process even if the surface is created again.
		if (!Text.initDone) {
			Font mEnFont = new Font("font0.ttf");
			Font mCHFont = new Font("font0.ttf");
			Text.init(mEnFont, mCHFont);
		}
		PixelBuffer.order(ByteOrder.nativeOrder());
		mLoading = new Sprite(128, 128, "loading.png", true, 0);
		WDBack = new Sprite(300, 80, "wdback.png", true, 1);
		go321 = new Sprite[4];
		go321[0] = new Sprite(256, 128, "go.png", true, 0);
		go321[3] = new Sprite(128, 128, "go3.png", true, 0);
		go321[2] = new Sprite(128, 128, "go2.png", true, 0);
		go321[1] = new Sprite(128, 128, "go1.png", true, 0);

		cross[0] = new Sprite(20, 200, "cross3.png", true, 0);
		cross[1] = new Sprite(21, 306, "cross4.png", true, 0);
		// Streaks from index 2 share the textures of the first two, growing by 2 in width and 6 in
		// height per index; they start at random x in -350..350 and y in -1800..-300.
		for (int cr = 2; cr < nbCrosses; cr++) {
			cross[cr] = new Sprite(3 + cr * 2, 200 + 6 * cr, cross[cr % 2].texture, true);
		}

		for (int cr = 0; cr < nbCrosses; cr++) {
			xCrosses[cr] = (int) (700.0 * Math.random() - 350);
			yCrosses[cr] = (int) (1500.0 * Math.random()) - 1800;
		}
		sprites.put("bt", new Sprite(800, 480, "bt.png", 1));
		sprites.put("dialog_bg", new Sprite(680, 300, "dialog_bg.png", 1));
		sprites.put("dialog_ok", new Sprite(107, 63, "dialog_ok.png", 1));
		sprites.put("dialog_ok1", new Sprite(107, 63, "dialog_ok1.png", 1));
		sprites.put("dialog_x", new Sprite(22, 22, "dialog_x.png", 1));
		sprites.put("goldShop", new Sprite(800, 480, "goldshop.png", 1));
		sprites.put("smallSelect", new Sprite(214, 196, "smallselect.png", 1));
		sprites.put("bigSelect", new Sprite(286, 465, "bigselect.png", 1));
		sprites.put("midSelect", new Sprite(214, 389, "midselect.png", 1));
		sprites.put("propsShop", new Sprite(800, 480, "propsshop.png", 1));
		sprites.put("clickGet", new Sprite(134, 41, "clicktoget.png", 1));
		sprites.put("imgDouble", new Sprite(71, 64, "double.png", 1));
		sprites.put("firstDouble", new Sprite(112, 60, "firstdouble.png", 1));
		sprites.put("firstDouble2", new Sprite(233, 95, "firstdouble.png", 1));
		sprites.put("startGame", new Sprite(233, 95, "startgame.png", 1));
		sprites.put("startGame1", new Sprite(233, 95, "startgame1.png", 1));
		img_gold = new Sprite(30, 30, "gold.png", true, 1);
		vie = new Sprite(40, 4, "vie.png", true, 1);
		mort = new Sprite(39, 3, "mort.png", true, 1);
		close = new Sprite(64, 64, "close.png", true, 1);
		miss1 = new Sprite(80, 80, "missico.png", true, 0);
		miss2 = new Sprite(80, 80, "miss2ico.png", true, 0);
		mines = new Sprite(80, 80, "minesico.png", true, 0);
		boost = new Sprite(80, 80, "boostico.png", true, 0);
		sprites.put("boost", new Sprite(80, 80, "m_boost.png", 1));
		sprites.put("landmine", new Sprite(80, 80, "landmine.png", 1));
		sprites.put("missle1", new Sprite(80, 80, "missle1.png", 1));
		sprites.put("missle2", new Sprite(80, 80, "missle2.png", 1));
		sprites.put("propsBack", new Sprite(144, 116, "propsback.png", 1));
		sprites.put("pauseBG", new Sprite(800, 480, "game_pause_bg.png", 1));
		sprites.put("game_continue", new Sprite(169, 55, "game_continue.png", 1));
		sprites.put("game_back_menu", new Sprite(169, 55, "game_back_menu.png", 1));
		rect = new Sprite(400, 128, "rect.png", true, 0);

		textures = new int[4];
		GLES10.glGenTextures(4, textures, 0);

		SectionTypesBuilder.init();
		ShipFactory.loadShips();

		sprites.create("lock1", "lock.png", 0, 0, 96, 96, true, true);

		// Sounds and the SoundManager are created once; later surface creations reuse them.
		if (!soundInitialised) {
			ennemis = new Ship[nbEnnemis];
			new SoundManager();
			bip1 = SoundManager.singleton.createSoundFile("smenu.wav");
			go = SoundManager.singleton.createSoundFile("go1.wav");
			go3 = SoundManager.singleton.createSoundFile("three.wav");
			go2 = SoundManager.singleton.createSoundFile("two.wav");
			go1 = SoundManager.singleton.createSoundFile("one.wav");
			last = SoundManager.singleton.createSoundFile("last.wav");
			acc = SoundManager.singleton.createSoundFile("acc.wav");
			engine = SoundManager.singleton.createSoundFile("engine.wav");
			blam = SoundManager.singleton.createSoundFile("blam.wav");
			blip = SoundManager.singleton.createSoundFile("blip1.wav");
			missw = SoundManager.singleton.createSoundFile("miss.wav");
			expl = SoundManager.singleton.createSoundFile("sexpl.wav");
			boostsnd = SoundManager.singleton.createSoundFile("boost.wav");
			minesnd = SoundManager.singleton.createSoundFile("mine.wav");
		}
		Track.staticInit();
		// Caches digits 0 to 9 at size 31 in the three colours that drawNb and drawTime use.
		for (int j = 0; j < 10; j++) {
			Text.prepareNb(j, 31, defColor);
			Text.prepareNb(j, 31, Text.RED);
			Text.prepareNb(j, 31, Text.VERT);
		}

		Text.prepare(".", 7, defColor, 0);
		Text.prepare(".", 7, Text.RED, 0);
		Text.prepare(".", 7, Text.VERT, 0);
		Text.prepare("+", 31, Text.RED, 0);
		Text.prepare("-", 31, Text.VERT, 0);
		Text
				.prepare("/", 30, defColor,0);
		Text.prepare(Messages.getString(R.string.InGameS54), 20,
				defColor, 0);
		Text.prepare(Messages.getString(R.string.InGameS55), 24,
				defColor, 0);
		Text.prepare(Messages.getString(R.string.InGameSPosition), 20,
				defColor, 0);
		Text
				.prepare(Messages.getString(R.string.InGameS57), 20,
						defColor, 0);
		soundInitialised = true;
		// Prop counts are loaded last, after assets, so the props shop shows saved values.
		readPropsNum();
	}
}
