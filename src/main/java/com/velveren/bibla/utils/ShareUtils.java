/*
 * Opens the system chooser to send plain text, titled with the app's share message and started
 * from the given activity.
 */
package com.velveren.bibla.utils;

import android.app.Activity;
import android.content.Intent;

import com.velveren.bibla.R;

public class ShareUtils {

	public static void shareGeneric(Activity act, String txt) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
		act.startActivity(Intent.createChooser(sendIntent, act.getString(R.string.msg_share)));
	}
}
