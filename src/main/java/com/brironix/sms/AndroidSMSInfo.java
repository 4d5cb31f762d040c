/*
 * Applies the outcome of an SMS purchase to game state kept in static fields of Menu, Tracks and
 * TurboFlyGLSurface. onSendMessageResult splits on the result code and passes the purchase type,
 * one of the GameBuyInfo codes, to a success or a failure handler. The success handler grants
 * gold, tracks, a ship refit or a pack, raises Menu's needSave flags and shows a confirmation
 * dialog. The failure handler changes no state and only shows a dialog. Purchases start through
 * the shared instance's sendMessage, which hands the type to SMSInfo.
 */
package com.brironix.sms;

import com.smart.sms.SMSInfo;

import net.brironix.tools.BrironixTools;
import net.brironix.turbofly.Menu;
import net.brironix.turbofly.TurboFlyGLSurface;
import net.brironix.turbofly.levels.Tracks;

public class AndroidSMSInfo implements GameBuyInfo {

	/**
	 * Created by sharedSMSInfo on its first call and null until then.
	 */
	private static AndroidSMSInfo m_smsInfo = null;

	static public final int SMS_BUYING_SUCCES = 0;
	static public final int SMS_BUYING_FAILED = 1;

	/**
	 * Result codes other than 0 and 1 match no case and are ignored. Unknown message types are
	 * likewise ignored by both handlers.
	 */
	public static void onSendMessageResult(int messageType, int result) {
		switch (result) {
		case SMS_BUYING_SUCCES:
			onSendMessageSuccess(messageType);
			break;
		case SMS_BUYING_FAILED:
			onSendMessageFailed(messageType);
			break;
		}
	}

