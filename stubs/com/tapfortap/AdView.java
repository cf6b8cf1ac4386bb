// Stand-in for the Tap for Tap SDK's banner view; no ad service is reached. It shows its ad
// between loadAds() and stopLoadingAds().
package com.tapfortap;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context argContext) {
		super(argContext);
	}

	public void loadAds() {
		setText("Tap for Tap ad");
	}

	public void stopLoadingAds() {
		setText("");
	}
}
