// Stand-in for the MobFox SDK's banner view; no ad service is reached. It asks for a banner when it
// is created and on resume(), and answers none while paused. A banner is on hand unless the system
// property mobfox.fill is false, read at each request.
package com.mobfox.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class MobFoxView extends TextView {

	private BannerListener oListener = null;
	private boolean bPaused = false;

	/**
	 * The publisher ID, location flag and animation flag are ignored, while the SDK's view uses
	 * them for its requests.
	 */
	public MobFoxView(Activity argActivity, String argPublisherId, boolean argWithLocation, boolean argAnimation) {
		super(argActivity);
		setText("MobFox ad");
		requestBanner();
	}

	public void setBannerListener(BannerListener argListener) {
		oListener = argListener;
	}

	public void pause() {
		bPaused = true;
	}

	public void resume() {
		bPaused = false;
		requestBanner();
	}

	// the listener, set after the view is made, is answered afterwards on the main thread
	private void requestBanner() {
		final boolean bFill = !"false".equals(System.getProperty("mobfox.fill"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bPaused) {
					return;
				}
				if (bFill) {
					oListener.bannerLoadSucceeded();
				} else {
					oListener.noAdFound();
				}
			}
		});
	}
}
