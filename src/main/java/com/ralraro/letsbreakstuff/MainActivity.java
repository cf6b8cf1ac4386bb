/*
 * Shows the splash layout, lays a full-screen RelativeLayout over it for the ad views and hands
 * that slot, with a Handler on the UI thread, to AdMobWrapper, which sends its requests back as
 * messages. The Handler turns each message code into a change of the slot's visibility together
 * with showing or hiding the ads, or into opening one of the offer screens. Pause and resume are
 * passed on to the wrapper.
 */
package com.ralraro.letsbreakstuff;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrerio.maad.android.AdMobWrapper;
import com.leadbolt.Leadbolt;
import com.pocketchange.PocketChange;
import com.revmob.RevMob;

/**
 * The Activity that Android starts: shows the splash, lays the ad slot over it and applies on the
 * UI thread the requests that the game posts through AdMobWrapper.
 */
public class MainActivity extends Activity {

	// layout the ad views are added to
	private RelativeLayout oAdSlot = null;

	/**
	 * Made while the Activity is constructed on the main thread, so each message is handled on the
	 * main looper and the views are only touched there.
	 */
	private final Handler oUIHandler = new Handler() {
		@Override
		public void handleMessage(Message argMessage) {
			switch (argMessage.what) {
			case AdMobWrapper.MSG_ADMOB:
				// arg1 holds a View visibility constant that is applied to the whole slot as it
				// is; only VISIBLE also shows the ads, and any other value hides them.
				oAdSlot.setVisibility(argMessage.arg1);
				if (argMessage.arg1 == View.VISIBLE) {
					AdMobWrapper.showAds();
				} else {
					AdMobWrapper.hideAds();
				}
				break;
			case AdMobWrapper.MSG_LEADBOLT_UNLOCKER:
				Leadbolt.showAppUnlocker(MainActivity.this);
				break;
			case AdMobWrapper.MSG_REVMOB_MOREGAMES:
				RevMob.showMoreGames(MainActivity.this);
				break;
			case AdMobWrapper.MSG_POCKETCHANGE_STORE:
				PocketChange.openStore(MainActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle argSavedInstanceState) {
		super.onCreate(argSavedInstanceState);
		setContentView(R.layout.main);

		oAdSlot = new RelativeLayout(this);
		// Added after setContentView, so it is drawn above the splash and covers the whole screen.
		addContentView(oAdSlot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// initWrapper runs before startWrapper, which gets the slot; the tests later find that
		// slot as the parent of the AdMob view.
		AdMobWrapper.getInstance().initWrapper(this, this, oUIHandler);
		AdMobWrapper.getInstance().startWrapper(oAdSlot);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdMobWrapper.activityResumed();
	}

	@Override
	protected void onPause() {
		// The wrapper is told before super.onPause, the reverse of onResume, where it is told
		// after super.
		AdMobWrapper.activityPaused();
		super.onPause();
	}
}
