/*
 * Runs the game's front-end screens on a GL surface. drawFrame paints the current screen each
 * frame, touch and key handlers turn input into a selected button and then an action, and setState
 * moves between screens. Most fields are static and shared with InGame, Tracks, Ship and the
 * surface class: gold, prop counts, owned/refit/wear arrays and the current track or level.
 * Purchases either spend gold at once or raise a modal dialog whose dialogAction code
 * doDialogLogic runs when OK is tapped; paid options are sent through AndroidSMSInfo.sendMessage
 * with an index. Changes only raise needSave flags, and drawFrame writes them through
 * BrironixTools at the start of the next frame.
 */
package net.brironix.turbofly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.brironix.sms.AndroidSMSInfo;

import net.brironix.tools.Dialog;
import net.brironix.tools.BrironixTools;
import net.brironix.tools.audio.MusicManager;
import net.brironix.tools.audio.SoundManager;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.tools.graphics.Sprite;
import net.brironix.tools.graphics.TextureUtil;
import net.brironix.tools.text.Font;
import net.brironix.tools.text.Messages;
import net.brironix.tools.text.Text;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Ship;
import net.brironix.turbofly.models.ShipFactory;

/**
 * Screen ids double as the state value and as row indexes into menuButtons; surfaceCreated must
 * run before the first drawFrame, because it builds the sprites and ship models that drawing uses.
 */
public class Menu extends Brironix2D3D{
	TurboFlyGLSurface GLSV;
	// MENU VARIABLES
	private static String lScore = null;
	/**
	 * Filled from TurboFlyGLSurface.inGame on the first doTouchUp when still null.
	 */
	private static InGame game = null;
	
	/**
	 * Screen ids below menuButtons.length (16 rows) get left-column buttons; SHOP_PROPS, SHOP_GOLD
	 * and MAINHELP are past the end, so the length checks in drawFrame and doKeyDown skip them.
	 */
	public static final int MAIN = 1;
	public static final int LEVELS = 2;
	public static final int OPTIONS = 3;
	public static final int SHIPS = 4;
	public static final int CREDITS = 5;
	public static final int SETTINGS = 6;
	public static final int RACETYPE = 7;
	public static final int CAREER = 10;
	public static final int MESSAGE = 13;
	public static final int SETTINGS_SOUND = 14;
	public static final int SETTINGSCONTROL = 15;
	public static final int SHOP_PROPS = 16;
	public static final int SHOP_GOLD = 17;
	public static final int MAINHELP = 18;
	
	/**
	 * Dialog action codes are stored in dialogAction and switched on in doDialogLogic. ACTION_QUIT
	 * is also handed to setState as a target screen, where it turns into an exit.
	 */
	public static final int ACTION_BACK_MENU = 0;
	public static final int ACTION_QUIT = 30; 
	public static final int ACTION_BUY_BOOST = 1;
	public static final int ACTION_BUY_MINE = 2;
	public static final int ACTION_BUY_MISSLE1 = 3;
	public static final int ACTION_BUY_MISSLE2 = 4;
	public static final int ACTION_PAY = 5;
	public static final int ACTION_BUY_DAREN_PACKS = 6;
	public static final int ACTION_BUY_TIRO_PACKS = 7;
	public static final int ACTION_BUY_GOLD = 10;
	public static final int ACTION_BUY_SHIP = 11;
	public static final int ACTION_REPAIR_SHIP = 12;
	public static final int ACTION_BUY_RACE1 = 13;
	public static final int ACTION_BUY_RACE2 = 14;
	public static final int ACTION_REFIT_SHIP = 15;
	
	/**
	 * getBuyAction returns these billing codes by shortfall tier, and doDialogLogic maps them in
	 * order to sendMessage indexes 2 to 7, the same indexes the gold shop tiles 0 to 5 send.
	 */
	public static final int ACTION_DIALOG_EXIT = 50;
	public static final int ACTION_DIALOG_BILLING50 = 100;
	public static final int ACTION_DIALOG_BILLING110 = 101;
	public static final int ACTION_DIALOG_BILLING140 = 102;
	public static final int ACTION_DIALOG_BILLING180 = 103;
	public static final int ACTION_DIALOG_BILLING235 = 104;
	public static final int ACTION_DIALOG_BILLING500 = 105;
	
	/**
	 * preState keeps the last screen that was not one of the two shops, so backing out of
	 * SHOP_PROPS returns there even after a detour through SHOP_GOLD.
	 */
	public static int state = MAIN;
	public static int preState = MAIN;
	/**
	 * Filled by updateBest from the "prog1" value; slot 1 is derived from slot 0.
	 */
	public static int[] nbUnlocked = new int[2];
	private Sprite fond;
	private Sprite haut;
	
	private Sprite vcap;
	private static Sprite bouton;

	private Sprite circuit;
	private Sprite img_repair;
	public static Sprite img_wearDegree;
	private Sprite img_mainShop;
	private Sprite img_gold;
	private Sprite img_refit;
	
	/**
	 * One model per ship id, indexed by InGame.vaisseau; rebuilt from factory values, with any
	 * saved refit, in surfaceCreated.
	 */
	private static Ship[] ships;
	public static final int nbShips = 5;
	/**
	 * In-memory balance; saveDataIfNeed writes it under "savedGold" whenever needSaveGold is set.
	 */
	public static int gold = 10000;
	/**
	 * Static loop counter reused by surfaceCreated when building the ships.
	 */
	static int shipIndex = 0;
	static int decoy = 0;
	static int j;
	/**
	 * Grows by twice the frame delta every drawFrame and wraps at 65536 to keep the float bounded.
	 */
	static float spin = 0;
	/**
	 * drawFrame resets this to 80 every frame, so the button sprites line up with the labels,
	 * which use a fixed 80.
	 */
	static int buttonSpacing = 64;
		
	public static int levelMode = 1;
	/**
	 * One row of four labels per screen id. An empty label hides that button and makes the up/down
	 * keys skip it. Rows are resolved once at class load; SETTINGS and SETTINGS_SOUND rows are
	 * rewritten by majSettingsTexts, and KEYONLY blanks the fourth label on LEVELS, SHIPS and
	 * CAREER.
	 */
	private static String[][] menuButtons = {
		new String[]{}, 
		/* MAIN */
		new String[]{Messages.getString(R.string.MenuS0), Messages.getString(R.string.MenuS1), Messages.getString(R.string.MenuS2), Messages.getString(R.string.MenuS3)},
		/* LEVELS */
		new String[]{"", "", "", TurboFlyHDActivity.KEYONLY ? "" : Messages.getString(R.string.MenuS7)},
		/* OPTIONS */
		new String[]{}, 
		/* SHIPS */
		new String[]{"", "", "", TurboFlyHDActivity.KEYONLY ? "" : Messages.getString(R.string.MenuS11)},
		/* CREDITS */
		new String[]{"", "", "", ""},
		/* SETTINGS */
		new String[]{"", "", "", ""},
		/* RACETYPE */
		new String[]{Messages.getString(R.string.MenuS20), Messages.getString(R.string.MenuS21), Messages.getString(R.string.MenuS22), ""},
		new String[]{"", "", "", ""},
		new String[]{"", "", "", ""},
		/* CAREER */
		new String[]{"", "", "", TurboFlyHDActivity.KEYONLY ? "" : Messages.getString(R.string.MenuS35)},
		new String[]{"", "", "", ""},
		new String[]{"", "", "", ""},
		/* MESSAGE */
		new String[]{"", "", "", ""},
		/* SETTINGS SOUND */
		new String[]{"", "", "", ""},
		/* SETTINGS CONTROL */
		new String[]{Messages.getString(R.string.MenuS52), Messages.getString(R.string.MenuS53), Messages.getString(R.string.MenuS54), Messages.getString(R.string.MenuS55)},
		};
	
	/**
	 * Deferred request from touch handlers; drawFrame consumes it at the start of the next frame
	 * by calling setState(SHOP_GOLD).
	 */
	public static boolean needEnterGoldShop = false;
	/**
	 * -1 means nothing selected, 0 to 3 are the left-column rows, and 6 is the back or negative
	 * button at the lower right.
	 */
	static int selectedButon = 0;
	public boolean helSel = false;
	public boolean moreGame = false;
	public static boolean tracksAllOpen = false;
	public static boolean packsBuy = false;
	public static boolean packs1Buy = false;
	
	/**
	 * Falling background sprites: x in pixels, y as a float so small per-frame steps accumulate.
	 */
	static int nbCrosses = 40;
	static int[] xCrosses = new int[nbCrosses];
	static float[] yCrosses = new float[nbCrosses];
	
	private static Sprite[] cross = new Sprite[nbCrosses];
	
	/**
	 * Set by loadLevelInfo and surfaceCreated; while true, the CAREER and LEVELS screens destroy
	 * the old circuit texture and load the one for the current track before drawing it.
	 */
	boolean doitChargerCircuit  = false;
	public static boolean drawAddGold = true;
	
	//save data
	public static boolean needSaveGold = false;
	/**
	 * Each flag marks one group of persisted data; saveDataIfNeed clears the flag and writes that
	 * group on the next frame.
	 */
	public static boolean needSaveShip = false;
	public static boolean needSaveShipWD = false;
	public static boolean needSaveTracks = false;
	public static boolean needSaveShipRefit = false;
	public static boolean needSaveProps = false;
	public static boolean needSaveHasBuyGold = false;
	
	/**
	 * Stays 0 until the first ACTION_PAY; while 0 the shops draw double badges and shortfall
	 * messages get the first top-up suffix.
	 */
	public static int hasBuyGold = 0;
	public static boolean drawPacks = true;
	/**
	 * Popup scale: each pack draw adds 0.1 up to 1, so a popup grows in over about ten frames;
	 * closing a popup resets it so the next one grows again.
	 */
	public static float tScale = 0.1f;
	public static boolean drawPacks1 = false;
	public static boolean isEgame = true;
	
	/**
	 * -1 means no tile is pressed; doTouchDown sets the tile under the finger, and doTouchUp runs
	 * the matching shop logic and resets it.
	 */
	public int propsShopState = -1;
	public int goldShopState = -1;
	/**
	 * Amount credited to gold when ACTION_PAY runs.
	 */
	public int shopBuyGold = 0;
	/**
	 * Set through setDialogMsg so dialogData is recomputed for every new message.
	 */
	public static String dialogMsg = "";
	public static boolean showDialog = false;
	// [0] = line count, [1]/[2] = line cut positions, [3] = half width of a single line
	public static int dialogData[] = {1, 0, 0, 0};
	/**
	 * Price captured when the unlock dialog opens; ACTION_BUY_SHIP charges this stored amount, not
	 * a fresh lookup.
	 */
	public static int buyShipGold = 0;
	/**
	 * Set to 0 for ACTION_BUY_RACE1 and 1 for ACTION_BUY_RACE2 just before sendMessage(0), so the
	 * purchase can be told apart afterwards.
	 */
	public static int buyTraceType = -1;
	public static int dialogAction = -1;
	
