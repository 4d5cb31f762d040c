/*
 * Unicom billing back end. init reads seven app and vendor settings from string resources and
 * registers them with the Utils SDK. order builds a 24-character trade number from the pay code
 * plus the current time and starts a payment. Results arrive in the inner PayResultListener, which
 * reports them for SMSInfo.smsPayID. init must run before order, because it creates the listener
 * that pay receives.
 */
package com.smart.sms;

import android.content.Context;
import android.widget.Toast;

import com.brironix.sms.AndroidSMSInfo;
import com.dravivia.R;
import com.unicom.dcLoader.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlatUnicom implements PlatPayInfo{
	private Context mContext;
	private String It_Name;	    
	private String It_Price ;
	private String lt_appid;
	private String lt_cpCode;
	private String lt_cpId ;
	private String lt_companyName;
	private String lt_appName;
	private String lt_uid;
	private String lt_telphone;
	private PayResultListener mResultListener;
	
	public PlatUnicom(Context context){
		this.mContext = context;
	}
	@Override
	public String getPayCode(int payType) {
		String paycode = "";
		return paycode;
	}
	@Override
	public void init() {
		mResultListener = new PayResultListener();
		lt_appid = mContext.getResources().getString(R.string.GLSurfaceViewS8);
		lt_cpCode = mContext.getResources().getString(R.string.mainHelp0);
		lt_cpId =  mContext.getResources().getString(R.string.mainHelp1);
		lt_companyName = mContext.getResources().getString(R.string.mainHelp2);
		lt_telphone = mContext.getResources().getString(R.string.mainHelp3);
		lt_appName = mContext.getResources().getString(R.string.mainHelp4);
		lt_uid = mContext.getResources().getString(R.string.mainHelp5);
		
		// The same listener instance is registered here and passed again to pay, so every result
		// reaches PayResult.
		Utils.getInstances().init(mContext, lt_appid, lt_cpCode, lt_cpId, lt_companyName, lt_telphone, lt_appName, lt_uid, mResultListener);
	}
	@Override
	public void order(String payCode) {
		// The pattern yields 14 digits. A 6-character pay code gives 20 characters, so the loop
		// adds four zeros to reach 24. A pay code longer than 10 characters makes the string too
		// long, and it is cut back to its first 24 characters below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");         
		String orderNo = payCode + dateFormat.format(new Date());
		while (orderNo.length() < 24) {
			orderNo += "0";
		}
		String out_trade_no;
		if(orderNo.length()>24)
		{
			out_trade_no=orderNo.substring(0, 24);
		}
		else
		{
			out_trade_no=orderNo;
		}
		Utils.getInstances().setBaseInfo(mContext,false, true,"");
	    Utils.getInstances().pay(mContext,payCode,"",It_Name,It_Price,out_trade_no,mResultListener);
	}
	@Override
	public void payMessage(int payType) {
		String payCode = getPayCode(payType);
		order(payCode);
	}
	
	public class PayResultListener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String Msg, int ResultCode, String cpparam) {
			// Code 9 shows a toast and reports success (0), codes 2 and 3 report failure (1), and
			// any other code reports nothing.
			switch (ResultCode) {
			case 9:
			 
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				AndroidSMSInfo.onSendMessageResult(SMSInfo.smsPayID, 0);
				
				break;
			case 2:
				AndroidSMSInfo.onSendMessageResult(SMSInfo.smsPayID, 1);
				break;
			case 3:
				AndroidSMSInfo.onSendMessageResult(SMSInfo.smsPayID, 1);
				break;
			default:
				break;
			}
		}
	}

}
