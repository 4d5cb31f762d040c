/*
 * Integer codes for each purchasable item, numbered 0 through 9, passed to sendMessage and
 * switched on when a purchase result arrives.
 */
package com.brironix.sms;

public interface GameBuyInfo {
	static final int SMS_BUY_SINGLE_TRACE = 0;
	static final int SMS_BUY_SHIP_REFIT = 1;
	static final int SMS_BUY_GOLD50 = 2;
	static final int SMS_BUY_GOLD110 = 3;
	static final int SMS_BUY_GOLD140 = 4;
	static final int SMS_BUY_GOLD180 = 5;
	static final int SMS_BUY_GOLD235 = 6;
	static final int SMS_BUY_GOLD500 = 7;
	static final int SMS_BUY_DAREN_PACKS = 8;
	static final int SMS_BUY_TIRO_PACKS = 9;
}
