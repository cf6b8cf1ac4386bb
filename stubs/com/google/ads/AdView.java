// Stand-in for the AdMob SDK's banner view; no ad service is reached. An ad is on hand unless the
// system property admob.fill is false, read at each request.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	private AdListener oListener = null;

	/**
	 * The size and publisher ID are ignored; the SDK's AdView uses them to fetch its banner.
	 */
	public AdView(Activity argActivity, AdSize argSize, String argPublisherId) {
		super(argActivity);
		setText("AdMob ad");
	}

	public void setAdListener(AdListener argListener) {
		oListener = argListener;
	}

	// the listener is answered afterwards, on the main thread
	public void loadAd(AdRequest argRequest) {
		final boolean bFill = !"false".equals(System.getProperty("admob.fill"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (bFill) {
					oListener.onReceiveAd(AdView.this);
				} else {
					oListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}
}