	/**
	 * The flag is ignored; all resources are built in surfaceCreated.
	 */
	public Menu(boolean vr) {
	}
	/**
	 * Picks the billing dialog code from the gold shortfall, with each tier's upper bound
	 * inclusive. Example: a 600000 item with 10000 gold leaves 590000, which is above 500000 and
	 * at most 1100000, so the result is 101. A zero or negative shortfall falls into the first
	 * tier, 100.
	 */
	public static int getBuyAction( int difGold)
	{
		int buyShipAction;
		if( difGold <= 500000)
		{
			buyShipAction = 100;
		}
		else if( difGold > 500000 && difGold <= 1100000){
			buyShipAction = 101;
		}
		else if( difGold > 1100000 && difGold <= 1400000){
			buyShipAction = 102;
		}
		else if( difGold > 1400000 && difGold <= 1800000){
			buyShipAction = 103;
		}
		else if( difGold > 1800000 && difGold <= 2350000){
			buyShipAction = 104;
		}
		else{
			buyShipAction = 105;
		}
		// Logs the shortfall and chosen code at error level on every call.
		Log.e("difGold",""+difGold);
		Log.e("buyShipAction",""+buyShipAction);
		return buyShipAction;
	}
	/**
	 * Splits dialogMsg into at most three lines with a width budget of 590. An ASCII '1' costs 10,
	 * any other ASCII char costs 20, and any char above 127 costs 26. When the running width
	 * reaches 590, the index is stored as a cut and the count resets. Example: 30 chars above 127
	 * reach 598 at index 22, so line two starts at char 22. Only two cut slots exist, so the rest of
	 * a longer message stays on the third line. An empty message is one line.
	 */
	public static void getDialogData(){
		int[] cutPos = new int[2];
		int lineCount = 1;
		if( !dialogMsg.equals("") )
		{
			int c = 0;
			int width = 0; 
			for( int i = 0; i < dialogMsg.length(); i++)
			{
				char tc  = dialogMsg.charAt(i);
				if( tc <=127 )//english
				{
					if( tc == '1')
					{
						width += 10;
					}
					else{
						width += 20;
					}
				}
				else//chinese
				{
					width += 26;
				}
				if( width >= 590 && c < cutPos.length)
				{
					lineCount += 1;
					cutPos[c++] = i;
					width = 0;
				}
			}
		}
		dialogData[0] = lineCount;
		dialogData[1] = cutPos[0];
		dialogData[2] = cutPos[1];
		// Only a single line gets a centring width; two- and three-line layouts are drawn
		// left-aligned at x 110, so dialogData[3] keeps its old value then.
		if( lineCount==1)
		{
			// Measured at size 40, the same size drawDialogContent uses for a single line.
			dialogData[3] = getStringWidth(dialogMsg, 40)/2;
		}
	}
	/**
	 * Rough text width: chars up to 127 count half the font size, others a full size. Example at
	 * size 40: "OK" plus one char above 127 gives 20 + 20 + 40 = 80. An odd size loses the half in
	 * integer division.
	 */
	public static int getStringWidth( String msg , int fontSize){
		int w = 0;
		for( int i = 0; i < msg.length(); i++)
		{
			char tc  = msg.charAt(i);
			if( tc <=127 )//english
			{
				w += fontSize/2;
			}
			else//chinese
			{
				w += fontSize;
			}
		}
		return w;
	}
	/**
	 * Stops menu music, then hands control to the game through state codes: InGame LOAD and surface
	 * GAME.
	 */
	public static void launchGame(int gameMode) {
		MusicManager.stop();
		InGame.state = InGame.LOAD;
		InGame.mode = gameMode;
		TurboFlyGLSurface.state = TurboFlyGLSurface.GAME;
	}
	/**
	 * The layout is recomputed before showDialog is raised, so the first frame that draws the
	 * dialog already has the new line cuts.
	 */
	public static void makeDialog(String msg, int dAction){
		setDialogMsg(msg);
		dialogAction = dAction;
		showDialog = true;
	}
	/**
	 * Posts the request to the activity's handler so it runs on that handler's thread rather than
	 * the GL thread; the message's what field is the prompt type.
	 */
	public static void makeSystemPrompt(int type, Bundle data)
	{
		Message msg = new Message();
		msg.what = type;
		msg.setData(data);
		TurboFlyHDActivity.m_Handler.sendMessage(msg);
	}
	/**
	 * Same as above, but packs the text under "msg" and the action code under "action" in a new
	 * Bundle.
	 */
	public static void makeSystemPrompt( int type, String msg, int action)
	{
		Message mg = new Message();
		mg.what = type;
		Bundle data = new Bundle();
		data.putString("msg", msg);
		data.putInt("action", action);
		mg.setData(data);
		TurboFlyHDActivity.m_Handler.sendMessage(mg);
	}
	/**
	 * Adds one of each prop and 8888 gold, then flags props and gold for saving.
	 */
	public static void doTiroPacks(){
		for( int i = 0; i < InGame.propsNum.length; i++)
		{
			InGame.propsNum[i] += 1;
		}
		gold += 8888;
		needSaveProps = true;
		needSaveGold= true;
	}
	/**
	 * Adds four of each prop and 1000000 gold, and opens every career and quick track, including
	 * index 0, which readTracks and saveTracks never touch.
	 */
	public static void doDarenPacks(){
		for( int i = 0; i < InGame.propsNum.length; i++)
		{
			InGame.propsNum[i] += 4;
		}
		for( int i = 0; i < Tracks.careerTracks.length; i++)
		{
			Tracks.careerTracks[i] = 1;
		}
		for( int i = 0; i < Tracks.quickTracks.length; i++)
		{
			Tracks.quickTracks[i] = 1;
		}
		gold += 1000000;
		needSaveGold= true;
		needSaveTracks = true;
		needSaveProps = true;
	}
	/**
	 * Applies the one-time ×1.2 boost to the current ship's VMAX, ACCELERATION and
	 * MANIABILITE_RETOUR_ANGLE. The shipRefit flag blocks a second application, and surfaceCreated
	 * reapplies the boost after a reload.
	 */
	public static void doRefitShip()
	{
		if( Ship.shipRefit[InGame.vaisseau] == 0 )
		{
			ships[InGame.vaisseau].params[Ship.VMAX] *= 1.2f;   
			ships[InGame.vaisseau].params[Ship.ACCELERATION] *= 1.2f;
			ships[InGame.vaisseau].params[Ship.MANIABILITE_RETOUR_ANGLE] *= 1.2f;
			Ship.shipRefit[InGame.vaisseau] = 1;
			needSaveShipRefit = true;
		}
	}
	/**
	 * Reads one count per prop slot from "props"+i; a missing key gives 4, so a fresh install
	 * starts with four of each.
	 */
	public void readProps()
	{
		
		for( int i = 0; i < InGame.propsNum.length;i++)
		{
			InGame.propsNum[i] = (BrironixTools.getIntValue("props"+i, 4));
		}
	}
	/**
	 * Missing keys read as 0 wear; saveShipWearDegree writes only owned ships, so an unowned
	 * ship's key is left as it was.
	 */
	public static void readShipWearDegree(){
		//wear of ship
		Ship.shipWearDegree[0] = BrironixTools.getIntValue("ship0WD",0);
		Ship.shipWearDegree[1] = BrironixTools.getIntValue("ship1WD",0);
		Ship.shipWearDegree[2] = BrironixTools.getIntValue("ship2WD",0);
		Ship.shipWearDegree[3] = BrironixTools.getIntValue("ship3WD",0);
		Ship.shipWearDegree[4] = BrironixTools.getIntValue("ship4WD",0);
	}
	public static void saveProps()
	{
		for( int i = 0; i < InGame.propsNum.length;i++)
		{
			BrironixTools.setValue("props"+i,InGame.propsNum[i]);
		}
	}
	public static void readShipRefit(){
		// Uses "shiprefit"+i with a default of 0, which means not refitted; this must run before
		// surfaceCreated so the rebuilt ships get their boost.
		for( int i = 0; i < Ship.shipRefit.length;i++)
		{
			Ship.shipRefit[i] = (BrironixTools.getIntValue("shiprefit"+i,0));
		}
	}
	public static void saveShipRefit(){
		for( int i = 0; i < Ship.shipRefit.length;i++)
		{
			BrironixTools.setValue("shiprefit"+i,Ship.shipRefit[i]);
		}
	}
	public static void readShips(){
		// the first ship is owned by default
		Ship.shipOwned[0] = BrironixTools.getIntValue("ship0", 1);
		Ship.shipOwned[1] = BrironixTools.getIntValue("ship1", 0);
		Ship.shipOwned[2] = BrironixTools.getIntValue("ship2", 0);
		Ship.shipOwned[3] = BrironixTools.getIntValue("ship3", 0);
		Ship.shipOwned[4] = BrironixTools.getIntValue("ship4", 0);
	}
	/**
	 * Writes all five ownership flags under the keys readShips reads.
	 */
	public static void saveShips(){
		//ship
		BrironixTools.setValue("ship0", Ship.shipOwned[0]);
		BrironixTools.setValue("ship1", Ship.shipOwned[1]);
		BrironixTools.setValue("ship2", Ship.shipOwned[2]);
		BrironixTools.setValue("ship3", Ship.shipOwned[3]);
		BrironixTools.setValue("ship4", Ship.shipOwned[4]);
	}

	public static void readTracks(){
		//tracks
		for( int i = 1; i < Tracks.careerTracks.length; i++){
			Tracks.careerTracks[i] = ( BrironixTools.getIntValue("normaltrack"+i,0));
		}
		for (int i = 1; i < Tracks.quickTracks.length; i++){
			Tracks.quickTracks[i] = (( BrironixTools.getIntValue("quicktracks"+i,0)));
		}
	}
	public static void saveTracks(){
		//tracks
		for( int i = 1; i < Tracks.careerTracks.length; i++){
			BrironixTools.setValue("normaltrack"+i, Tracks.careerTracks[i]);
		}
		for( int i = 1; i < Tracks.quickTracks.length; i++){
			BrironixTools.setValue("quicktracks"+i,Tracks.quickTracks[i]);
		}		
	}
	/**
	 * Draws from back to front: full-screen backdrop, dialog body, OK button, close mark, then the
	 * pressed OK image while doTouchDown has set dialogState to 0. The repair explanation is
	 * chosen only when both the exact repair text and ACTION_REPAIR_SHIP match.
	 */
	public void drawDialog(){
		sprites.draw("bt", 0, 0);
		sprites.draw("dialog_bg", 400, 240, dialogScale, 1);
		sprites.draw("dialog_ok", 599, 299, dialogScale);
		sprites.draw("dialog_x",693, 110, dialogScale);
		if( dialogState == 0) sprites.draw("dialog_ok1", 599, 299, dialogScale);		
		if( dialogMsg.equals("修复飞机") && dialogAction == ACTION_REPAIR_SHIP )
		{
			Text.draw("修复所需金币数量：", 170, 155, 30, Text.WHITE);
			Text.draw("损毁度：1-100 消耗30万金币修复", 170, 185, 30, Text.WHITE);
			Text.draw("损毁度：101-200 消耗60万金币修复", 170, 215, 30, Text.WHITE);
			Text.draw("损毁度：201-499消耗150万金币修复", 170, 245, 30, Text.WHITE);
			Text.draw("是否立即修复磨损的飞机？", 170, 275, 30, Text.WHITE);
		}
		else {
			drawDialogContent();
		}
	}
	public static void setDialogMsg(String msg){
		dialogMsg = msg;
		getDialogData();
	}
	/**
	 * Relies on dialogData from getDialogData. A single line is centred as 400 - halfWidth + 20: a
	 * width of 160 gives half 80 and x 340. With cuts, each substring ends just before its cut
	 * index, so the char at a cut starts the next line; any count other than 1 or 2 uses the
	 * three-line branch.
	 */
	public void drawDialogContent(){
		if( dialogData[0] == 1 )
		{
			Text.draw(dialogMsg, 400 - dialogData[3] + 20, 223, 40, Text.WHITE);
		}
		else if( dialogData[0] == 2 )
		{
			String msg1 = dialogMsg.substring(0,dialogData[1]);
			String msg2 = dialogMsg.substring(dialogData[1] , dialogMsg.length());
			Text.draw(msg1, 110, 200, 30, Text.WHITE);
			Text.draw(msg2, 110, 230, 30, Text.WHITE);
		}
		else {
			String msg1 = dialogMsg.substring(0,dialogData[1]);
			String msg2 = dialogMsg.substring(dialogData[1] , dialogData[2]);
			String msg3 = dialogMsg.substring(dialogData[2], dialogMsg.length());
			Text.draw(msg1, 110, 200, 30, Text.WHITE);
			Text.draw(msg2, 110, 230, 30, Text.WHITE);
			Text.draw(msg3, 110, 260, 30, Text.WHITE);
		}
	}
	/**
	 * Fixed unlock prices per ship id; ids outside 0 to 4 cost 0.
	 */
	public int getBuyShipGold( int shipId){
		int g = 0;
		switch(shipId)
		{
			case 0:
				g = 650000;
				break;
			case 1:
        		g = 1260000;
        		break;
			case 2:
        		g = 2280000;
        		break;
			case 3:
        		g = 4500000;
        		break;
			case 4:
        		g = 9520000;
        		break;
		}
		return g;
	}
	/**
	 * Tiles 0 to 3 form a 2x2 grid and get the small highlight; 4 and 5 are the tall right-hand
	 * tiles and get the mid highlight. The highlight for the left column is drawn at 190 - 194,
	 * off the left edge, so the sprite's offset lines it up.
	 */
	public void drawGoldShop(){
		sprites.draw("goldShop", 0, 0);
		drawGold(316, 431);
		if( goldShopState != -1 )
		{
			if( goldShopState == 0)
			{
				sprites.draw("smallSelect", 190 - 194, 25);
			}
			else if( goldShopState == 1)
			{
				sprites.draw("smallSelect", 190, 25);
			}
			else if( goldShopState == 2)
			{
				sprites.draw("smallSelect", 190 - 194, 216);
			}
			else if( goldShopState == 3)
			{
				sprites.draw("smallSelect", 190,  216);
			}
			else if( goldShopState == 4)
			{
				sprites.draw("midSelect", 383,  24);
			}
			else if( goldShopState == 5)
			{
				sprites.draw("midSelect", 582,  24);
			}
		}
		// Before any payment, every tile shows a double badge and a first-top-up label.
		if( hasBuyGold== 0 )
		{
			sprites.draw("imgDouble", 135, 40);
			sprites.draw("firstDouble", 100, 166, 132, 80);
			sprites.draw("imgDouble", 328, 40);
			sprites.draw("firstDouble", 293, 166, 132, 80);
			sprites.draw("imgDouble", 135, 230);
			sprites.draw("firstDouble", 100, 355, 132, 80);
			sprites.draw("imgDouble", 328, 230);
			sprites.draw("firstDouble", 293, 355, 132, 80);
			sprites.draw("imgDouble", 525, 40);
			sprites.draw("firstDouble",476, 355, 132, 80);
			sprites.draw("imgDouble", 722, 40);
			sprites.draw("firstDouble", 674, 355, 132, 80);
		}
	}
	/**
	 * Counts are placed to match doPropsShopLogic: tile 0 at top left buys propsNum[2], tile 1 at
	 * top right propsNum[0], tile 2 at bottom left propsNum[1], tile 3 at bottom right
	 * propsNum[3].
	 */
	public void drawPropsShop(){
		sprites.draw("propsShop", 0, 0);
	
		Text.draw(""+InGame.propsNum[0], 411, 48, 22, Text.BLACK);
		Text.draw(""+InGame.propsNum[1], 125, 264, 22, Text.BLACK);
		Text.draw(""+InGame.propsNum[2], 130, 47, 22, Text.BLACK);
		Text.draw(""+InGame.propsNum[3], 411, 266, 22, Text.BLACK);
		drawGold(325, 457);
		if( propsShopState != -1 )
		{
			if( propsShopState == 0)
			{
				sprites.draw("clickGet", 67, 169);
			}
			else if( propsShopState == 1)
			{
				sprites.draw("clickGet", 360, 169);
			}
			else if( propsShopState == 2)
			{
				sprites.draw("clickGet", 68, 390);
			}
			else if( propsShopState == 3)
			{
				sprites.draw("clickGet", 361,  390);
			}
			else if( propsShopState == 4)
			{
				sprites.draw("bigSelect", 525, -2);
			}
		}
		if( hasBuyGold == 0 )
		{
			sprites.draw("firstDouble2", 567, 355);
		}
	}
	
