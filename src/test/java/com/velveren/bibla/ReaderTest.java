/*
 * Robolectric tests of the reader screen's controls, each starting from BibleReaderTest.launch.
 * They cover the previous and next buttons and the two seek bars that move between chapters and
 * books, the right-hand navigator drawer, and the formatting dialog with its stored preferences.
 * They also cover the about, rate and contact menu items. The helpers read the action bar
 * subtitle, which shows "book/chapter", open the settings dialog, and draw the window repeatedly
 * so drawer slides finish.
 */
package com.velveren.bibla;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader screen: moving between chapters, the navigator, settings, about, rate and contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Reads "book/chapter", for example "Zanafilla/2" after one step forward from the first page.
     */
    private static String subtitle(BibleReader reader) {
        return reader.getSupportActionBar().getSubtitle().toString();
    }

    /** Draws the window and idles, so the drawer's slide settles. */
    private static void settle(BibleReader reader) {
        View decor = reader.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; it only gives the draw calls a target.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten rounds of drawing and then idling 100 ms advance the looper 1000 ms in total.
        // Drawing between the idles lets the drawer work out each frame of its slide.
        for (int i = 0; i < 10; i++) {
            decor.draw(new Canvas(bmp));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static View settings(BibleReader reader) {
        // The format menu item shows a DialogFragment tagged "aa". Idling lets its transaction
        // commit before the tag lookup.
        shadowOf(reader).clickMenuItem(R.id.action_format);
        shadowOf(getMainLooper()).idle();
        // Returns the dialog window's decor view so the tests can find and click its controls
        // directly.
        return ((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("aa")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void prevAndNextMoveHideAtTheEndsAndAreReopened() {
        BibleReader reader = BibleReaderTest.launch();
        View prev = reader.findViewById(R.id.but_prev), next = reader.findViewById(R.id.but_next);
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewPager);
        // The first chapter has nothing before it, so prev starts hidden.
        assertEquals(View.INVISIBLE, prev.getVisibility());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals("Zanafilla/2", subtitle(reader));
        // Moving the pager also saves the new position under "last_pos", here 1.
        assertEquals(1, reader.prefs.getInt("last_pos", -1));

        ((SeekBar) reader.findViewById(R.id.seekBar2)).setProgress(8);
        // Progress 8 on seekBar2 lands on the last page, so next hides.
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Stepping back and then forward again must bring next back. It must also store the page's
        // "book/chapter" under LAST_VER_TXT, here "Eksodi/2".
        prev.performClick();
        next.performClick();
        assertEquals("Eksodi/2", reader.prefs.getString("LAST_VER_TXT", null));

        // A fresh launch resumes at the saved page, so its subtitle matches what was stored.
        assertEquals("Eksodi/2", subtitle(BibleReaderTest.launch()));
    }

    @Test
    public void seekBar1FarEndShowsTheBooksLastChapter() {
        BibleReader reader = BibleReaderTest.launch();
        ((ViewPager) reader.findViewById(R.id.viewPager)).setCurrentItem(1);
        SeekBar seekBar1 = (SeekBar) reader.findViewById(R.id.seekBar1);
        seekBar1.setProgress(seekBar1.getMax());
        assertEquals("Zanafilla/7", subtitle(reader));
    }

    @Test
    public void navigatorListsBooksInRowsAndATapShowsTheChapter() {
        BibleReader reader = BibleReaderTest.launch();
        // The navigate item opens the right-hand drawer. settle lets the slide finish so
        // isDrawerOpen reports true.
        shadowOf(reader).clickMenuItem(R.id.action_navigate);
        settle(reader);
        DrawerLayout drawer = (DrawerLayout) reader.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        ExpandableListView list = (ExpandableListView) reader.findViewById(R.id.list);
        ExpandableListAdapter books = list.getExpandableListAdapter();
        View group = books.getGroupView(0, false, null, list);
        // Each book's group row is titled "number. name", for example "1. Zanafilla".
        assertEquals("1. Zanafilla", ((TextView) group.findViewById(R.id.title)).getText().toString());
        // Zanafilla's seven chapters fill two child rows. Row 1's button_chaper_s5 reads "5" and
        // row 2's button_chaper_s2 reads "7". The button_chaper_s3 after it is invisible because
        // there is no chapter 8.
        assertEquals(2, books.getChildrenCount(0));
        View row1 = books.getChildView(0, 0, false, null, list), row2 = books.getChildView(0, 1, true, null, list);
        assertEquals("5", ((Button) row1.findViewById(R.id.button_chaper_s5)).getText().toString());
        assertEquals("7", ((Button) row2.findViewById(R.id.button_chaper_s2)).getText().toString());
        assertEquals(View.INVISIBLE, row2.findViewById(R.id.button_chaper_s3).getVisibility());

        // Tapping a chapter button must close the drawer and move the reader to that chapter.
        row2.findViewById(R.id.button_chaper_s2).performClick();
        settle(reader);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals("Zanafilla/7", subtitle(reader));
    }

    @Test
    public void settingsAreStoredAndRerenderTheChapter() {
        BibleReader reader = BibleReaderTest.launch();
        // Seeds the system brightness at 120. Starting and stopping a drag without moving the bar
        // must leave it at 120.
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        View dialog = settings(reader);

        // but_2 must store style index 1, so style indices here start at 0.
        dialog.findViewById(R.id.but_2).performClick();
        dialog.findViewById(R.id.big_icon).performClick();
        dialog.findViewById(R.id.more_icon).performClick();
        assertEquals(1, reader.prefs.getInt("PREF_STYLE", 0));
        // After the three clicks the stored size is 110, and hapsira_txt shows it as a percentage.
        assertEquals(110, reader.prefs.getInt("PREF_SIZE", 0));
        assertEquals("110%", ((TextView) dialog.findViewById(R.id.hapsira_txt)).getText().toString());
        // The open chapter page is restyled at once: its list background takes the chosen style's
        // colour without the page being rebuilt.
        assertEquals(reader.getResources().getColor(R.color.stili_2_sfond),
                ((ColorDrawable) BibleReaderTest.page(reader, 0).getBackground()).getColor());

        dialog.findViewById(R.id.checkBoxProgressbar).performClick();
        // The toolbar must become GONE, not just invisible, so it gives up its space.
        assertEquals(View.GONE, reader.findViewById(R.id.bottomToolbar).getVisibility());

        dialog.findViewById(R.id.checkBoxImages).performClick();
        settle(reader);
        // Turning images off shrinks the cover header to zero height rather than removing it.
        assertEquals(0, BibleReaderTest.page(reader, 0).getChildAt(0).getHeight());
        dialog.findViewById(R.id.checkBoxImages).performClick();
        // Turning images back on must leave exactly one header, so toggling never stacks covers.
        assertEquals(1, BibleReaderTest.page(reader, 0).getHeaderViewsCount());

        SeekBar bright = (SeekBar) dialog.findViewById(R.id.seekBar);
        // Calls the listener directly: a touch starts and stops with no change in progress.
        shadowOf(bright).getOnSeekBarChangeListener().onStartTrackingTouch(bright);
        shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
        assertEquals(120, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void coverToggleAfterMovingAwaySkipsDestroyedChapters() {
        BibleReader reader = BibleReaderTest.launch();
        ((SeekBar) reader.findViewById(R.id.seekBar2)).setProgress(8);
        shadowOf(getMainLooper()).idle();
        View dialog = settings(reader);
        // Toggling the cover twice must skip chapters whose views are gone, without failing.
        // PREF_SHOW_IMAGE then ends back at true, its starting value.
        dialog.findViewById(R.id.checkBoxImages).performClick();
        dialog.findViewById(R.id.checkBoxImages).performClick();
        assertTrue(reader.prefs.getBoolean("PREF_SHOW_IMAGE", false));
    }

    @Test
    public void aboutRateAndContact() {
        BibleReader reader = BibleReaderTest.launch();
        // About shows a dialog, and idling lets it appear.
        shadowOf(reader).clickMenuItem(R.id.action_about);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(reader).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID,
                shadowOf(reader).getNextStartedActivity().getDataString());

        // Contact starts a chooser that wraps the mail intent. The inner intent's data has the
        // contact address as its scheme-specific part, and its subject is about_app.
        shadowOf(reader).clickMenuItem(R.id.action_contact);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(reader.getString(R.string.contact_email), email.getData().getSchemeSpecificPart());
        assertEquals(reader.getString(R.string.about_app), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
