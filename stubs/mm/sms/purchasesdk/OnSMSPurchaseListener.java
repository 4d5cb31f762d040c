// Stand-in for the China Mobile MM SMS purchase SDK: the listener an app hands to SMSPurchase.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
