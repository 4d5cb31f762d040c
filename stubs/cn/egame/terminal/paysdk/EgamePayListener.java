// Stand-in for the China Telecom egame pay SDK: the result listener of EgamePayMM.pay.
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void paySuccess(String orderId);

	void payFailed(String orderId, int errorCode);

	void payCancel(String orderId);
}
