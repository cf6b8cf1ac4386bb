// Stand-in for the PocketChange SDK; no offer service is reached, a plain dialog names what it
// offers.
package com.pocketchange;

import android.app.Activity;
import android.app.AlertDialog;

public class PocketChange {
	public static void openStore(Activity argActivity) {
		new AlertDialog.Builder(argActivity).setTitle("PocketChange").setMessage("Store").show();
	}
}
