package net.brironix.turbofly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brironix.sms.AndroidSMSInfo;
import com.smart.sms.PlatMobileMM;
import com.smart.sms.PlatPayInfo;
import com.smart.sms.PlatUnicom;
import com.smart.sms.SMSInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.egame.terminal.paysdk.EgamePayMM;
import mm.sms.purchasesdk.SMSPurchase;
import net.brironix.tools.BrironixTools;
import net.brironix.turbofly.levels.Tracks;
import net.brironix.turbofly.models.Ship;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Taps in the 800x480 touch space, leading from the main menu to the open gold shop.
	 */
	static final String GOLD_SHOP = "tap 730 115; tap 650 270; tap 650 250";
	static final String FAILED = "购买金币失败！", BOUGHT = "购买金币成功！";

	Play start() {
		Play.atMainMenu();
		Play p = new Play();
		p.start(TurboFlyHDActivity.class);
		return p;
	}

	// Orders the first gold pack in the open gold shop; returns the game's dialog text and closes it.
	static String buyGold(Play p) {
		p.steps("tap 100 120");
		// Read before the dialog is closed; null if no dialog came up.
		String msg = Menu.showDialog ? Menu.dialogMsg : null;
		p.steps("tap 650 320");
		return msg;
	}

	// Job 14: the shipped platform (egame) answers unpaid: the gold shop's pack ends in the failure dialog
	@Test
	public void shippedPlatformUnpaid() {
		Play p = start();
		assertEquals(PlatPayInfo.kTelecom, SMSInfo.payPlatform);
		p.steps(GOLD_SHOP);
		assertEquals(Menu.SHOP_GOLD, Menu.state);
		int gold = Menu.gold;
		p.steps("tap 100 120");
		assertTrue(Menu.showDialog);
		assertEquals(FAILED, Menu.dialogMsg);
		assertEquals(gold, Menu.gold);
	}

	// Job 14: paid orders credit the master pack, the starter pack and gold (doubled only the first time)
	@Test
	public void paidPacksAndGold() {
		Play p = start();
		int gold = Menu.gold;
		// Set before each order that should come back paid.
		EgamePayMM.nextOrderPaid = true;
		p.steps("tap 400 250; tap 650 320");
		// The master pack opens all 23 career levels and gives 8 of each prop.
		assertEquals(23, Arrays.stream(Tracks.careerTracks).sum());
		assertEquals("[8, 8, 8, 8]", Arrays.toString(InGame.propsNum));
		assertTrue(BrironixTools.getBooleanValue("packsBuy", false));
		EgamePayMM.nextOrderPaid = true;
		// Pay type 9 is sent directly rather than through a tap; one frame lets the result reach
		// the dialog.
		AndroidSMSInfo.sharedSMSInfo().sendMessage(9);
		p.frames(1);
		assertEquals("购买新手礼包成功！", Menu.dialogMsg);
		assertEquals(9, BrironixTools.getIntValue("props0", 0));
		assertTrue(BrironixTools.getBooleanValue("packs1Buy", false));
		assertEquals(gold + 1008888, Menu.gold);
		p.steps("tap 650 320; tap 650 270; tap 650 250");
		EgamePayMM.nextOrderPaid = true;
		assertEquals(BOUGHT, buyGold(p));
		EgamePayMM.nextOrderPaid = true;
		assertEquals(BOUGHT, buyGold(p));
		// Two gold orders add 1500000 here, as in otherPlatforms, and hasBuyGold records that a
		// gold purchase was made.
		assertEquals(gold + 2508888, BrironixTools.getIntValue("savedGold", 0));
		assertEquals(1, BrironixTools.getIntValue("hasBuyGold", 0));
	}

	// Job 14 (with 4, 6): paid career track unlock and ship refit
	@Test
	public void paidTrackAndRefit() {
		Play p = start();
		int gold = Menu.gold;
		p.steps("tap 730 115; tap 100 174; tap 400 240; tap 100 414");
		EgamePayMM.nextOrderPaid = true;
		p.steps("tap 650 320");
		assertEquals(1, Tracks.careerTracks[1]);
		assertEquals(gold + 60000, Menu.gold);
		p.steps("tap 650 320; tap 100 414; tap 500 400");
		EgamePayMM.nextOrderPaid = true;
		p.steps("tap 650 320");
		assertEquals(1, Ship.shipRefit[0]);
		assertEquals(1, BrironixTools.getIntValue("shiprefit0", 0));
	}

	// Job 14: the China Mobile MM (0) and Unicom (2) backends end the same order in the same dialogs
	@Test
	public void otherPlatforms() {
		Play p = start();
		p.steps(GOLD_SHOP);
		int gold = Menu.gold;
		// Swaps the backend in place; init must run again so the new backend's listener is set up.
		ReflectionHelpers.setField(SMSInfo.getInstance(), "payInfo", new PlatMobileMM(p.activity));
		SMSInfo.getInstance().init();
		// Without nextOrderPaid the order fails, as on the shipped platform.
		assertEquals(FAILED, buyGold(p));
		SMSPurchase.nextOrderPaid = true;
		assertEquals(BOUGHT, buyGold(p));
		ReflectionHelpers.setField(SMSInfo.getInstance(), "payInfo", new PlatUnicom(p.activity));
		SMSInfo.getInstance().init();
		assertEquals(FAILED, buyGold(p));
		com.unicom.dcLoader.Utils.nextOrderPaid = true;
		assertEquals(BOUGHT, buyGold(p));
		assertEquals(gold + 1500000, Menu.gold);
	}
}
