package com.smart.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the MM SDK's init result, posted by IAPListener.onInitFinish as message 10000.
 */
public class IAPHandler extends Handler {
	private Context mContext;
	
	public IAPHandler(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only message 10000 is shown; its obj must be a String or the cast throws.
		if (msg.what == 10000) {
			Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
