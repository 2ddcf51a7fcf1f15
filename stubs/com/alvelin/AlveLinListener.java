// Stand-in for the AlveLin ad SDK: the listener that Invoker implements.
package com.alvelin;

public interface AlveLinListener {
	void onRequestAd();

	void onRealClickAd();

	void onReceiveAd();

	void onFailedReceiveAd();

	void onClickAd();

	void onCloseMogoDialog();

	void onCloseAd();
}
