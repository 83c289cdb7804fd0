package com.velveren.bibla.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.velveren.bibla.R;

/**
 * Dialog showing the "about" information with a close button.
 */
public class AboutDialog extends DialogFragment {

	/**
	 * The close button only dismisses the fragment; the layout supplies all the content.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		final View mainV = getActivity().getLayoutInflater().inflate(R.layout.dialog_about,
				null);
		
		builder.setView(mainV);
		
		builder.setNegativeButton(getString(R.string.msg_close),
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						AboutDialog.this.dismiss();
					}
				});

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
