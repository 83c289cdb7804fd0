/*
 * Robolectric tests of the reader at start-up. They check that it resumes at the chapter saved in
 * preferences, that it rebuilds its database after a copy fails partway, that it creates its
 * analytics tracker once, and that an ad request starts. The static helpers launch, page and
 * verses are shared by the other test classes. They start the reader and read the verse texts of
 * one chapter page.
 */
package com.velveren.bibla;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.velveren.bibla.data.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Start and read, the analytics tracker and the banner ad.
 */
@RunWith(RobolectricTestRunner.class)
public class BibleReaderTest {

    /**
     * Starts BibleReader with the package's launcher intent, as the system would, and runs create,
     * start and resume.
     */
    static BibleReader launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BibleReader reader = Robolectric.buildActivity(BibleReader.class, intent).setup().get();
        // Advances the main looper 500 ms so work posted during start-up has run before anything
        // is asserted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return reader;
    }

    /** The verse list of the chapter page at pager position pos. */
    static ListView page(BibleReader reader, int pos) {
        // Matches fragments on the "pos" argument that ChapterFragmentAdapter sets. Returns null
        // when no held fragment has that position.
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && f.getArguments().getInt("pos", -1) == pos) {
                // skroll is the ListView that holds a chapter page's verses.
                return (ListView) f.getView().findViewById(R.id.skroll);
            }
        }
        return null;
    }

    /** The verse texts shown by the chapter page at pager position pos. */
    static String verses(BibleReader reader, int pos) {
        ListView list = page(reader, pos);
        StringBuilder txt = new StringBuilder();
        // For a list with header views, the adapter count includes the headers, so starting at the
        // header count skips them and reads only verse rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            txt.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append('\n');
        }
        return txt.toString();
    }

    @Test
    public void startsAtSavedChapterAndShowsItsVerses() {
        // Stores pager position 2 under "last_pos" in the "PREF" file before launch. Position 2 is
        // the third chapter, so the subtitle should read "Zanafilla/3".
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putInt("last_pos", 2).commit();
        BibleReader reader = launch();

        assertEquals("Zanafilla/3", reader.getSupportActionBar().getSubtitle());
        String shown = verses(reader, 2);
        // Each verse is shown with its number in front, for example "1 " and then the text.
        assertTrue(shown, shown.contains("1 Në kopsht ecte një erë e freskët mbrëmjeje."));
        assertTrue(shown, shown.contains("3 Drita e hënës ra mbi shtegun e ngushtë."));
    }

    @Test
    public void aCopyThatFailsPartwayIsMadeAgain() {
        // Wraps the application so openRawResource returns a stream that fails partway through the
        // copy.
        final Resources res = RuntimeEnvironment.getApplication().getResources();
        new DataBaseHelper(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new FilterInputStream(res.openRawResource(id)) {
                            int read = 0;

                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                // Each read call is capped at 100 bytes. Call one raises the
                                // counter to 100 and reads, call two raises it to 200 and reads,
                                // and call three raises it to 300 and throws. So only 200 bytes
                                // get copied.
                                if ((read += 100) > 200) {
                                    throw new IOException("No space left on device");
                                }
                                return super.read(b, off, 100);
                            }
                        };
                    }
                };
            }
        });
        // A helper built on the normal context must detect the broken copy and copy again. The
        // full database then lists its 2 books.
        assertEquals(2, new DataBaseHelper(RuntimeEnvironment.getApplication()).getBooks().size());
    }

    @Test
    public void trackerIsMadeOnceAndAdIsRequested() {
        MainApp app = MainApp.getApp();
        assertNotNull(app.getTracker(MainApp.TrackerName.APP_TRACKER));
        // getTracker must create the tracker on the first call and return that same instance on
        // later calls.
        assertSame(app.getTracker(MainApp.TrackerName.APP_TRACKER), app.getTracker(MainApp.TrackerName.APP_TRACKER));

        launch();
        boolean asked = false;
        // The "Ads" log line "Starting ad request." is the only evidence checked that an ad
        // request began during launch.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Ads")) {
            asked |= log.msg.equals("Starting ad request.");
        }
        assertTrue(asked);
    }
}
