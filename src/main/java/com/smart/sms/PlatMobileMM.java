/*
 * Turns a purchase type into a pay code and hands the order to the SMSPurchase singleton. init
 * must run before any order: it builds the IAPHandler that toasts the init result and the
 * IAPListener that gets the init and order results, sets the app info and starts the SDK. order
 * and payMessage then reuse that stored purchase and listener.
 */
package com.smart.sms;

import android.content.Context;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * Pays through the China Mobile MM SMS SDK; results come back through IAPListener.
 */
public class PlatMobileMM implements PlatPayInfo{
	private static final String APPID = "300000000000";
	private static final String APPKEY = "0000000000000000";
	private Context mContext;
	private SMSPurchase purchase;
	private IAPListener mListener;
	
	public PlatMobileMM(Context context){
		this.mContext = context;
	}
	@Override
	public String getPayCode(int payType) {
		// A payType not listed below leaves the empty string, which payMessage passes on to order
		// as it is.
		String paycode = "";
		switch(payType){
		case PlatPayInfo.SMS_BUY_SINGLE_TRACE:
			paycode = "30000000000001";
			break;
		case PlatPayInfo.SMS_BUY_SHIP_REFIT:
			paycode = "30000000000002";
			break;
		case PlatPayInfo.SMS_BUY_GOLD50:
			paycode = "30000000000003";
			break;
		case PlatPayInfo.SMS_BUY_GOLD110:
			paycode = "30000000000004";
			break;
		case PlatPayInfo.SMS_BUY_GOLD140:
			paycode = "30000000000005";
			break;
		case PlatPayInfo.SMS_BUY_GOLD180:
			paycode = "30000000000006";
			break;
		case PlatPayInfo.SMS_BUY_GOLD235:
			paycode = "30000000000007";
			break;
		case PlatPayInfo.SMS_BUY_GOLD500:
			paycode = "30000000000008";
			break;
		case PlatPayInfo.SMS_BUY_DAREN_PACKS:
			paycode = "30000000000009";
			break;
		case PlatPayInfo.SMS_BUY_TIRO_PACKS:
			paycode = "30000000000010";
			break;
		}
		
		return paycode;
	}
	
	@Override
	public void init() {
		IAPHandler iapHandler = new IAPHandler(mContext);
		mListener = new IAPListener(mContext, iapHandler);
		purchase = SMSPurchase.getInstance();
		// The app info is set on the same singleton before smsInit, and order later uses that
		// singleton too.
		purchase.setAppInfo(APPID, APPKEY);
		purchase.smsInit(mContext, mListener);
	}
	
	@Override
	public void order(String payCode) {
		purchase.smsOrder(mContext, payCode, mListener);
	}
	
	@Override
	public void payMessage(int payType) {
		String payCode = getPayCode(payType);
		order(payCode);
	}
}
