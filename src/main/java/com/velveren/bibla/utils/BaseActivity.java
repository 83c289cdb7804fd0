package com.velveren.bibla.utils;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velveren.bibla.R;

/**
 * Base of the app's screens: a progress dialog with a message, and the banner ad of the layout.
 */
public class BaseActivity extends AppCompatActivity {
	private ProgressDialog progressDialog;

	public void showProgressbar(String msg) {
		// Only the latest dialog is kept, so hide the current one before showing another.
		progressDialog = ProgressDialog.show(this, null, msg, true);
	}

	public void hideProgressbar() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void loadAd() {
		// The subclass layout must hold a view with id adView. Call this after setContentView, or
		// findViewById gives null and this throws.
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
