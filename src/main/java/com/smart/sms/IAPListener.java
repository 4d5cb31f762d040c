/*
 * Receives the SMS purchase SDK's callbacks. Billing outcomes go to AndroidSMSInfo, keyed by the
 * item in SMSInfo.smsPayID. The init result text is posted as a message to the IAPHandler given to
 * the constructor.
 */
package com.smart.sms;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.brironix.sms.AndroidSMSInfo;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener{
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	public IAPListener(Context context, IAPHandler hand)
	{
		this.iapHandler =hand;
	}
	
	public void onBillingFinish(int code, HashMap arg1) {
		// Reports the billing result to the game: 0 on success, 1 on failure
		Log.d("IAPListener","billing finish, status code = " + code);
		String result = "";
		boolean success = false;
		// Only codes 1001 and 1214 count as success; any other code is turned into text through
		// SMSPurchase.getReason and reported as failure.
		if(code == 1001 || code == 1214)
		{
			
			result = "订购结果：订购成功";
			// Paycode and TradeID are each appended only when present and non-blank, so the text
			// can end in either, both or neither of ",Paycode:..." and ",tradeid:...".
			if(!(arg1 == null)) {
				String paycode = (String)arg1.get("Paycode");
				if(paycode != null && paycode.trim().length() != 0)
					result += ",Paycode:"+paycode;
					
				String tradeID = (String)arg1.get("TradeID");
				if(tradeID != null && tradeID.trim().length() != 0)
					result += ",tradeid:"+tradeID;
			}
			success=true;
			
		} else {
			result = "订购结果：" + SMSPurchase.getReason(code);		
		}
		
		AndroidSMSInfo.onSendMessageResult(SMSInfo.smsPayID, success?0:1);
		
		System.out.println(result);
		
	}

	public void onInitFinish(int code) {
		Log.d("IAPListener","Init finish, status code = " + code);
		String result = "初始化结果：" +SMSPurchase.getReason(code);
		// The message uses what 10000 and carries the result text as obj, so the handler receives
		// it on its own thread.
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();

	}

}
