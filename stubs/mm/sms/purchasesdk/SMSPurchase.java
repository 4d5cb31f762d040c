// Stand-in for the China Mobile MM SMS purchase SDK: init reports 100 (ok); every order reports
// 401 (cancelled) on the main thread, unless a test has set nextOrderPaid, which makes the next
// order report 1001 (ok) and is then cleared.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {
	public static boolean nextOrderPaid = false;
	private static SMSPurchase instance;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case 100:
			return "初始化成功";
		case 1001:
			return "订购成功";
		case 401:
			return "订购取消";
		default:
			return "错误码" + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(100);
			}
		});
	}

	public void smsOrder(Context context, final String payCode, final OnSMSPurchaseListener listener) {
		final boolean paid = nextOrderPaid;
		nextOrderPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					HashMap<String, String> info = new HashMap<String, String>();
					info.put("Paycode", payCode);
					info.put("TradeID", "0");
					listener.onBillingFinish(1001, info);
				} else {
					listener.onBillingFinish(401, null);
				}
			}
		});
	}
}
