// Stand-in for the China Unicom pay SDK: every order reports result code 3 (cancelled) on the
// main thread, unless a test has set nextOrderPaid, which makes the next order report 9 (paid)
// and is then cleared.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	public static boolean nextOrderPaid = false;
	private static Utils instance;

	public interface UnipayPayResultListener {
		void PayResult(String Msg, int ResultCode, String cpparam);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String companyName,
			String telphone, String appName, String uid, UnipayPayResultListener listener) {
	}

	public void setBaseInfo(Context context, boolean a, boolean b, String c) {
	}

	public void pay(Context context, String payCode, String vacCode, String name, String price,
			String orderNo, final UnipayPayResultListener listener) {
		final boolean paid = nextOrderPaid;
		nextOrderPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					listener.PayResult("支付成功", 9, "");
				} else {
					listener.PayResult("支付取消", 3, "");
				}
			}
		});
	}
}
