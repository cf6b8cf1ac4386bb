// Stand-in for the AdMob SDK's AdListener.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad argAd);
	void onFailedToReceiveAd(Ad argAd, AdRequest.ErrorCode argErrorCode);
	void onPresentScreen(Ad argAd);
	void onDismissScreen(Ad argAd);
	void onLeaveApplication(Ad argAd);
}