	private static void onSendMessageSuccess(int messageType) {
		switch (messageType) {
		case SMS_BUY_SINGLE_TRACE:
			// buyTraceType 0 unlocks the career track at currentLvl and, through the lvlTrack
			// mapping, its matching quickTracks entry. Type 1 unlocks only
			// quickTracks[currentTrack]. Both paths add 60000 gold. Any other type grants nothing
			// and shows no dialog.
			if (Menu.buyTraceType == 0) {
				Tracks.careerTracks[Tracks.currentLvl] = 1;
				Tracks.quickTracks[Tracks.lvlTrack[Tracks.currentLvl]] = 1;
				Menu.gold += 60000;
				Menu.needSaveGold = true;
				Menu.needSaveTracks = true;
				Menu.makeDialog("购买赛道成功！", 50);
			} else if (Menu.buyTraceType == 1) {
				Tracks.quickTracks[Tracks.currentTrack] = 1;
				Menu.gold += 60000;
				Menu.needSaveGold = true;
				Menu.needSaveTracks = true;
				Menu.makeDialog("购买赛道成功！", 50);
			}
			break;
		case SMS_BUY_SHIP_REFIT:
			Menu.doRefitShip();
			Menu.makeDialog("改装飞机成功，性能整体提升20%!", 50);
			break;
		case SMS_BUY_GOLD50:
			// The first gold purchase gives double and sets hasBuyGold to 1, so later purchases
			// are not doubled. For example, GOLD50 adds 1,000,000 the first time and 500,000 after
			// that. If hasBuyGold holds any other value, no gold is added, but the save flag and
			// the dialog still follow.
			if (Menu.hasBuyGold == 0) {
				Menu.hasBuyGold = 1;
				Menu.needSaveHasBuyGold = true;
				Menu.gold += 1000000;
			} else if (Menu.hasBuyGold == 1) {
				Menu.gold += 500000;
			}
			Menu.needSaveGold = true;
			// The dialog goes through Menu when state is 3 and through inGame when state is 2. In
			// any other state no dialog is shown.
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币成功！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币成功！", 0);
			}
			break;
		// Same pattern: 2,200,000 on the first gold purchase, 1,100,000 afterwards.
		case SMS_BUY_GOLD110:
			if (Menu.hasBuyGold == 0) {
				Menu.hasBuyGold = 1;
				Menu.needSaveHasBuyGold = true;
				Menu.gold += 2200000;
			} else if (Menu.hasBuyGold == 1) {
				Menu.gold += 1100000;
			}
			Menu.needSaveGold = true;
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币成功！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币成功！", 0);
			}
			break;
		case SMS_BUY_GOLD140:
			if (Menu.hasBuyGold == 0) {
				Menu.hasBuyGold = 1;
				Menu.needSaveHasBuyGold = true;
				Menu.gold += 2800000;
			} else if (Menu.hasBuyGold == 1) {
				Menu.gold += 1400000;
			}
			Menu.needSaveGold = true;
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币成功！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币成功！", 0);
			}
			break;
		// Same pattern: 3,600,000 on the first gold purchase, 1,800,000 afterwards.
		case SMS_BUY_GOLD180:
			if (Menu.hasBuyGold == 0) {
				Menu.hasBuyGold = 1;
				Menu.needSaveHasBuyGold = true;
				Menu.gold += 3600000;
			} else if (Menu.hasBuyGold == 1) {
				Menu.gold += 1800000;
			}
			Menu.needSaveGold = true;
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币成功！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币成功！", 0);
			}
			break;
		case SMS_BUY_GOLD235:
			if (Menu.hasBuyGold == 0) {
				Menu.hasBuyGold = 1;
				Menu.needSaveHasBuyGold = true;
				Menu.gold += 4700000;
			} else if (Menu.hasBuyGold == 1) {
				Menu.gold += 2350000;
			}
			Menu.needSaveGold = true;
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币成功！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币成功！", 0);
			}
			break;
		// Same pattern: 10,000,000 on the first gold purchase, 5,000,000 afterwards.
		case SMS_BUY_GOLD500:
			if (Menu.hasBuyGold == 0) {
				Menu.hasBuyGold = 1;
				Menu.needSaveHasBuyGold = true;
				Menu.gold += 10000000;
			} else if (Menu.hasBuyGold == 1) {
				Menu.gold += 5000000;
			}
			Menu.needSaveGold = true;
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币成功！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币成功！", 0);
			}
			break;
		// The purchase is recorded in Menu.packsBuy and also stored under "packsBuy" through
		// BrironixTools. drawPacks1 is set to the inverse of isEgame.
		case SMS_BUY_DAREN_PACKS:
			Menu.doDarenPacks();
			Menu.packsBuy = true;
			Menu.drawPacks = false;
			Menu.drawPacks1 = !Menu.isEgame;
			Menu.tScale = 0.1f;
			BrironixTools.setValue("packsBuy", true);
			Menu.makeDialog("购买达人礼包成功！", 50);
			break;
		// The flag is kept both in Menu.packs1Buy and in the stored value "packs1Buy".
		case SMS_BUY_TIRO_PACKS:
			Menu.doTiroPacks();
			Menu.packs1Buy = true;
			Menu.drawPacks1 = false;
			BrironixTools.setValue("packs1Buy", true);
			Menu.makeDialog("购买新手礼包成功！", 50);
			break;
		}
	}

	/**
	 * Gold failures choose where to show the dialog by TurboFlyGLSurface.state, as on success. All
	 * other types always use Menu.
	 */
	private static void onSendMessageFailed(int messageType) {
		switch (messageType) {
		case SMS_BUY_SINGLE_TRACE:
			Menu.makeDialog("购买赛道失败！", 50);
			break;
		case SMS_BUY_SHIP_REFIT:
			Menu.makeDialog("改装飞机失败！", 50);
			break;
		case SMS_BUY_GOLD50:
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币失败！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币失败！", 0);
			}
			break;
		case SMS_BUY_GOLD110:
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币失败！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币失败！", 0);
			}
			break;
		case SMS_BUY_GOLD140:
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币失败！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币失败！", 0);
			}
			break;
		case SMS_BUY_GOLD180:
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币失败！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币失败！", 0);
			}
			break;
		case SMS_BUY_GOLD235:
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币失败！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币失败！", 0);
			}
			break;
		case SMS_BUY_GOLD500:
			if (TurboFlyGLSurface.state == 3) {
				Menu.makeDialog("购买金币失败！", 50);
			} else if (TurboFlyGLSurface.state == 2) {
				TurboFlyGLSurface.inGame.makeDialog("购买金币失败！", 0);
			}
			break;
		case SMS_BUY_DAREN_PACKS:
			Menu.makeDialog("购买达人礼包失败！", 50);
			break;
		case SMS_BUY_TIRO_PACKS:
			Menu.makeDialog("购买新手礼包失败！", 50);
			break;
		}
	}

	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static AndroidSMSInfo sharedSMSInfo() {
		if (m_smsInfo == null) {
			m_smsInfo = new AndroidSMSInfo();
		}

		return m_smsInfo;
	}

	/**
	 * Passes the type code unchanged to SMSInfo. The codes are the GameBuyInfo constants.
	 */
	public void sendMessage(int messageType) {
		SMSInfo.sendMessage(messageType);
	}
}
