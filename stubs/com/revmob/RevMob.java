// Stand-in for the RevMob SDK; no offer service is reached, a plain dialog names what it offers.
package com.revmob;

import android.app.Activity;
import android.app.AlertDialog;

public class RevMob {
	public static void showMoreGames(Activity argActivity) {
		new AlertDialog.Builder(argActivity).setTitle("RevMob").setMessage("More games").show();
	}
}
