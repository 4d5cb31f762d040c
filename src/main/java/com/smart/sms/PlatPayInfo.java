/*
 * Common contract for the carrier billing back ends. SMSInfo picks one by the kMobileMM, kTelecom
 * or kUnicom value, and callers pass an SMS_BUY_* item number from 0 to 9 to payMessage.
 * payMessage maps that number to a code with getPayCode and hands it to order. kBuying_Succes and
 * kBuying_Failed are the 0 and 1 results reported back to the game.
 */
package com.smart.sms;

public interface PlatPayInfo {
	public static final int kBuying_Succes = 0;	//计费成功
	public static final int kBuying_Failed = 1;	//计费失败
	public static final int kMobileMM = 0;		//移动
	public static final int kTelecom = 1;		//电信
	public static final int kUnicom = 2;		//联通
	public static final int SMS_BUY_SINGLE_TRACE = 0; 
	public static final int SMS_BUY_SHIP_REFIT = 1;
	public static final int SMS_BUY_GOLD50 = 2;
	public static final int SMS_BUY_GOLD110 = 3;
	public static final int SMS_BUY_GOLD140 = 4;
	public static final int SMS_BUY_GOLD180 = 5;
	public static final int SMS_BUY_GOLD235 = 6;
	public static final int SMS_BUY_GOLD500 = 7;	
	public static final int SMS_BUY_DAREN_PACKS = 8;
	public static final int SMS_BUY_TIRO_PACKS = 9;	
	 

	
	public void init();
	public String getPayCode(int payType);
	public void order(String payCode);
	public void payMessage(int payType);
}
