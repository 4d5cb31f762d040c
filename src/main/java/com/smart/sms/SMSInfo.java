/*
 * Lazily created singleton that sends purchases to one carrier back end, chosen by a value in a
 * string resource. setContext must be called before init or payMessage, since it creates the
 * PlatPayInfo they use. payMessage records the item in the static smsPayID, which the back-end
 * callbacks read when reporting a result.
 */
package com.smart.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.dravivia.R;

import net.brironix.turbofly.TurboFlyHDActivity;

public class SMSInfo {
	private static SMSInfo instance;
	private PlatPayInfo payInfo;
	private Context m_context;	 
	public static int smsPayID;
	public static int payPlatform;
	 
	private SMSInfo(){
		 
	}
	
	public static SMSInfo getInstance(){
		if(instance == null){
			instance = new SMSInfo();
		}
		
		return instance;
	}
	
	public void setContext(Context mContext,Activity activity) {
		 
		
		// The resource must parse as an int, or parseInt throws NumberFormatException. A value
		// outside 0 to 2 leaves payInfo unchanged, which is null on the first call.
		payPlatform = Integer.parseInt(mContext.getResources().getString(R.string.GLSurfaceViewS53));
		m_context = mContext;
		switch(payPlatform){
			case PlatPayInfo.kMobileMM:{
				payInfo = new PlatMobileMM(mContext);
				break;
			}
			case PlatPayInfo.kTelecom:{
				payInfo = new PlatTelecom(activity);
				break;
			}
			case PlatPayInfo.kUnicom:{
				payInfo = new PlatUnicom(mContext);
				break;
			}
		}
	}
 
	public void init() {
		payInfo.init();
	}
	
	/**
	 * smsPayID is set before the back end is called so that its result callbacks report this item.
	 */
	public void payMessage(int payType) {
		smsPayID = payType;	
		payInfo.payMessage(payType);
	}
	
	public void getMoreGame() {
		 
		Uri uri = Uri.parse ("http://wapgame.189.cn/hd/yx?CAF=20110041");
		Intent it = new Intent (Intent.ACTION_VIEW, uri);
		m_context.startActivity(it); 
	 
	}
	
	 
	
	public native static void onSendMessageResult(int id, int resultCode);
	
	/**
	 * Posts a message whose what is msgID to the static handler of TurboFlyHDActivity, which must
	 * already be set.
	 */
	public  static void sendMessage(int msgID) {	
		 Message msg = new Message();
		 msg.what = msgID;
		 TurboFlyHDActivity.handler.sendMessage(msg);
	}
	
}
