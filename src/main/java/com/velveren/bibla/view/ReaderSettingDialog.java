/*
 * Builds a small settings dialog, anchored at the top right, that edits reader display preferences
 * and the system screen brightness. onCreateDialog inflates the layout and reads each control's
 * starting state from the private "PREF" preferences. It then attaches listeners that commit each
 * change and post a string event, mostly "rerender_chapter", on the app bus so listeners elsewhere
 * can redraw. Style, font, justification, text size, spacing and three show/hide flags are stored
 * in preferences, while brightness level and automatic mode are written straight to system
 * settings. onResume fixes the window to 280 dp wide.
 */
package com.velveren.bibla.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.velveren.bibla.MainApp;
import com.velveren.bibla.R;

public class ReaderSettingDialog extends DialogFragment {

	private Spinner spinnerJustify, spinnerFont;
	// Spinners report their initial selection once; that first callback must not trigger a re-render
	private boolean firstFont = true;
	private boolean firstJustify = true;
	
	private SeekBar seekBar;
	private Button but_1, but_2, but_3;
	private ImageButton small_icon, more_icon;
	private ImageButton big_icon, less_icon;
	private TextView size_txt, hapsira_txt;
	private CheckBox checkBoxProgressbar, checkBoxImages, checkBoxChars;
	/**
	 * Opened at the start of onCreateDialog; the preference listeners below read and write through
	 * it, so it must be set before any of them can fire.
	 */
	public SharedPreferences prefs;
	private ImageView bright_icon, justify_icon;
	
	/**
	 * DialogFragment needs a public no-argument constructor so the framework can recreate the
	 * fragment, which is why no state is passed in here.
	 */
	public ReaderSettingDialog() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
	    Window window = getDialog().getWindow();
	    // Converts 280 dp to pixels for the current screen density; at density 2.0 this gives 560
	    // px.
	    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
	    WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();

