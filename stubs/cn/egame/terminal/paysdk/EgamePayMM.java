// Stand-in for the China Telecom egame pay SDK: every order reports payCancel on the main thread,
// unless a test has set nextOrderPaid, which makes the next order report paySuccess and is then
// cleared.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class EgamePayMM {
	public static boolean nextOrderPaid = false;

	public static void pay(Activity activity, final String payCode, final EgamePayListener listener) {
		final boolean paid = nextOrderPaid;
		nextOrderPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					listener.paySuccess(payCode);
				} else {
					listener.payCancel(payCode);
				}
			}
		});
	}
}