	/**
	 * The first pack popup shows unless it was bought or every career track is already open. The
	 * second is considered only when the first is hidden and not bought, and it stays hidden while
	 * isEgame is true. Example: packsBuy false and tracks not all open gives drawPacks true, so
	 * drawPacks1 becomes false.
	 */
	public void checkShowPacks(){
		tracksAllOpen = checkTracksAllOpen();
		if( packsBuy || tracksAllOpen )
		{
			drawPacks = false;
		}
		else {
			drawPacks = true;
		}
		if( drawPacks || packs1Buy )
		{
			drawPacks1 = false;
		}
		else {
			drawPacks1 = isEgame ? false : true;
		}
	}
	/**
	 * Sums the open flags of all career tracks. The track list counts as fully open once the sum
	 * reaches Tracks.nbLvls, so every career level must be open. This relies on flags of 0 or 1
	 * and on one flag per career level.
	 */
	public boolean checkTracksAllOpen(){
		int sum = 0;
		for( int i = 0; i < Tracks.careerTracks.length; i++)
		{
			sum += Tracks.careerTracks[i];
		}
		return ( sum >= Tracks.nbLvls ? true : false );
	}
	
	//BINDING FOR TOUCHDOWN
	public void doTouchDown(float x, float y, Context context){
		selectedButon = -1;
		helSel = false;
		moreGame = false;
		if( showDialog )
		{
			dialogState = -1;
			if( x > 599 && x < 700 && y > 299 && y < 356)
			{
				dialogState = 0;
			}
		}
		else 
		{
			if( state == MAIN )
			{
				if( packsBuy  )
				{
					drawPacks = false;
				}
				if( packs1Buy  )
				{
					drawPacks1 = false;
				}
				// The help and more-games highlights, like the button rows below, are suppressed
				// while either pack popup covers the screen.
				if( x > 557 && x < 800 && y > 400 && y < 450)
				{
					if( !drawPacks && !drawPacks1 ) helSel = true;
				}
				else if( x > 557 && x < 800 && y > 310 && y < 400)
				{
					if( !drawPacks && !drawPacks1 ) moreGame = true;
				}
			}
			// Left column rows are 80 px tall from y 134. Example: y 300 gives (300 - 134) / 80 =
			// 2.07, so row 2. On MESSAGE a row is selected only if the dialog has a positive
			// button.
			if ( x < 200 && y > 134 && y < ( 134 + 4 * 80)) {
				if( !drawPacks && !drawPacks1 ) {
					if( state != MESSAGE )
					{
						selectedButon = (int) ((y - 134.0) / 80.0);
					}
					else if(!dialog.positive.equals(""))
					{
						selectedButon = (int) ((y - 134.0) / 80.0);
					}
				}
			}
			// Lower-right back button band, y 374 to 454, which maps to selectedButon 6; on
			// MESSAGE it is ignored while packs are shown.
			if( x > 512 && y > 134 + 4*80 - 80 && y < ( ( 134 + 5 * 80 -80) ) ){
				if ( !drawPacks && !drawPacks1 ) {
					if( state == MESSAGE )
					{
						if( !showPacks )
						{
							selectedButon = 6;
						}
					}
					else{
						selectedButon = 6;
					}
				}
			}
			// Hit boxes for the four prop tiles and the gold tile, matching the highlight
			// positions drawn in drawPropsShop.
			if( state == SHOP_PROPS )
			{
				propsShopState  = -1;
				if( x > 22 && x < 262 && y > 158 && y < 238)
				{
					propsShopState = 0;
				}
				else if( x > 307 && x < 547 && y > 158 && y < 238)
				{
					propsShopState = 1;
				}
				else if( x > 22 && x < 262 && y > 374 && y < 454)
				{
					propsShopState = 2; 
				}
				else if( x > 307 && x < 547 && y > 374 && y < 454)
				{
					propsShopState = 3; 
				}
				else if( x > 549 && x < 787 && y > 17 && y < 434)
				{
					propsShopState = 4;//gold
				}
			}
			// Hit boxes for the six gold tiles in the order drawGoldShop highlights them.
			if( state == SHOP_GOLD )
			{
				goldShopState = -1;
				if( x > 18 && x < 189 && y > 47 && y < 200)
				{
					goldShopState = 0;
				}
				else if( x > 212 && x < 383 && y > 47 && y < 200)
				{
					goldShopState = 1;
				}
				else if( x > 18 && x < 189 && y > 238 && y < 391)
				{
					goldShopState = 2;
				}
				else if( x > 213 && x < 384 && y > 238 && y < 391)
				{
					goldShopState = 3;
				}
				else if( x > 405 && x < 576 && y > 46 && y < 392)
				{
					goldShopState = 4;
				}
				else if( x > 604 && x < 775 && y > 47 && y < 393)
				{
					goldShopState = 5;
				}
			}
		}
	}
	