	    // Only the width changes; the height is taken from the window's current attributes.
	    window.setLayout((int)width, wmlp.height);
	    window.setGravity(Gravity.TOP | Gravity.RIGHT);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		prefs=getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_reader_settings, null);
		
		but_1 = (Button) v.findViewById(R.id.but_1);
		but_2 = (Button) v.findViewById(R.id.but_2);
		but_3 = (Button) v.findViewById(R.id.but_3);
		
		// The three style buttons store the indexes 0, 1 and 2 under PREF_STYLE. commit writes
		// synchronously before the event is posted, so a subscriber that reads the preference on
		// "rerender_chapter" sees the new value.
		but_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putInt("PREF_STYLE", 0);
				ed.commit();
				MainApp.getApp().getBus().post("rerender_chapter");
			}
		});
		
		but_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putInt("PREF_STYLE", 1);
				ed.commit();
				MainApp.getApp().getBus().post("rerender_chapter");
			}
		});
		
		but_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putInt("PREF_STYLE", 2);
				ed.commit();
				MainApp.getApp().getBus().post("rerender_chapter");
			}
		});
		
		
		spinnerFont = (Spinner) v.findViewById(R.id.spinnerFont);
		// The spinner position is the index into the font_x array, and that index is what gets
		// stored as PREF_FONT.
		ArrayAdapter<CharSequence> adapterFont = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, getActivity().getResources().getStringArray(R.array.font_x));
		adapterFont.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerFont.setAdapter(adapterFont);
		// The saved index is used directly as the spinner position; with nothing saved it is 0,
		// the first entry.
		int currentFont = prefs.getInt("PREF_FONT", 0);
		spinnerFont.setSelection(currentFont);
		
		spinnerFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first callback still writes the preference, storing the position it was just
				// set to; only the rerender event is suppressed.
				SharedPreferences.Editor ed=prefs.edit();
				ed.putInt("PREF_FONT", position);
				ed.commit();
				
				if (firstFont)
					firstFont = false;
				else
					MainApp.getApp().getBus().post("rerender_chapter");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		
		spinnerJustify = (Spinner) v.findViewById(R.id.spinnerJustify);
		spinnerJustify.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getActivity().getResources().getStringArray(R.array.justify_x)));
		
		justify_icon = (ImageView) v.findViewById(R.id.justify_icon);
		int currentJustify = prefs.getInt("PREF_JUSTIFY", 0);
		spinnerJustify.setSelection(currentJustify);
		// Maps the stored index to an icon: 2 is right, 3 is justify, and 1, 0 or any other value
		// shows the left icon.
		if (currentJustify == 1)
			justify_icon.setImageResource(R.drawable.ic_settings_alignment_left_holo_light);
		else if (currentJustify == 2)
			justify_icon.setImageResource(R.drawable.ic_settings_alignment_right_holo_light);
		else if (currentJustify == 3)
			justify_icon.setImageResource(R.drawable.ic_settings_alignment_justify_holo_light);
		else
			justify_icon.setImageResource(R.drawable.ic_settings_alignment_left_holo_light);
		
		spinnerJustify.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putInt("PREF_JUSTIFY", position);
				ed.commit();
				
				// Same index-to-icon mapping as at setup, so the icon follows the selection.
				if (position == 1)
					justify_icon.setImageResource(R.drawable.ic_settings_alignment_left_holo_light);
				else if (position == 2)
					justify_icon.setImageResource(R.drawable.ic_settings_alignment_right_holo_light);
				else if (position == 3)
					justify_icon.setImageResource(R.drawable.ic_settings_alignment_justify_holo_light);
				else
					justify_icon.setImageResource(R.drawable.ic_settings_alignment_left_holo_light);
				
				if (firstJustify)
					firstJustify = false;
				else
					MainApp.getApp().getBus().post("rerender_chapter");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		
		small_icon = (ImageButton) v.findViewById(R.id.small_icon);
		big_icon = (ImageButton) v.findViewById(R.id.big_icon);
		size_txt = (TextView) v.findViewById(R.id.size_txt);
		// Text size is a percentage, defaulting to 100 when nothing is stored.
		int currentSize = prefs.getInt("PREF_SIZE", 100);
		size_txt.setText(currentSize+"%");
		
		small_icon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Reads the size from preferences rather than the label, so both buttons step from
				// the same stored value.
				int currentSize = prefs.getInt("PREF_SIZE", 100);
				
				// Size moves in steps of 10 within 10..300. Example: from 100, three clicks on the
				// big icon give 130.
				if (currentSize > 10){
					currentSize-=10;
					size_txt.setText(currentSize+"%");
					SharedPreferences.Editor ed=prefs.edit();
					ed.putInt("PREF_SIZE", currentSize);
					ed.commit();
					MainApp.getApp().getBus().post("rerender_chapter");
				}
			}
		});
		
        big_icon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				int currentSize = prefs.getInt("PREF_SIZE", 100);
				// Example: from 290 one click gives 300, and further clicks do nothing.
				if (currentSize < 300){
					currentSize+=10;
					size_txt.setText(currentSize+"%");
					SharedPreferences.Editor ed=prefs.edit();
					ed.putInt("PREF_SIZE", currentSize);
					ed.commit();
					MainApp.getApp().getBus().post("rerender_chapter");
				}				
			}
		});
        
        
        less_icon = (ImageButton) v.findViewById(R.id.less_icon);
        more_icon = (ImageButton) v.findViewById(R.id.more_icon);
        hapsira_txt = (TextView) v.findViewById(R.id.hapsira_txt);
        // Line spacing is also a percentage with a default of 100.
        int currentHapesira = prefs.getInt("PREF_HAPESIRA", 100);
        hapsira_txt.setText(currentHapesira+"%");
        
        less_icon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				int currentHapesira = prefs.getInt("PREF_HAPESIRA", 100);
				// Spacing moves in steps of 10 within 80..300.
				if (currentHapesira > 80){
					currentHapesira-=10;
					hapsira_txt.setText(currentHapesira+"%");
					SharedPreferences.Editor ed=prefs.edit();
					ed.putInt("PREF_HAPESIRA", currentHapesira);
					ed.commit();
					MainApp.getApp().getBus().post("rerender_chapter");
				}				
			}
		});
        
        more_icon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				int currentHapesira = prefs.getInt("PREF_HAPESIRA", 100);
				if (currentHapesira < 300){
					currentHapesira+=10;
					hapsira_txt.setText(currentHapesira+"%");
					SharedPreferences.Editor ed=prefs.edit();
					ed.putInt("PREF_HAPESIRA", currentHapesira);
					ed.commit();
					MainApp.getApp().getBus().post("rerender_chapter");
				}				
			}
		});
        
        
        
        
        checkBoxProgressbar = (CheckBox) v.findViewById(R.id.checkBoxProgressbar);
        checkBoxImages = (CheckBox) v.findViewById(R.id.checkBoxImages);
        checkBoxChars = (CheckBox) v.findViewById(R.id.checkBoxChars);
        // All three flags default to shown when nothing is stored.
        boolean showProgressbar = prefs.getBoolean("PREF_SHOW_PROGRESSBAR", true);
        boolean showImage = prefs.getBoolean("PREF_SHOW_IMAGE", true);
        boolean showChar = prefs.getBoolean("PREF_SHOW_CHARS", true);
        checkBoxProgressbar.setChecked(showProgressbar);
        checkBoxImages.setChecked(showImage);
        checkBoxChars.setChecked(showChar);
        // The listeners are attached only after setChecked, so restoring the saved state posts no
        // events. Each flag posts its own event: progress bar, image or chapter.
        checkBoxProgressbar.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putBoolean("PREF_SHOW_PROGRESSBAR", isChecked);
				ed.commit();
				MainApp.getApp().getBus().post("rerender_progress");				
			}
		});
        checkBoxImages.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putBoolean("PREF_SHOW_IMAGE", isChecked);
				ed.commit();
				MainApp.getApp().getBus().post("rerender_image");				
			}
		});
        checkBoxChars.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putBoolean("PREF_SHOW_CHARS", isChecked);
				ed.commit();
				MainApp.getApp().getBus().post("rerender_chapter");				
			}
		});

        
        bright_icon = (ImageView) v.findViewById(R.id.bright_icon);
        seekBar  = (SeekBar) v.findViewById(R.id.seekBar);
        // 255 matches the range 0 to 255 of the system SCREEN_BRIGHTNESS value, so progress maps
        // one to one onto it.
        seekBar.setMax(255);
		// If the setting cannot be read, the bar starts at 0.
		int curBrightnessValue = 0;
		try {
			curBrightnessValue = android.provider.Settings.System.getInt(getActivity().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		seekBar.setProgress(curBrightnessValue);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// Keeps the last value reported during a drag, so the release handler can write it; it
			// starts at the bar's position, so a release without moving writes that back.
			int progress = seekBar.getProgress();
			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
				progress = progressValue;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			// System brightness is written only once the user releases the bar
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Writes the system-wide brightness value, not a window-only override.
				android.provider.Settings.System.putInt(getActivity().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, progress);
			}
		});
		try {
			// A missing mode setting leaves the icon and the bar as the layout defines them.
			int mode = android.provider.Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
			// The bar is disabled in automatic mode, because the system overrides manual brightness
			// there.
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				bright_icon.setImageResource(R.drawable.ic_settings_brightness_auto_on_holo_light);
				seekBar.setEnabled(false);
			} else {
				bright_icon.setImageResource(R.drawable.ic_settings_brightness_auto_off_holo_light);
				seekBar.setEnabled(true);
			}
		} catch (SettingNotFoundException e1) {
			e1.printStackTrace();
		}
		// Toggles automatic brightness; the manual bar is only usable while it is off
		bright_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int mode;
					// Reads the current mode from the system on each click instead of tracking it
					// in a field, so the toggle follows changes made outside the dialog.
					mode = android.provider.Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
					if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
						android.provider.Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						bright_icon.setImageResource(R.drawable.ic_settings_brightness_auto_off_holo_light);
						seekBar.setEnabled(true);
					} else {
						android.provider.Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
						bright_icon.setImageResource(R.drawable.ic_settings_brightness_auto_on_holo_light);
						seekBar.setEnabled(false);
					}
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
		// The justification row is hidden, so its spinner and icon are set up above but not shown.
		v.findViewById(R.id.justify_container).setVisibility(View.GONE);
		
	    // No title or buttons are set; the inflated view is the whole content of the dialog.
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(v);
		
		return builder.create();
	}
}
