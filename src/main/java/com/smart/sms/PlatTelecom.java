/*
 * Telecom billing back end. payMessage maps an SMS_BUY_* item to a fixed pay code string, and
 * order starts an EgamePayMM payment on the stored activity. The payment listener reports success
 * or failure for the item held in SMSInfo.smsPayID.
 */
package com.smart.sms;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.EgamePayMM;

import com.brironix.sms.AndroidSMSInfo;

public class PlatTelecom implements PlatPayInfo{
	private Activity mActivity;
	
	public PlatTelecom(Activity activity){
		this.mActivity = activity;
	}
	@Override
	public String getPayCode(int payType) {
		// A payType outside the listed cases matches no branch and returns this empty string,
		// which payMessage still passes to order.
		String paycode = "";
		switch(payType){
		case PlatPayInfo.SMS_BUY_SINGLE_TRACE:
			paycode = "135927";
			break;
		case PlatPayInfo.SMS_BUY_SHIP_REFIT:
			paycode = "135928";
			break;
		case PlatPayInfo.SMS_BUY_GOLD50:
			paycode = "135929";
			break;
		case PlatPayInfo.SMS_BUY_GOLD110:
			paycode = "135930";
			break;
		case PlatPayInfo.SMS_BUY_GOLD140:
			paycode = "135931";
			break;
		case PlatPayInfo.SMS_BUY_GOLD180:
			paycode = "135932";
			break;		
		case PlatPayInfo.SMS_BUY_GOLD235:
			paycode = "135933";
			break;
		case PlatPayInfo.SMS_BUY_GOLD500:
			paycode = "135934";
			break;
		case PlatPayInfo.SMS_BUY_DAREN_PACKS:
			paycode = "135935";
			break;
		case PlatPayInfo.SMS_BUY_TIRO_PACKS:
			paycode = "135935";
			break;
		}
		
		return paycode;
	}
	 
	@Override
	public void init() {
 
	}
 
	@Override
	public void order(String payCode) {
		// Cancel and failure both report kBuying_Failed; only paySuccess reports kBuying_Succes.
		// The item id is read from SMSInfo.smsPayID when each callback fires, not when order is
		// called, so a later payMessage call changes which item is reported.
		EgamePayMM.pay(mActivity, payCode, new EgamePayListener() {
			
			@Override
			public void payCancel(String orderId) {
				AndroidSMSInfo.onSendMessageResult(SMSInfo.smsPayID, kBuying_Failed); 
			}
			
			@Override
			public void payFailed(String orderId, int errorCode) {
				AndroidSMSInfo.onSendMessageResult(SMSInfo.smsPayID, kBuying_Failed); 
			}
			
			@Override
			public void paySuccess(String orderId) {
				AndroidSMSInfo.onSendMessageResult(SMSInfo.smsPayID, kBuying_Succes); 
			}
		});
	}
	
	@Override
	public void payMessage(int payType) {
		String payCode = getPayCode(payType);
		order(payCode);
	}
}