	/**
	 * Tile n sends billing index n + 2; -1, meaning no tile was pressed, sends nothing.
	 */
	public void doGoldShopLogic(){
		switch( goldShopState)
		{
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
	}
	/**
	 * Each prop tile checks the price; on success it adds 10 items, deducts gold and shows a
	 * notice with ACTION_DIALOG_EXIT. Otherwise it offers a billing tier for the shortfall.
	 * Example: buying the 600000 item with 200000 gold gives a 400000 shortfall, so code 100. Tile
	 * 4 opens the gold shop.
	 */
	public void doPropsShopLogic(){
		switch( propsShopState)
		{
		case 0:
			if( gold >= 1000000)
			{
				InGame.propsNum[2]+=10;
				gold-=1000000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"超能加速\"", ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要1000000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg = msg+"(首充双倍)";
				makeDialog(msg, getBuyAction(1000000-gold));
			}
			break;
		case 1:
			if( gold >= 1300000)
			{
				InGame.propsNum[0]+=10;
				gold-=1300000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"双核导弹\"", ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要1300000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg = msg+"(首充双倍)";
				makeDialog(msg, getBuyAction(1300000-gold));
			}
			break;
		case 2:
			if( gold >= 1200000)
			{
				InGame.propsNum[1]+=10;
				gold-=1200000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"毁灭导弹\"", ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要1200000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg = msg+"(首充双倍)";
				makeDialog(msg, getBuyAction(1200000-gold));
			}
			break;
		case 3:
			if( gold >= 600000)
			{
				InGame.propsNum[3]+=10;
				gold-=600000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"诡计地雷\"", ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要600000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg = msg+"(首充双倍)";
				makeDialog(msg, getBuyAction(600000-gold));
			}
			break;
		case 4:
			setState(SHOP_GOLD);
			break;
		}
	}
	/**
	 * Runs once when OK is tapped. Cases that deduct gold trust that the amount was checked when
	 * the dialog was raised, so they do not check it again. dialogAction is reset at the end so a
	 * later OK cannot repeat the same action.
	 */
	public void doDialogLogic(){
		switch( dialogAction)
		{
		case ACTION_BACK_MENU:
			InGame.paused = false;
			// Returns to the menu surface only when a menu instance exists; the paused flag is
			// cleared either way.
			if( TurboFlyGLSurface.menu != null )
			{
				TurboFlyGLSurface.state = TurboFlyGLSurface.MENU;
				TurboFlyGLSurface.menu.load();
			}
			break;
		case ACTION_BUY_MINE:
			InGame.propsNum[3] += 10;
			gold -= 600000;
			needSaveGold = true;
			needSaveProps = true;
			break;
		case ACTION_BUY_MISSLE1:
			InGame.propsNum[0] += 10;
			gold -= 1200000;
			needSaveGold = true;
			needSaveProps = true;
			break;
		case ACTION_BUY_MISSLE2:
			InGame.propsNum[1] += 10;
			gold -= 1200000;
			needSaveGold = true;
			needSaveProps = true;
			break;
		case ACTION_BUY_BOOST:
			InGame.propsNum[2] += 10;
			gold -= 1000000;
			needSaveGold= true;
			needSaveProps = true;
			break;
		case ACTION_BUY_SHIP:
			gold -= Menu.buyShipGold;
			needSaveGold = true;
			Ship.shipOwned[InGame.vaisseau] = 1;
			needSaveShip = true;
			break;
		case ACTION_REFIT_SHIP:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(1);
			break;
		case ACTION_BUY_RACE1:
			buyTraceType = 0;
			AndroidSMSInfo.sharedSMSInfo().sendMessage(0);
			break;
		case ACTION_BUY_RACE2:
			buyTraceType = 1;
			AndroidSMSInfo.sharedSMSInfo().sendMessage(0);
			break;
		case ACTION_REPAIR_SHIP:
			// The cost is read from the current wear before the wear is reset; doing it the other
			// way round would make repairGold return 0.
			gold -= repairGold(InGame.vaisseau);
			needSaveGold = true;
			Ship.shipWearDegree[InGame.vaisseau] = 0;
			needSaveShipWD = true;
			break;
		case ACTION_DIALOG_EXIT:
			break;
		case ACTION_DIALOG_BILLING50:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(2);
			break;
		case ACTION_DIALOG_BILLING110:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(3);
			break;
		case ACTION_DIALOG_BILLING140:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(4);
			break;
		case ACTION_DIALOG_BILLING180:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(5);
			break;
		case ACTION_DIALOG_BILLING235:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(6);
			break;
		case ACTION_DIALOG_BILLING500:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(7);
			break;
		case ACTION_BUY_DAREN_PACKS:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(8);
			break;
		case ACTION_BUY_TIRO_PACKS:
			AndroidSMSInfo.sharedSMSInfo().sendMessage(9);
			break;
		case ACTION_BUY_GOLD:
			needEnterGoldShop = true;
			break;
		case ACTION_PAY:
			// Credits shopBuyGold and marks the first payment, which turns off the double offers
			// from now on.
			gold += shopBuyGold;
			if( hasBuyGold == 0 )
			{
				hasBuyGold = 1;
				needSaveHasBuyGold = true;
			}
			needSaveGold = true;
			break;
		}
		dialogAction = -1;
	}
	
	/**
	 * Dialog shown on the MESSAGE screen; set by show() and read by drawMessage, doAction, doBack
	 * and doTouchDown.
	 */
	private static Dialog dialog;
	
	
	
	/**
	 * Hit handling for the fixed-price popup: the top-right box closes it and zeroes tScale. The
	 * four tiles, left to right, buy propsNum[1], [0], [2] and [3] at the same prices as the props
	 * shop, matching the count positions in drawFixedPacks.
	 */
	public void doFixedPacks(float x,float y){
		if( x > 708 && x < 761 && y > 94 && y < 135)
		{
			showPacks = false;
			tScale =0;
		}
		else if( x > 83 && x < 219 && y > 210 && y < 359)
		{
			if( gold >= 1200000)
			{
				InGame.propsNum[1]+=10;
				gold-=1200000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"毁灭导弹\"",ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要1200000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg+="(首充双倍)";
				makeDialog(msg, getBuyAction(1200000-gold));
			}
		}
		else if( x > 234 && x < 370 && y > 211 && y < 360)
		{
			if( gold >= 1300000)
			{
				InGame.propsNum[0]+=10;
				gold-=1300000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"双核导弹\"", ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要1300000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg+="(首充双倍)";
				makeDialog(msg, getBuyAction(1300000-gold));
			}
		}
		else if( x > 435 && x < 571 && y > 211 && y < 360)
		{
			if( gold >= 1000000)
			{
				InGame.propsNum[2]+=10;
				gold-=1000000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"超能加速\"", ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要1000000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg+="(首充双倍)";
				makeDialog(msg, getBuyAction(1000000-gold));
			}
		}
		else if( x > 588 && x < 724 && y > 211 && y < 360)
		{
			if( gold >= 600000)
			{
				InGame.propsNum[3]+=10;
				gold-=600000;
				needSaveGold = true;
				needSaveProps = true;
				makeDialog("获得10个\"诡计地雷\"", ACTION_DIALOG_EXIT);
			}
			else
			{
				String msg = "此道具需要600000金币，现有"+gold+"金币，是否立即获得更多金币？";
				if( hasBuyGold == 0 ) msg+="(首充双倍)";
				makeDialog(msg, getBuyAction(600000-gold));
			}
		}
	
	}
	
	//BINDING ON TOUCH UP
	public void doTouchUp(float x, float y, Context context){
		// Caches the game reference on first use.
		if( game == null) game = TurboFlyGLSurface.inGame;
		if( showDialog)
		{
			// The OK hit box matches doTouchDown's, so releasing on OK closes the dialog and then
			// runs its action; the close box cancels by clearing dialogAction. A release anywhere
			// else leaves the dialog open.
			if( x > 599 && x < 700 && y > 299 && y < 356)
			{
				dialogState = -1;
				showDialog = false;
				doDialogLogic();
			}
			else if( x > 670 && x < 748 && y > 86 && y < 160)
			{
				showDialog = false;
				dialogAction = -1;
			}
		}
		else 
		{
			if( state == MAINHELP )
			{
				// Any tap leaves the help screen.
				setState(MAIN);
			}
			else if( state == LEVELS )
			{
				// The arrows move only within the track range. Taps on the preview do nothing, the
				// bottom-right corner opens the gold shop on the next frame, and any other tap
				// runs doAction with the row chosen at touch down.
				if (x < 180 && y > 170 && y < 305
						&& Tracks.currentTrack > 0) {
					loadLevelInfo(Tracks.currentTrack - 1);
				} else if (x > 270 && x < 530 && y > 170 && y < 305
						&& Tracks.currentTrack < Tracks.nbTracks - 1) {
					loadLevelInfo(Tracks.currentTrack + 1);
				} else if (x > 180 && x < 270 && y > 150 && y < 305) {
					// taps on the track preview are ignored
				} else if( x > 600 && x < 800 && y > 400  && y<480) {
					needEnterGoldShop = true;
				}else {
					doAction(context);
				}
			}
			else if( state == MAIN || ( state == CREDITS && x > 416 && y > 352) )
			{
				helSel = false;
				moreGame = false;
				if( x > 557 && x < 800 && y > 310 && y < 400 && state == MAIN && !drawPacks && !drawPacks1)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.play.cn"));
					// Music is paused before the browser activity starts.
					MusicManager.onPause();
					context.startActivity(intent);
				}
				else if( x > 557 && x < 800 && y > 400 && y < 450 && state == MAIN && !drawPacks && !drawPacks1)
				{
					setState(MAINHELP);
				}
				else if( x > 557 && x < 800 && y > 230 && y < 310 && state == MAIN && !drawPacks && !drawPacks1)
				{
					setState(SHOP_PROPS);
				}
				else if( x > 689 && x < 777 && y > 82 && y < 149 && drawPacks && !drawPacks1)
				{
					// Closing the first popup may reveal the second one, unless isEgame is true;
					// tScale restarts at 0.1 so it grows in.
					drawPacks = false;
					drawPacks1 = isEgame ? false : true;
					tScale = 0.1f;
				}
				else if( x > 689 && x < 777 && y > 82 && y < 149 && !drawPacks && drawPacks1)
				{
					drawPacks1 = false;
					tScale = 0.1f;
				}
				else if(  x > 62 && x < 746 && y > 154 && y < 385 && drawPacks && !packsBuy )
				{
					// Buying a pack goes straight to billing index 8 for the first popup or 9 for
					// the second.
					AndroidSMSInfo.sharedSMSInfo().sendMessage(8);
				}
				else if(  x > 62 && x < 746 && y > 154 && y < 385 && drawPacks1 && !packs1Buy && !isEgame)
				{
					AndroidSMSInfo.sharedSMSInfo().sendMessage(9);
				}
				else {
					doAction(context);
				}
			}
			else if( state == SHIPS){
				// The arrows change the shown ship within 0 to nbShips - 1, a tap on the model
				// starts the unlock flow, and the refit offer appears only for an owned ship that
				// has not been refitted.
				if ( x < 180 && y > 170 && y < 305 && InGame.vaisseau > 0)
				{
					InGame.vaisseau--;
				}
				else if ( x > 270 && x < 530 && y > 170 && y < 305 && InGame.vaisseau < nbShips - 1)
				{
					InGame.vaisseau++;
				}
				else if (x > 180 && x < 270 && y > 150 && y < 305)
				{
					doBuyShip();
				}
				else if( x > 600 && x < 800 && y > 400  && y<480)
				{
					needEnterGoldShop = true;
				}
				else if( x > 450 && x < 600 && y > 360 && y < 480)
				{
					if(Ship.shipOwned[InGame.vaisseau] == 1 
							&& Ship.shipRefit[InGame.vaisseau] == 0){
						makeDialog("改装过的飞机将获得更好性能，飞机整理性能将提高20%，每架飞机只能改装一次，需要改装吗？", ACTION_REFIT_SHIP);
					}
				}
				else 
				{
					doAction(context);
				}
				// Checked after the chain above, whichever branch ran; repair is offered only when
				// the shown ship has wear, with the price from repairGold.
				if( x >  185 && x < 285 && y > 300 && y < 370){
					if( Ship.shipWearDegree[InGame.vaisseau] >= 1)
                    {
                    	if(gold >= repairGold(InGame.vaisseau))
                    	{
                    		makeDialog("修复飞机", ACTION_REPAIR_SHIP);
                    	}
                    	else
                    	{
                    		String msg = "现有金币不足，修复"+getShipName(InGame.vaisseau)+"需要"+repairGold(InGame.vaisseau)+"金币，是否立即获取更多金币？";
        					if( hasBuyGold == 0 ) msg+="(首冲双倍)";
                    		makeDialog(msg, getBuyAction(repairGold(InGame.vaisseau)-gold));
                    	}
                    }
				}
			}
			else if ( state == CAREER )
			{
				// Same layout as LEVELS, but the arrows step through career levels up to nbLvls -
				// 1.
				if (x < 180 && y > 170 && y < 305 && Tracks.currentLvl > 0)
				{
					loadLevelInfo(Tracks.currentLvl - 1);
				}
				else if (x > 270 && x < 530 && y > 170 && y < 305 && Tracks.currentLvl < Tracks.nbLvls - 1)
				{
					loadLevelInfo(Tracks.currentLvl + 1);
				}
				else if( x > 600 && x < 800 && y > 400  && y<480)
				{
					needEnterGoldShop = true;
				}
				else {
					doAction(context);
				}
			}
			else if( state == MESSAGE ){
				// The close box only hides the packs. In the packs area the fixed-price popup
				// handles the tap when the first pack is no longer on offer; otherwise billing
				// index 8 is sent. doAction then runs in every case.
				if( x > 689 && x < 777 && y > 82 && y < 149 )
				{
					showPacks = false;
				}
				else if(  x > 62 && x < 746 && y > 154 && y < 385 && showPacks)
				{
					if( packsBuy || tracksAllOpen )
					{
						doFixedPacks(x,y);
					}
					else {
						AndroidSMSInfo.sharedSMSInfo().sendMessage(8);
					}
				}
				doAction(context);
			}
			else if( state == SHOP_GOLD )
			{
				// The shop tile pressed at touch down is acted on at release and then cleared.
				doGoldShopLogic();
				goldShopState = -1;
			}
			else if( state == SHOP_PROPS )
			{
				doPropsShopLogic();
				propsShopState = -1;
			}
			else {
				doAction(context);
			}
		}
	} // end of on touch up
	/**
	 * Wear 1 to 100 costs 300000, 101 to 200 costs 600000, 201 to 499 costs 1500000, and anything
	 * else 0. The cast truncates first: wear 100.7 becomes 100 and costs 300000.
	 */
	public static int repairGold( int shipId)
	{
		int g = 0;
		int wd = (int) Ship.shipWearDegree[shipId];
		if( wd>=1&&wd<=100)
		{
			g = 300000;
		}
		else if( wd >= 101 && wd <= 200)
		{
			g = 600000;
		}
		else if( wd >= 201 && wd <= 499)
		{
			g = 1500000;
		}
		return g;
	}
	/**
	 * Does nothing for an owned ship. When the player can afford it, the price is stored in
	 * buyShipGold for ACTION_BUY_SHIP; otherwise a billing tier is offered for the shortfall.
	 */
	public void doBuyShip(){
		if( Ship.shipOwned[InGame.vaisseau] == 0)
		{
			if(gold >= getBuyShipGold(InGame.vaisseau))
			{
				buyShipGold = getBuyShipGold(InGame.vaisseau);
				makeDialog("解锁"+getShipName(InGame.vaisseau)+"需要"+getBuyShipGold(InGame.vaisseau)+"金币，现有"+gold+"金币，是否立即解锁？", ACTION_BUY_SHIP);
			}
			else
			{
				String msg = "现有金币不足，解锁"+getShipName(InGame.vaisseau)+"需要"+getBuyShipGold(InGame.vaisseau)+"金币，是否立即获取更多金币？";
				if( hasBuyGold == 0 ) msg = msg + "(首充双倍)";
				makeDialog(msg,getBuyAction(getBuyShipGold(InGame.vaisseau)-gold));
			}
		}
	}
	/**
	 * The message text follows the action argument, while the dialog code follows the current
	 * screen: CAREER gives RACE1 and any other screen RACE2.
	 */
	public void doBuyRace( int action){
		String msg = "";
		if( action == ACTION_BUY_RACE1)
		{
			msg = "本赛道需要在上一关中完成任务后自动开启。选择直接开启，现在开启本赛道将额外赠送60000金币，是否立即开启？";
		}
		else if( action == ACTION_BUY_RACE2)
		{
			msg = "本赛道需要通过\"战役竞赛\"模式解锁。选择直接开启，现在开启本赛道将额外赠送60000金币，是否立即开启？";
		}
		makeDialog(msg, state == CAREER ? ACTION_BUY_RACE1: ACTION_BUY_RACE2);
	}
	/**
	 * Back navigation per screen. MESSAGE returns to the dialog's negative state. MAIN hides every
	 * popup and asks to quit, with the positive state ACTION_QUIT, which setState turns into an
	 * exit. SHOP_PROPS returns to preState.
	 */
	public void doBack()
	{
		if( state == MESSAGE )
		{
			setState(dialog.negativeState);
		}
		else if( state == MAINHELP )
		{
			setState(MAIN);
		}
		else if( state == MAIN )
		{
			drawPacks = false;
			drawPacks1 = false;
			drawPacks2 = false;
			showPacks = false;
			show(new Dialog().setMessage("确定退出游戏？").setNegativeButton("否", state).setPositiveButton("是", ACTION_QUIT));
		}
		else if ( state == LEVELS )
		{
			setState(SHIPS);
		}
		else if ( state == SHIPS )
		{
			// Wear is saved whenever the ship screen is left, then the screen goes back to MAIN
			// for quick races or CAREER for career.
			saveShipWearDegree();
			if( Tracks.mode == 1)
			{
				setState(MAIN);
			}
			else if ( Tracks.mode == 0)
			{
				setState(CAREER);
			}
		}
		else if ( state == RACETYPE )
		{
			setState(MAIN);
		}
		else if( state == SETTINGS_SOUND )
		{
			setState(SETTINGS);
		}
		else if( state == SETTINGSCONTROL)
		{
			setState(SETTINGS);
		}
		else if( state == SHOP_GOLD )
		{
			setState(SHOP_PROPS);
		}
		else if( state == SHOP_PROPS )
		{
			setState(preState);
		}
		else{
			setState(MAIN);
		}
	}
	
