/*
 * Gathers app-wide constants: the database file name, preference keys and event name strings. It
 * also holds static helpers. Logging goes through a no-op log method. countTime formats
 * milliseconds as minutes and seconds, and getRandomColor builds an opaque random color. execute
 * starts AsyncTasks on a thread pool where the API allows. showLogs captures logcat output into a
 * TextView or an email chooser. formatData renders a Date as text.
 */
package com.velveren.bibla.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ShareCompat;
import android.widget.TextView;

import com.velveren.bibla.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Utils {

	public static final String LOG_TAG = "bibla_app";

	public static final String DB_NAME = "bibla.db"; //1. DATABALA E BIBLES

	public static final String PREF = "PREF";
	
	public static final String PREF_SHOW_CHARS = "PREF_SHOW_CHARS";
	
	public static final String PREF_STYLE ="PREF_STYLE";
	public static final String PREF_FONT = "PREF_FONT";
	public static final String PREF_SIZE = "PREF_SIZE";
	public static final String PREF_HAPESIRA = "PREF_HAPESIRA";
	public static final String PREF_JUSTIFY = "PREF_JUSTIFY"; //ja justifikuar ne tekst apo jo
	public static final String PREF_SHOW_IMAGE = "PREF_SHOW_IMAGE";
	public static final String PREF_SHOW_PROGRESSBAR = "PREF_SHOW_PROGRESSBAR";

	public static final String PREF_USER_USERNAME = "PREF_USER_USERNAME";
	
	public final static String LAST_POS = "last_pos";

	public final static String LAST_VER_TXT  = "LAST_VER_TXT";

	public static final String EVENT_PREF_RELOAD = "EVENT_PREF_RELOAD";

	public static final String EVENT_TASK_ERROR = "EVENT_TASK_ERROR";
	
	public static final String EVENT_KOMENT_RELOAD = "EVENT_KOMENT_RELOAD";
	
	public final static String EVENT_RERENDER_IMAGE = "rerender_image";
	public final static String EVENT_RERENDER_PROGRESS = "rerender_progress";
	public final static String EVENT_RERENDER_CHAPTER = "rerender_chapter";

	/**
	 * logz and logl both forward to log, with logl passing null, so every call ends in the empty
	 * log body.
	 */
	public static void logz(String string) {
		log(string);
	}

	public static void logl() {
		log(null);
	}

	// logging is disabled
	public static void log(String string) {

	}

	/**
	 * Minutes are not wrapped into hours. For example, 125000 ms gives 125 s, so tsec is 5 and
	 * tmin is 2, producing "2:05". Likewise 3700000 ms gives "61:40". Seconds below 10 get a
	 * leading zero.
	 */
	public static String countTime(long miliseconds) {
		long seconds = (miliseconds / 1000);
		long tsec = seconds % 60;
		long tmin = seconds / 60;

		return tmin
				+ ":"
				+ ((tsec < 10) ? "0" + tsec : tsec);
	}

	/**
	 * A new Random is made on each call. Alpha is fixed at 255, so the color is always opaque, and
	 * each of red, green and blue falls in 0–255.
	 */
	public static int getRandomColor() {
		Random rnd = new Random();
		return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
				rnd.nextInt(256));

	}
	
	
	/**
	 * The cast makes the varargs overload receive a null array rather than an array holding one
	 * null element.
	 */
	public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task) {
        execute(task, (P[]) null);
	}
	
    /**
     * executeOnExecutor needs API 11, and the SDK check below guards that call, so the lint
     * warning is suppressed.
     */
    @SuppressLint("NewApi")
	public static <P, T extends AsyncTask<P, ?, ?>> void execute(T task,
            P... params) {
        // From Honeycomb on, plain execute runs tasks one after another on a single background
        // thread. Passing THREAD_POOL_EXECUTOR lets several tasks run at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    params);
        } else {
            task.execute(params);
        }
    }

	/**
	 * "logcat -d" dumps the current log buffer and exits, so the read loop ends. An IOException is
	 * printed and swallowed, and nothing is shown or sent.
	 */
	public static void showLogs(boolean mail, Activity act, int tvid) {

		try {
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				// readLine strips line endings and none are added back, so the captured lines run
				// together as one string.
				log.append(line);
			}

			// A tvid of zero or less means no view is updated; a positive id must exist in act's
			// layout.
			if (tvid > 0)
			{
				TextView tv = (TextView) act.findViewById(tvid);
				tv.setText(log.toString());
			}

			if (mail) {

				// Opens a chooser for an email to the contact_email string resource, with the
				// captured log as the HTML body.
				ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(act);
				builder.setType("message/rfc822");
				builder.addEmailTo(act.getString(R.string.contact_email));
				builder.setSubject("Send Error report..");
				builder.setChooserTitle("Choose client");
				builder.setHtmlText(log.toString());
				builder.startChooser();

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds a new SimpleDateFormat on each call, using the default locale and time zone, so no
	 * formatter state is shared between threads. Any exception leaves the "??" placeholder as the
	 * result.
	 */
	public static String formatData(Date datax)
	{
		String s = "??";
		try
		{
			// HH is the 24-hour clock, so 09:00 and 21:00 stay apart.
			String formatt = "dd/MM/yyyy HH:mm:ss";
			SimpleDateFormat format = new SimpleDateFormat(formatt);
			s = format.format(datax);
		}catch (Exception e) {
		}
		return s;
		
	}
	
	
	

}
