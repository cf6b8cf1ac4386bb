// Stand-in for the MobFox SDK's BannerListener.
package com.mobfox.sdk;

public interface BannerListener {
	void bannerLoadSucceeded();
	void bannerLoadFailed(RequestException argException);
	void noAdFound();
	void adClicked();
}
