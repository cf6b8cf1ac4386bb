// Stand-in for the Leadbolt SDK; no offer service is reached, a plain dialog names what it offers.
package com.leadbolt;

import android.app.Activity;
import android.app.AlertDialog;

public class Leadbolt {
	public static void showAppUnlocker(Activity argActivity) {
		new AlertDialog.Builder(argActivity).setTitle("Leadbolt").setMessage("App unlocker").show();
	}
}