	/**
	 * Acts on selectedButon for the current screen; the shop screens do nothing here because
	 * doTouchUp runs their logic. A final check after the chain handles the MESSAGE negative
	 * button.
	 */
	public void doAction(Context context)
	{
		if ( state == MESSAGE )
		{
			if( selectedButon == 3 )
			{
				setState(dialog.positiveState);
			}
		}
		else if ( state == SHOP_GOLD )
		{
		}
		else if ( state == SHOP_PROPS )
		{
		}
		else if( state == SETTINGS )
		{
			if( selectedButon == 2 )
			{
				setState(SETTINGSCONTROL);
			}
			else if( selectedButon == 0 )
			{
				setState(SETTINGS_SOUND);
			}
			else if( selectedButon == 1 )
			{
				// Each toggle is saved at once and majSettingsTexts refreshes the labels so the
				// screen shows the new value.
				InGame.cockpitView = InGame.cockpitView ? false : true;
				BrironixTools.setValue("cockpitView", InGame.cockpitView);
			} else if ( selectedButon == 3 )
			{
				LOW_END_DEVICE = LOW_END_DEVICE ? false : true;
				BrironixTools.setValue("lowEnd", LOW_END_DEVICE);
			}
			majSettingsTexts();
		}
		else if( state == SETTINGS_SOUND )
		{
			if( selectedButon == 2 )
			{
				BrironixTools.vibrate = BrironixTools.vibrate ? false : true;
				BrironixTools.setValue("vibrate", BrironixTools.vibrate);
			}
			else if( selectedButon == 0 )
			{
				if( SoundManager.singleton.isMuted() ) SoundManager.singleton.unmute();
				else SoundManager.singleton.mute();
				// Stored as "soundOn", the inverse of the muted state.
				BrironixTools.setValue("soundOn", SoundManager.singleton.isMuted() ? false : true );
			}
			else if( selectedButon == 1 )
			{
				if( MusicManager.musicOn )
				{
					MusicManager.musicOn = false;
					MusicManager.stop();
				}
				else
				{
					MusicManager.musicOn = true;
					MusicManager.play("menu.MP3",true);
				}
				BrironixTools.setValue("musicOn", MusicManager.musicOn);
			}
			majSettingsTexts();
		}
		else if( state == MAIN )
		{
			if ( selectedButon == 3 )
			{
				setState(CREDITS);
				// In demo builds, leaving for credits also opens a native dialog whose positive
				// choice opens fullURL and exits.
				if (TurboFlyHDActivity.isDemo) {
					final Activity activity = (Activity) context;
					new AlertDialog.Builder(context)
							.setMessage(Messages.getString(R.string.MenuS153) + Messages.getString(R.string.MenuS154))
							.setNegativeButton(Messages.getString(R.string.MenuS155), null)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											activity.startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse(TurboFlyHDActivity.fullURL)));
											BrironixTools.exit();
										}

									}).show();
				}
			}
			else if ( selectedButon == 2 )
			{
				setState(SETTINGS);
			} 
			else if ( selectedButon == 1 )
			{
				Tracks.mode = 1;// quick races
				if( TurboFlyHDActivity.isDemo )
				{
					show( new Dialog().setMessage(Messages.getString(R.string.MenuS158)).setNegativeButton(Messages.getString(R.string.MenuS159), state));
				}
				else
				{
					setState(RACETYPE);
				}
			}
			else if ( selectedButon == 0 )
			{
				Tracks.mode = 0; // career
				// Starts at the last unlocked level, capped at the last level. Example: nbUnlocked
				// 4 and nbLvls 10 give level 3.
				Tracks.currentLvl = Math.min(Tracks.nbUnlocked - 1, Tracks.nbLvls - 1);
				loadLevelInfo( Tracks.currentLvl );
				setState(CAREER);
			}
		}
		else if( state == RACETYPE )
		{
			// Only rows 0 to 2 have labels on RACETYPE; the row number becomes Tracks.currentMode.
			if( selectedButon >= 0 && selectedButon < 3)
			{
				Tracks.currentMode = selectedButon;
				setState(SHIPS);
			}
		}
		else if ( state == CREDITS )
		{
			setState(MAIN);
		}
		else if ( state == SHIPS )
		{
			if( selectedButon == 3 )
			{
				// An unowned ship repeats the unlock flow of doBuyShip. An owned ship goes to
				// track selection for quick races, or copies the current career level's mode,
				// track, base ship and speed and launches at once.
				if(Ship.shipOwned[InGame.vaisseau] == 0 )
				{
					if( gold < getBuyShipGold( InGame.vaisseau ))
					{
						String msg = "现有金币不足，解锁"+getShipName(InGame.vaisseau)+"需要"+getBuyShipGold(InGame.vaisseau)+"金币，是否立即获取更多金币？";
						if( hasBuyGold == 0 ) msg = msg +"(首充双倍)";
						makeDialog(msg, getBuyAction(getBuyShipGold(InGame.vaisseau)-gold));
					}
					else
					{
						buyShipGold = getBuyShipGold( InGame.vaisseau);
						makeDialog("解锁"+getShipName(InGame.vaisseau)+"需要"+getBuyShipGold(InGame.vaisseau)+"金币，现有"+gold+"金币，是否立即解锁？", ACTION_BUY_SHIP);
					}
				}
				else 
				{
					if( Tracks.mode == 1) // course rapide
					{
						loadLevelInfo(Tracks.currentTrack);
						setState(LEVELS);
					}
					else if( Tracks.mode == 0) // career
					{
						Tracks.currentMode = Tracks.lvlType[Tracks.currentLvl];
						Tracks.currentTrack = Tracks.lvlTrack[Tracks.currentLvl];
						Tracks.currentBaseship = Tracks.lvlBaseship[Tracks.currentLvl];
						Tracks.currentLvlSpeed = Tracks.lvlSpeed[Tracks.currentLvl];
						// The circuit environment comes from the level's track and must be set
						// before launchGame switches the surface.
						InGame.circuitId = Tracks.trackEnv[Tracks.lvlTrack[Tracks.currentLvl]];
						launchGame(Tracks.currentMode);
					}
				}
			}
		}
		else if ( state == CAREER)
		{
			if( selectedButon == 3 )
			{
				// A locked career level offers a paid unlock instead of moving on.
				if( Tracks.careerTracks[Tracks.currentLvl] == 0)
				{
					doBuyRace(ACTION_BUY_RACE1);
				}
				else
				{
					setState(SHIPS);
				}
			}
		}
		else if ( state == LEVELS )
		{
			if( selectedButon == 3 )
			{
				if( Tracks.quickTracks[Tracks.currentTrack] == 0 )
				{
					doBuyRace(ACTION_BUY_RACE2);
				}
				else
				{
					// Quick races use the player's ship as the base ship and a fixed speed of
					// 1.05.
					Tracks.currentBaseship = InGame.vaisseau;
					Tracks.currentLvlSpeed = 1.05;
					InGame.circuitId = Tracks.trackEnv[Tracks.currentTrack];
					launchGame(Tracks.currentMode);
				}
			}
		}
		else if( state == SETTINGSCONTROL )
		{
			if( selectedButon >= 0 && selectedButon < 4 )
			{
				// Rows map to control modes 0, -1, 1 and 2; setState(SETTINGSCONTROL) maps them
				// back the same way, so the current mode comes up highlighted. Saved under
				// "controlMode2".
				if( selectedButon == 0 )
				{
					InGame.controlMode = 0;
				}
				else if( selectedButon == 1 )
				{
					InGame.controlMode = -1;
				}
				else if( selectedButon == 2 )
				{
					InGame.controlMode = 1;
				}
				else if( selectedButon == 3 )
				{
					InGame.controlMode = 2;
				}
				BrironixTools.setValue("controlMode2", InGame.controlMode);
				setState(SETTINGS);
			}
		}
		
		
		// Runs after the chain: the negative button on MESSAGE goes back through doBack to the
		// dialog's negative state.
		if ( selectedButon == 6 && state == MESSAGE ) // negative button of the message
		{
			doBack();
		}
	}
	
	/**
	 * Rebuilds the settings labels from the current settings. The KEYONLY overrides come last so
	 * their blanks win over the labels set just above.
	 */
	public void majSettingsTexts()
	{
		menuButtons[SETTINGS][0] = Messages.getString(R.string.MenuS134);
		menuButtons[SETTINGS][2] = Messages.getString(R.string.MenuS135);
		
		if( InGame.cockpitView ) 
		{
			menuButtons[SETTINGS][1] = Messages.getString(R.string.MenuS136);
		}
		else{
			menuButtons[SETTINGS][1] = Messages.getString(R.string.MenuS137);
		}
		
		if( SoundManager.singleton.isMuted() )
		{
			menuButtons[SETTINGS_SOUND][0] = Messages.getString(R.string.MenuS138);
		}
		else {
			menuButtons[SETTINGS_SOUND][0] = Messages.getString(R.string.MenuS139);
		}
		if( MusicManager.musicOn )
		{
			menuButtons[SETTINGS_SOUND][1] = Messages.getString(R.string.MenuS140);
		}
		else {
			menuButtons[SETTINGS_SOUND][1] = Messages.getString(R.string.MenuS141);
		}
		if( BrironixTools.vibrate )
		{
			menuButtons[SETTINGS_SOUND][2] = Messages.getString(R.string.MenuS142);
		}
		else {
			menuButtons[SETTINGS_SOUND][2] = Messages.getString(R.string.MenuS143);
		}
		if( LOW_END_DEVICE )
		{
			menuButtons[SETTINGS][3] = Messages.getString(R.string.MenuS144);
		}
		else {
			menuButtons[SETTINGS][3] = Messages.getString(R.string.MenuS145);
		}
		if( TurboFlyHDActivity.KEYONLY )
		{
			menuButtons[SETTINGS][0] = "Sound";
			menuButtons[SETTINGS][2] = "";
			menuButtons[SETTINGS][3] = "";
			menuButtons[SETTINGS_SOUND][2] = "";
		}
	}
	
	public boolean doKeyDown(int keyCode, KeyEvent event, Context context)
	{
		// Returning true consumes the menu key without doing anything.
		if( keyCode == KeyEvent.KEYCODE_MENU && !TurboFlyHDActivity.KEYONLY  )
		{
			return true;
		}
		// The raw codes 9, 189 and 97 act as back even under KEYONLY. An open dialog is closed
		// first, without running its action.
		if( ( keyCode == KeyEvent.KEYCODE_BACK && !TurboFlyHDActivity.KEYONLY ) || keyCode == 9 || keyCode == 189 || keyCode == 97 )
		{
			if( showDialog ) showDialog = false;
			else
			{
				doBack();
			}
			return true;
		}
		else if( ( !TurboFlyHDActivity.KEYONLY && ( keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER ) )
				|| keyCode == 8 || keyCode == 188 || keyCode == 96 )
		{
			// On LEVELS, SHIPS and CAREER confirm always acts as the start button in row 3; on
			// MESSAGE it does so unless the negative button is selected.
			if( state == LEVELS || state == SHIPS || state == CAREER || ( state == MESSAGE && selectedButon != 6) ){
				selectedButon = 3;
			}
			doAction(context);
			return true;
		}
		else if( keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == 38 )
		{
			if( state == MESSAGE )
			{
				if( selectedButon == 3 )
				{
					selectedButon = 6;
				}
				else
				{
					selectedButon = 3;
				}
			}
			// Scans i from -1 up to endPos - 1 with ci = (i + 4) % 4, so 3 is checked first, then
			// 0 upward; the last visible label wins. Example: selected 0 gives endPos 0, only ci 3
			// is checked, and it wraps to 3. With 2 selected and all visible it lands on 1; with
			// nothing selected it lands on 3.
			int endPos = 4;
			if( selectedButon != -1 ) endPos = selectedButon;
			// keeps the last visible button before the current one (wrapping around)
			for( int i = -1; i < endPos; i++ )
			{
				int ci = (i+4)%4;
				if( state >= menuButtons.length ) {}
				else if( ci >= menuButtons[state].length ) {}
				else if ( menuButtons[state][ci] == null ) {}
				else if( !menuButtons[state][ci].equals("") )
				{
					selectedButon = ci;
				}
			}
			return true;
		}
		else if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == 40 )
		{
			if( state == MESSAGE )
			{
				if( selectedButon == 3 )
				{
					selectedButon = 6;
				}
				else
				{
					selectedButon = 3;
				}
			}
			// Scans i from 4 down to startPos + 1, where i = 4 maps to row 0; the last visible hit
			// is the nearest row below the current one, or row 0 on wrap. Example: selected 1
			// checks 0, 3, 2 and lands on 2; selected 3 checks only 0. The button 6 or nothing
			// selected lands on 0.
			int startPos = (selectedButon == 6 ? -1: selectedButon);
			for( int i = 4, ci = (i+4)%4; i > startPos; i-- )
			{
				ci = (i+4)%4;
				if( state >= menuButtons.length ) {}
				else if(ci >= menuButtons[state].length) {}
				else if( menuButtons[state][ci]== null ) {}
				else if( !menuButtons[state][ci].equals("") )
				{
					selectedButon = ci;
				}
			}
			return true;
		}
		else if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == 29 || keyCode == 45 || keyCode == 37 )
		{
			if( state == MESSAGE )
			{
				if( selectedButon == 3 )
				{
					selectedButon = 6;
				}
				else
				{
					selectedButon = 3;
				}
			}

			// The arrow keys page tracks, ships or levels just as the on-screen arrows do, within
			// the same bounds.
			if( state == LEVELS && Tracks.currentTrack > 0)
			{
				loadLevelInfo(Tracks.currentTrack - 1);
				return true;
			}
			else if( state == SHIPS && InGame.vaisseau > 0 )
			{
				InGame.vaisseau--;
				return true;
			}
			else if( state == CAREER && Tracks.currentLvl > 0)
			{
				loadLevelInfo(Tracks.currentLvl - 1);
				return true;
			}
			return true;
		}
		else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == 44 || keyCode == 32 || keyCode == 54 || keyCode == 51 || keyCode == 39 )
		{
			if( state == MESSAGE )
			{
				if( selectedButon == 3 )
				{
					selectedButon = 6;
				}
				else
				{
					selectedButon = 6;
				}
			}
			if( state == LEVELS && Tracks.currentTrack < Tracks.nbTracks - 1)
			{
				loadLevelInfo(Tracks.currentTrack + 1);
				return true;
			}
			else if( state == SHIPS && InGame.vaisseau < nbShips - 1)
			{
				InGame.vaisseau++;
				return true;
			}
			else if( state == CAREER && Tracks.currentLvl < Tracks.nbLvls -1)
			{
				loadLevelInfo(Tracks.currentLvl + 1);
				return true;
			}
			return true;
		}
		else if( keyCode == KeyEvent.KEYCODE_ENTER )
		{
			return true;
		}
		return false;
	}

	// BINDING ON DRAW
	public void drawFrame() {
		// Pending saves are written and a deferred gold-shop request is applied before anything is
		// drawn, so state changes from the last input show in this frame.
		saveDataIfNeed();
		if( needEnterGoldShop )
		{
			setState(SHOP_GOLD);
			needEnterGoldShop = false;
		}
		buttonSpacing = 80;
		time();
		spin += delta * 2;
		spin %= 65536;
		GLES10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		initGL();
		setMatrix2D();
		fond.draw(0, 0);
		if (TurboFlyHDActivity.dev)
			Text.draw("DEV VERSION - NOT FOR RELEASE", 20, 455, 16, Text.BLUE);
		setMatrixMenu();
		// Crosses are drawn in the menu matrix around the screen centre. Each falls at 0.2 * (10 +
		// 6i) * delta: cross 0 moves 2 * delta and cross 39 moves 48.8 * delta. Past y 300 it
		// restarts at y -800 with a random x from -100 to 599.
		for (int i = 0; i < nbCrosses; i++) {
			cross[i].draw(xCrosses[i] - 400, yCrosses[i] - 240.0f);
			yCrosses[i] += 0.2 * ((10.0 + 6.0 * i) * delta);
			if (yCrosses[i] > 300) {
				xCrosses[i] = (int) (Math.random() * (800 - 100)) - 100;
				yCrosses[i] = -800;
			}
		}
		setMatrix2D();
		// menus
		haut.draw(20, 10, 1450, 128);
		// Only non-empty labels get a button; the selected row is drawn orange.
		for (int i = 0; i < 4; i++) {
			if (state >= menuButtons.length) {
			} else if (i >= menuButtons[state].length) {
			} else if (menuButtons[state][i] == null) {
			} else if (menuButtons[state][i].equals("")) {
			} else { 
					bouton.draw(44, i * buttonSpacing + 80 + 56);
					Text.draw(menuButtons[state][i], 48, i * 80 + 158, 26, (selectedButon == i ? Text.ORANGE : Text.BLUE));
			}
		}
		if( state != MAIN && state != CREDITS && state != MESSAGE &&  TurboFlyHDActivity.blackberry && !TurboFlyHDActivity.KEYONLY )
		{
			bouton.draw(451, 376);
			Text.draw("BACK", 560, 398, 26, selectedButon == 6 ? Text.ORANGE : Text.BLUE);
		}
		// The main screen adds the shop entry, the more-games and help buttons, and at most the
		// pack popups allowed by the bought and track flags.
		if( state == MAIN )
		{
			img_mainShop.draw(601, 295 - buttonSpacing);
			bouton.draw(547, 2 * buttonSpacing + 80 + 56);
			Text.draw("更多游戏", 677, 2 * buttonSpacing + 80 + 56 + 26, 26, (moreGame ? Text.ORANGE : Text.BLUE));
			bouton.draw(547, 3 * buttonSpacing + 80 + 56);
			Text.draw("游戏帮助", 677, 3 * buttonSpacing + 80 + 56 + 26, 26, (helSel ? Text.ORANGE : Text.BLUE));
			if( drawPacks && !tracksAllOpen && !packsBuy )
			{
				this.drawDarenPacks();
			}
			if ( drawPacks1 && !packs1Buy && !isEgame )
			{
				drawTiroPacks();
			}
		}
		else if( state == MAINHELP )
		{
			Text.draw(Messages.getString(R.string.mainHelp0), 74, 170, 26, Text.WHITE);
			Text.draw(Messages.getString(R.string.mainHelp1), 48, 200, 26, Text.WHITE);
			Text.draw(Messages.getString(R.string.mainHelp2), 48, 230, 26, Text.WHITE);
			Text.draw(Messages.getString(R.string.mainHelp3), 48, 260, 26, Text.WHITE);
			Text.draw(Messages.getString(R.string.mainHelp4), 48, 290, 26, Text.WHITE);
			Text.draw(Messages.getString(R.string.mainHelp5), 48, 320, 26, Text.WHITE);
		}
		else if ( state == CREDITS )
		{
			Text.draw(Messages.getString(R.string.MenuCREDITS0), 100, 140,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS1), 100, 170,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS2), 100, 200,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS3), 100, 230,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS4), 100, 260,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS5), 100, 290,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS6), 100, 320,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS7), 100, 350,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS8), 100, 380,
					26, Text.WHITE);
			Text.draw(Messages.getString(R.string.MenuCREDITS9), 100, 410,
					26, Text.WHITE);

			sprites.drawSprite("bas");
		}
		else if( state == CAREER )
		{
			if( doitChargerCircuit )
			{
				if( circuit.texture != -1 )
				{
					circuit.destroy();
				}
				circuit.texture = TextureUtil.loadTexture(Tracks.trackTexture[Tracks.lvlTrack[Tracks.currentLvl]]);
			}
			circuit.draw(127, 190);
			if( Tracks.currentLvl > 0)
			{
				sprites.drawSprite("left");
			}
			// The right arrow and lock appear only while milli is above 500, so they blink; the
			// right arrow stays steady once the level is at or past the last unlocked one.
			if( milli > 500 || Tracks.currentLvl >= Tracks.nbUnlocked - 1 )
			{
				if( Tracks.currentLvl < Tracks.nbLvls - 1)
				{
					sprites.drawSprite("right");
				}
			}
			if ( Tracks.careerTracks[Tracks.currentLvl] == 0 )
			{
				if( milli > 500 ) sprites.drawSprite("lock");
			}
			Text.draw(""+(Tracks.currentLvl+1)+".", 48, 150, 24, Text.ORANGE);
			Text.draw(Tracks.trackNames[Tracks.lvlTrack[Tracks.currentLvl]], 120, 150, 24, Text.GREEN);
			if( Tracks.lvlType[Tracks.currentLvl ] == InGame.NORMAL)
			{
				Text.draw(Messages.getString(R.string.MenuS75), 450, 160, 24, Text.ORANGE);
				Text.draw("任务:完成比赛，获得第一名", 450, 190, 20, Text.GREEN);
				Text.draw("任务奖励:", 450, 220, 20, Text.GREEN);
				// Rewards grow with the level index: for level 2, first place is 2 * 300 + 1000 =
				// 1600, second 900 and third 500.
				Text.draw("第一名:"+(Tracks.currentLvl*300+1000)+"金币", 450, 250, 20, Text.GREEN);
				Text.draw("第二名:"+(Tracks.currentLvl*200+500)+"金币", 450, 280, 20, Text.GREEN);
				Text.draw("第三名:"+(Tracks.currentLvl*100+300)+"金币", 450, 310, 20, Text.GREEN);
				
				Text.draw(Messages.getString(R.string.MenuS74), 450, 340, 24, Text.ORANGE);
				Text.draw(lScore, 450, 370, 24, Text.GREEN);
			}
			else if( Tracks.lvlType[Tracks.currentLvl ] == InGame.PURSUIT)
			{
				Text.draw(Messages.getString(R.string.MenuS79), 450, 160, 24, Text.ORANGE);
				Text.draw(Messages.getString(R.string.MenuS80), 450, 200, 20, Text.GREEN);
				Text.draw(Messages.getString(R.string.MenuS81, Tracks.lvlScore[Tracks.currentLvl]*10), 450, 230, 18, Text.GREEN);
				Text.draw("任务奖励:"+(500+Tracks.currentLvl*100)+"金币", 450, 260, 20, Text.GREEN);
				Text.draw(Messages.getString(R.string.MenuS74), 450, 290, 24, Text.ORANGE);
				Text.draw(lScore, 450, 330, 24, Text.GREEN);
			}
			else if( Tracks.lvlType[Tracks.currentLvl ] == InGame.INFINITE)
			{
				Text.draw(Messages.getString(R.string.MenuS85), 450, 160, 24, Text.ORANGE);
				
				String missions = "";
				missions += Messages.getString(R.string.MenuS4, Tracks.lvlScore[Tracks.currentLvl]);
				Text.draw(Messages.getString(R.string.MenuS86)+missions, 450, 200, 20, Text.GREEN);
				Text.draw("任务奖励:",450, 220, 20, Text.GREEN);
				Text.draw("10000米以上，奖励金币1000", 450, 250, 20, Text.GREEN);
				Text.draw("5001-10000米，奖励金币200", 450, 280, 20, Text.GREEN);
				Text.draw("2001-5000米，奖励金币50", 450, 310, 20, Text.GREEN);
				Text.draw(Messages.getString(R.string.MenuS74), 450, 340, 24, Text.ORANGE);
				Text.draw(lScore, 450, 370, 24, Text.GREEN);
			}
			drawGold(600, 440);
		}
		else if( state == SHIPS )
		{
			// Depth testing is on only while the 3D model is drawn, and the angles are reset every
			// frame so the preview holds a fixed pose.
			GLES10.glEnable(GLES10.GL_DEPTH_TEST);
			setMatrix3D();
			ships[InGame.vaisseau].angleX = 230;
			ships[InGame.vaisseau].angleY = 30;
			ships[InGame.vaisseau].angleZ = 0;
			ships[InGame.vaisseau].draw();
			GLES10.glDisable(GLES10.GL_DEPTH_TEST);
			setMatrix2D();
			if( InGame.vaisseau > 0)
			{
				sprites.drawSprite("left");
			}
			if( (milli > 500 || InGame.vaisseau >= Tracks.nbShipUnlocked-1) )
			{
				if( InGame.vaisseau < nbShips-1)
				{
					sprites.drawSprite("right");
				}
			}
			if ( Ship.shipOwned[InGame.vaisseau] == 0 )
			{
				if( milli > 500 ) sprites.drawSprite("lock");
			}
			
			int yIncrement = TurboFlyHDActivity.blackberry ? 80 : 90;
			int barOffsetY = TurboFlyHDActivity.blackberry ? 40 : 35;
			int y = (TurboFlyHDActivity.blackberry ? 130 : 138);
			
			Text.draw(Messages.getString(R.string.MenuS94), 450, y + yIncrement*0, 24, Text.GREEN);
			// cadre
			vcap.draw(450, y+barOffsetY+yIncrement*0-5);
			// Each bar draws one 8 px segment per unit of the scaled parameter: VMAX 2.0 gives 15
			// * 2.0 = 30 segments, 240 px. A refit's ×1.2 lengthens the bars.
			for( int i = 0; i < (15 * ships[InGame.vaisseau].params[Ship.VMAX]); i++)
			{
				vcap.drawAgain(450+i*8, y+barOffsetY+yIncrement*0-5);
			}
			Text.draw(Messages.getString(R.string.MenuS95), 450, y + yIncrement*1, 24, Text.GREEN);
			// cadre
			vcap.draw(450, y+barOffsetY+yIncrement*1-5);
			for( int i = 0; i < (160 * ships[InGame.vaisseau].params[Ship.ACCELERATION]); i++)
			{
				vcap.drawAgain(450+i*8, y+barOffsetY+yIncrement*1-5);
			}
			Text.draw(Messages.getString(R.string.MenuS96), 450, y + yIncrement*2, 24, Text.GREEN);
			vcap.draw(450, y+barOffsetY+yIncrement*2-5);
			for( int i = 0; i < (100 * ships[InGame.vaisseau].params[Ship.MANIABILITE_RETOUR_ANGLE]); i++)
			{
				vcap.drawAgain(450+i*8, y+barOffsetY+yIncrement*2-5);
			}
			drawGold(600, 440);
			// buy case
			if(Ship.shipOwned[InGame.vaisseau] == 0)
			{
				img_gold.draw(157, 305);
				Text.draw(""+getBuyShipGold(InGame.vaisseau)+"获得", 200, 314, 25, Text.WHITE);
			}
			else if( Ship.shipOwned[InGame.vaisseau] == 1 && Ship.shipWearDegree[InGame.vaisseau] >= 1 )
			{
				img_wearDegree.draw(200, 310);
				// Wear of 400 or more is shown in red.
				if( Ship.shipWearDegree[InGame.vaisseau] >= 400)
				{
					Text.draw(""+(int)Ship.shipWearDegree[InGame.vaisseau], 280, 318, 24, Text.RED);
				}
				else{
					Text.draw(""+(int)Ship.shipWearDegree[InGame.vaisseau], 280, 318, 24, Text.WHITE);
				}
				if( milli > 500 )
				{
					img_repair.draw(190, 340);
				}
			}
			if( Ship.shipOwned[InGame.vaisseau] == 1 && Ship.shipRefit[InGame.vaisseau] == 0 )
			{
				img_refit.draw(434, 384);
			}
			sprites.draw("shipname"+InGame.vaisseau, 47, 145);
		
		}
		else if( state == SHOP_PROPS )
		{
			drawPropsShop();
		}
		else if( state == SHOP_GOLD )
		{
			drawGoldShop();
		}
		else if( state == LEVELS )
		{
			if( doitChargerCircuit )
			{
				if( circuit.texture != -1 )
				{
					circuit.destroy();
				}
				circuit.texture = TextureUtil.loadTexture(Tracks.trackTexture[Tracks.currentTrack]);
			}
			circuit.draw(127, 190);
			if( Tracks.currentTrack > 0)
			{
				sprites.drawSprite("left");
			}
			if( milli > 500  || Tracks.currentTrack >= Tracks.nbTrackUnlocked-1)
			{
				if( Tracks.currentTrack < Tracks.nbTracks - 1)
				{
					sprites.drawSprite("right");
				}
			}
			if ( Tracks.quickTracks[Tracks.currentTrack] == 0 )
			{
				if( milli > 500 ) sprites.drawSprite("lock");
			}
			Text.draw(""+(Tracks.currentTrack+1)+".", 48, 150, 24, Text.ORANGE);
			Text.draw(Tracks.trackNames[Tracks.currentTrack], 120, 150, 24, Text.GREEN);
			if( Tracks.currentMode == InGame.NORMAL)
			{
				Text.draw(Messages.getString(R.string.MenuS105), 450, 160, 24, Text.ORANGE);
				Text.draw("任务:完成比赛，获得第一名", 450, 190, 20, Text.GREEN);
				Text.draw("任务奖励:",450, 220, 20, Text.GREEN);
				// The reward lines use Tracks.currentLvl on this quick-race screen too, with the
				// same formulas as the career screen.
				Text.draw("第一名:"+(Tracks.currentLvl*300+1000)+"金币", 450, 250, 20, Text.GREEN);
				Text.draw("第二名:"+(Tracks.currentLvl*200+500)+"金币", 450, 280, 20, Text.GREEN);
				Text.draw("第三名:"+(Tracks.currentLvl*100+300)+"金币", 450, 310, 20, Text.GREEN);
				Text.draw(Messages.getString(R.string.MenuS74), 450, 340, 24, Text.ORANGE);
				Text.draw(lScore, 450, 370, 24, Text.GREEN);
			}
			else if( Tracks.currentMode == InGame.PURSUIT)
			{
				Text.draw(Messages.getString(R.string.MenuS108), 450, 160, 24, Text.ORANGE);
				Text.draw(Messages.getString(R.string.MenuS109), 450, 200, 20, Text.GREEN);
				Text.draw(Messages.getString(R.string.MenuS110), 450, 230, 18, Text.GREEN);
				Text.draw("任务奖励:"+(500+Tracks.currentLvl*100)+"金币", 450, 260, 20, Text.GREEN);
				Text.draw(Messages.getString(R.string.MenuS74), 450, 290, 24, Text.ORANGE);
				Text.draw(lScore, 450, 330, 24, Text.GREEN);
			}
			else if( Tracks.currentMode == InGame.INFINITE)
			{
				Text.draw(Messages.getString(R.string.MenuS114), 450, 160, 24, Text.ORANGE);
				Text.draw("避免碰撞", 450, 200, 20, Text.GREEN);
				Text.draw("任务奖励:",450, 220, 20, Text.GREEN);
				Text.draw("10000米以上，奖励金币1000", 450, 250, 20, Text.GREEN);
				Text.draw("5001-10000米，奖励金币200", 450, 280, 20, Text.GREEN);
				Text.draw("2001-5000米，奖励金币50", 450, 310, 20, Text.GREEN);
				Text.draw(Messages.getString(R.string.MenuS74), 450, 340, 24, Text.ORANGE);
				// An empty best score shows a fallback text instead of a blank line.
				if( lScore.equals("") )
				{
					Text.draw("尚未完成", 450, 370, 24, Text.GREEN);
				}
				else
				{
					Text.draw(lScore, 450, 370, 24, Text.GREEN);
				}
			}
			drawGold(600, 440);
		}
		else if( state == MESSAGE )
		{
			drawMessage();
			
		}
		// alert box
		if( showDialog )
		{
			drawDialog();
		}

	} // end of drawFrame		
	private void drawMessage(){
		for( int i = 0; i < 5; i++)
		{
			if( !"".equals(dialog.lines[i]) )
			{
				Text.draw(dialog.lines[i], 48, i*50 + 158, 28, Text.WHITE);
			}
		}
		if( !"".equals(dialog.negative) )
		{
			Text.draw(dialog.negative, 560, 398, 26, selectedButon == 6 ? Text.ORANGE : Text.BLUE);
			bouton.draw(451, 376);
		}
		if( !"".equals(dialog.positive) )
		{
			Text.draw(dialog.positive, 68, 398, 26, selectedButon == 3 ? Text.ORANGE : Text.BLUE);
			bouton.draw(44, 376);
		}
		
		if( "继续游戏".equals(dialog.negative) )
		{
			drawAddGold = true;
		}
		else {
			drawAddGold = false;
		}
		if( drawAddGold )
		{
			Text.draw("获得金币:"+InGame.getAddGold(), 48, 264, 26, Text.WHITE);
			drawGold(100, 420);
		}
		if( packsBuy || tracksAllOpen ) //no daren packs
		{
			if( showPacks) drawFixedPacks();
		}
		else // case daren packs
		{
			if( showPacks ) drawDarenPacks();
		}
	}
	/**
	 * Whether a pack popup is drawn over the MESSAGE screen.
	 */
	public boolean showPacks = false;
	
	
	
	public int testCount = 1;
	public boolean drawPacks2 = false;
		/**
		 * dialogScale scales every dialog sprite; dialogState is 0 only while OK is pressed.
		 */
		public float dialogScale = 1;
		public int dialogState = -1;
	/**
	 * Counts appear only once the popup is full size. The clamp sets tScale to exactly 1, which
	 * the equality test needs, since repeated float steps of 0.1 do not land on 1 exactly.
	 */
	public void drawFixedPacks(){
		sprites.draw("fixedPacks", 400, 240, tScale, 1);
		if( tScale == 1)
		{
			Text.draw(""+InGame.propsNum[0], 332, 244, 22, Text.BLACK);
			Text.draw(""+InGame.propsNum[1], 174, 245, 22, Text.BLACK);
			Text.draw(""+InGame.propsNum[2], 525, 244, 22, Text.BLACK);
			Text.draw(""+InGame.propsNum[3], 683, 245, 22, Text.BLACK);
		}
		tScale += 0.1f;
		if( tScale > 1) tScale = 1;
	}
	public void drawTiroPacks(){
		sprites.draw("packs1", 400, 240, tScale, 1);
		tScale += 0.1f;
		if( tScale > 1) tScale = 1;
	}
	public void drawDarenPacks(){
		sprites.draw("packs2", 400, 240, tScale, 1);
		tScale += 0.1f;
		if( tScale > 1) tScale = 1;
	}
	/**
	 * The coin sits 45 px left of x. The blinking "+" is placed after the digits at about 26 px
	 * per digit: gold 10000 has 5 digits, so it sits at x + 120. The "+" is hidden on both shops
	 * and the message screen.
	 */
	public void drawGold(int x,int y)
	{
		img_gold.draw(x-45, y-16);
		Text.draw(""+gold, x, y-2, 26, Text.WHITE);
		if( Menu.state != SHOP_GOLD && state != SHOP_PROPS  && state != MESSAGE )
		{
			if( milli > 500 )
			{
				sprites.draw("goldAdd", (""+gold).length()*26+x-10, y-13);
			}
		}
	}
	/**
	 * A state of 0 on either button is replaced by the current screen, so 0 means stay here. The
	 * screen then switches to MESSAGE with the positive button preselected.
	 */
	public void show(Dialog dialog) 
	{
		Menu.dialog = dialog;
		if( Menu.dialog.negativeState == 0 )
		{
			Menu.dialog.negativeState = state; 
		}
		if( Menu.dialog.positiveState == 0 )
		{
			Menu.dialog.positiveState = state;
		}
		setState(MESSAGE);
		selectedButon = 3;
	}
	/**
	 * Restarts the menu music from the start and stops the game's engine sound if one exists.
	 */
	public void load() {
		MusicManager.stop();
		MusicManager.play("menu.MP3", true);
		if( InGame.eng != null ) InGame.eng.stop();
	}
	public int getState(){
		return state;
	}
	/**
	 * Selection resets to none, or to row 0 under KEYONLY so key navigation has a start. The
	 * settings labels are refreshed even if the state does not change. The rest runs only on a
	 * real change.
	 */
	public void setState(int i) {
		selectedButon = -1;
		if (TurboFlyHDActivity.KEYONLY)
			selectedButon = 0;
		if ( i == SETTINGS || i == SETTINGS_SOUND )
		{
			majSettingsTexts();
		}
		if (i != state) {
			haut.state = 1;
			// Leaving a shop does not overwrite preState, so SHOP_PROPS back returns to the screen
			// before the shops.
			if (state != SHOP_GOLD && state != SHOP_PROPS)
				preState = state;
			state = i;
			if( state == MAIN )
			{
				checkShowPacks();
			}
			// ACTION_QUIT is not a screen: the state falls back to MAIN and the app exits after
			// 1000 ms.
			if (state == ACTION_QUIT) {
				state = MAIN;
				BrironixTools.exit(1000L);
			}
			if( state == SETTINGSCONTROL)
			{
				if( InGame.controlMode == 0 )
				{
					selectedButon = 0;
				}
				else if( InGame.controlMode == -1 )
				{
					selectedButon = 1;
				}
				else if( InGame.controlMode == 1 )
				{
					selectedButon = 2;
				}
				else {
					selectedButon = 3;
				}
				
			}
		}
	}
	@Override
	public void setMatrix3D() {
		super.setMatrix3D();
		// glTranslatex takes 16.16 fixed point, so 65536 is one unit: -2.5f * 65536 moves -2.5
		// units and 72089 is about 1.1 units.
		GLES10.glTranslatex(0, (int) (-2.5f * 65536), -2 * 65536);
		GLES10.glRotatef(-170, 1, 0, 0);
		GLES10.glTranslatex((int)(-1.55f * 65536), (int)(-1.7f * 65536), 72089);
	}
	public void setMatrixMenu() {
		// The 0.01 scale lets the crosses be placed in pixel-sized numbers around the screen
		// centre.
		super.setMatrix3D();
		GLES10.glRotatef(-50, 1, 0, 0);
		GLES10.glRotatef(-169, 0, 1, 0);
		GLES10.glRotatef(-128, 0, 0, 1);
		GLES10.glTranslatef(0, 0, 0.8f);
		GLES10.glScalef(0.01f, 0.01f, 0.01f);
	}
	@Override
	public void surfaceCreated() {
		// Fonts are created once per process; all sprites below are rebuilt on every surface
		// creation.
		if ( Text.initDone == false)
		{
			Font font;
			font = new Font( "font0.ttf" );
			
			Font font2;
			font2 = new Font( "font0.ttf" );
			Text.init(font, font2);
		}
		vcap = new Sprite(8, 32, "vcap.png", true,0);
		fond = new Sprite(800, 480, "fond.jpg", 0);
		haut = new Sprite(800, 116, "menu.png", true, 1);
		bouton = new Sprite(305, 64, "bouton.png", true, 0);
		img_wearDegree = new Sprite(70, 21, "weardegree.png",true,1);
		img_repair = new Sprite(140, 36, "repair.png",true,1);
		img_gold = new Sprite(30,30, "gold.png",true,1);
		img_refit = new Sprite(132,63,"refit.png",true,1);
		img_mainShop = new Sprite(223,87,"entershop.png",true,1);
		for( int i = 0; i < nbShips; i++) sprites.put("shipname"+i, new Sprite(110, 32, "shipname"+i+".png",0));
		sprites.put("goldAdd", new Sprite(31, 32, "add.png",1));
		sprites.put("goldShop", new Sprite(800, 480, "goldshop.png",1));
		sprites.put("smallSelect", new Sprite(214, 196, "smallselect.png",1));
		sprites.put("bigSelect", new Sprite(286, 465, "bigselect.png",1));
		sprites.put("midSelect", new Sprite(214, 389, "midselect.png",1));
		sprites.put("propsShop", new Sprite(800, 480, "propsshop.png",1));
		sprites.put("clickGet", new Sprite(134, 41, "clicktoget.png",1));
		sprites.put("imgDouble", new Sprite(71, 64, "double.png",1));
		sprites.put("firstDouble", new Sprite(112, 60, "firstdouble.png",1));
		sprites.put("firstDouble2", new Sprite(233, 95, "firstdouble.png",1));
		sprites.put("packs2", new Sprite(683, 272, "packs2.png",1));
		sprites.put("clickEff", new Sprite(159, 62, "clickeffect.png",1));
		sprites.put("packs1", new Sprite(683, 272, "packs1.png",1));
		sprites.put("fixedPacks", new Sprite(683, 272, "fixed.png",1));
		sprites.put("bt",new Sprite(800, 480, "bt.png",1));
		sprites.put("dialog_bg",new Sprite(680, 300, "dialog_bg.png",1));
		sprites.put("dialog_ok",new Sprite(107, 63, "dialog_ok.png",1));
		sprites.put("dialog_ok1",new Sprite(107, 63, "dialog_ok1.png",1));
		sprites.put("dialog_x",new Sprite(22, 22, "dialog_x.png",1));
		
		sprites.put("fond",fond);
		sprites.put("top", haut);
		//cursor
		sprites.handleAnim(haut);
		// next/previous circuit + vaisseau
		sprites.create("bas", "byosaris.png", 496, 400, 256, 32, true, true);
		sprites
				.create("right", "right.png", 370, 202, 64, 64, true, true);
		sprites.create("left", "left.png", 70, 202, 64, 64, true, true);
		sprites.create("lock", "lock.png", 203, 210, 96, 96, true, true);
		haut.state = 1;
		// texture -1 marks the circuit as not loaded, so the first CAREER or LEVELS draw does not
		// destroy a texture that was never made.
		circuit = new Sprite(220, 140, Tracks.trackTexture[Tracks.lvlTrack[0]],
				true,0);
		circuit.texture = -1;

		doitChargerCircuit = true;
		cross[0] = new Sprite(10, 40, "cross.png", true,0);
		cross[1] = new Sprite(11, 48, "cross2.png", true,0); // cross ou
																// cross2

		for (int i = 2; i < nbCrosses; i++) {
			// Later crosses share the textures of the first two, alternating by index, and get
			// larger sizes as the index grows.
			cross[i] = new Sprite(i + 10, i * 8 + 40, cross[i % 2].texture,
					true);
		}
		for (int i = 0; i < nbCrosses; i++) {
			xCrosses[i] = (int) (Math.random() * (800 - 100)) - 100;
			yCrosses[i] = (int) (Math.random() * 1000) - 800;
		}
		// setState does its transition work only when the target differs from state, so state is
		// forced to MAIN first to rerun it for a saved screen.
		int savedState = state;
		state = MAIN;
		setState(savedState);
		// The rebuilt ships start from factory values, so a saved refit is applied again here.
		// This is the same ×1.2 on VMAX, ACCELERATION and MANIABILITE_RETOUR_ANGLE that doRefitShip
		// applies. Ship.shipRefit must already be read, and ShipFactory.loadShips must run before
		// makeShip.
		ships = new Ship[nbShips];
		ShipFactory.loadShips();
		for(shipIndex = 0; shipIndex < nbShips; shipIndex++) 
		{
			ships[shipIndex] = ShipFactory.makeShip(shipIndex);
			if( Ship.shipRefit[shipIndex] == 1 )
			{
				ships[shipIndex].params[Ship.VMAX] *= 1.2f;
				ships[shipIndex].params[Ship.ACCELERATION] *= 1.2f;
				ships[shipIndex].params[Ship.MANIABILITE_RETOUR_ANGLE] *= 1.2f;
			}
		}
		// Purchase flags and props are read after setState may already have run checkShowPacks, so
		// it is called again at the end with the loaded values.
		packsBuy = BrironixTools.getBooleanValue("packsBuy", false);
		packs1Buy = BrironixTools.getBooleanValue("packs1Buy", false);
		readProps();
		hasBuyGold = BrironixTools.getIntValue("hasBuyGold", 0);
		tracksAllOpen = checkTracksAllOpen();
		checkShowPacks();
	} // end of SurfaceCreated
	/**
	 * Each flag is cleared before its group is written, and only groups with a raised flag are
	 * touched.
	 */
	public void saveDataIfNeed()
	{
		if( needSaveGold)
		{
			needSaveGold = false;
			BrironixTools.setValue("savedGold", gold);
		}
		if( needSaveShip )
		{
			needSaveShip = false;
			saveShips();
		}
		if( needSaveShipWD )
		{
			needSaveShipWD = false;
			saveShipWearDegree();
		}
		if( needSaveTracks )
		{
			needSaveTracks = false;
			saveTracks();
		}
		if( needSaveShipRefit)
		{
			needSaveShipRefit = false;
			saveShipRefit();
		}
		if( needSaveProps )
		{
			needSaveProps = false;
			saveProps();
		}
		if( needSaveHasBuyGold )
		{
			needSaveHasBuyGold = false;
			BrironixTools.setValue("hasBuyGold", hasBuyGold);
		}
	}
	/**
	 * Only owned ships have their wear written; the value is truncated to int.
	 */
	public static void saveShipWearDegree(){
		if( Ship.shipOwned[0] == 1)
		BrironixTools.setValue("ship0WD", (int) Ship.shipWearDegree[0]);
		if( Ship.shipOwned[1] == 1)
		BrironixTools.setValue("ship1WD", (int) Ship.shipWearDegree[1]);
		if( Ship.shipOwned[2] == 1)
		BrironixTools.setValue("ship2WD", (int) Ship.shipWearDegree[2]);
		if( Ship.shipOwned[3] == 1)
		BrironixTools.setValue("ship3WD", (int) Ship.shipWearDegree[3]);
		if( Ship.shipOwned[4] == 1)
		BrironixTools.setValue("ship4WD", (int) Ship.shipWearDegree[4]);
	}
	/**
	 * In career mode lvl is a level index and the track comes from lvlTrack; in quick mode lvl is
	 * the track index. The best score is read from "best"+track+"m"+mode, so track 3 in mode 1
	 * reads "best3m1"; -1 means no record and shows placeholder text.
	 */
	public void loadLevelInfo(int lvl) {
		int track;
		if (Tracks.mode == 0) {
			Tracks.currentLvl = lvl;
			Tracks.currentMode = Tracks.lvlType[Tracks.currentLvl];
			track = Tracks.lvlTrack[Tracks.currentLvl];
		} else {
			Tracks.currentTrack = lvl;
			track = Tracks.currentTrack;
		}
		doitChargerCircuit = true;
		// load best
		int lScoreI = BrironixTools.getIntValue("best" + track + "m"
				+ Tracks.currentMode, -1);
		lScore = "";
		if (lScoreI == -1) {
			lScore += Messages.getString(R.string.MenuS181);
		} else if (Tracks.currentMode == InGame.INFINITE) {
			lScore += lScoreI;
		} else {
			// Non-INFINITE scores are seconds formatted as mm:ss. Example: 125 becomes "02:05". Mode
			// INFINITE shows the raw number.
			if (lScoreI / 60 < 10)
				lScore += "0";
			lScore += lScoreI / 60;
			lScore += ":";
			if (lScoreI % 60 < 10)
				lScore += "0";
			lScore += lScoreI % 60;
		}
	}
	/**
	 * Returns the quoted display name for ship ids 0 to 4 and "non" for any other id; callers
	 * splice it into message strings.
	 */
	public StringBuffer getShipName( int shipId){
		StringBuffer shipName = new StringBuffer("non");
		switch(shipId)
		{
		case 0:
			shipName.replace(0,shipName.length(),"\"猛禽之翼\"");
			break;
		case 1:
			shipName.replace(0,shipName.length(),"\"火龙刀锋\"");
			break;
		case 2:
			shipName.replace(0,shipName.length(),"\"钢铁雄鹰\""); 
			break; 
		case 3:
			shipName.replace(0,shipName.length(),"\"黑暗利箭\""); 
			break;
		case 4:
			shipName.replace(0,shipName.length(),"\"光速之刃\""); 
			break;
		}
        return shipName;
	}
	/**
	 * The second slot unlocks one step per three progress points, capped at 5. Example: prog1 7
	 * gives (7 + 1) / 3 = 2, and prog1 20 gives 7, capped to 5.
	 */
	public void updateBest() {
		nbUnlocked[0] = BrironixTools.getIntValue("prog1", 1);
		nbUnlocked[1] = Math.min((nbUnlocked[0] + 1) / 3, 5);
	}
}
