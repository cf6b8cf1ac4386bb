// Stand-in for the Tap for Tap SDK's set-up call; no ad service is reached, so there is nothing to
// set up.
package com.tapfortap;

import android.content.Context;

public class TapForTap {
	public static void initialize(Context argContext, String argApiKey) {
	}
}
