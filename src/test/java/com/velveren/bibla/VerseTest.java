/*
 * Robolectric tests of the verse screen reached by long-pressing a verse on a chapter page. They
 * cover toggling its bookmark star and adding, editing, sharing and deleting its comments, which
 * are kept as Bookmark and Koment records. They check that the left drawer's bookmark and comment
 * tabs follow those changes and that closed screens leave the event bus. They also cover the
 * long-press target without a cover header and the 24-hour date format. Helpers perform the long
 * press, read which drawable the star shows, submit a comment and open the first comment's action
 * dialog.
 */
package com.velveren.bibla;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velveren.bibla.model.sugar.Bookmark;
import com.velveren.bibla.model.sugar.Koment;
import com.velveren.bibla.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The verse screen and the bookmarks and comments lists of the left drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class VerseTest {

    /** Long-presses the verse at pos in the first chapter page and opens what it starts. */
    private static VerseActivity longPress(BibleReader reader, int verse) {
        ListView list = BibleReaderTest.page(reader, 0);
        // The verse index is shifted by the header count so the cover row, when present, is not
        // counted. With one header, verse 1 is list position 2.
        int pos = verse + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        // The long press starts VerseActivity, and its intent is replayed here to build that
        // activity.
        Intent started = shadowOf(reader).getNextStartedActivity();
        return Robolectric.buildActivity(VerseActivity.class, started).setup().get();
    }

    private static int star(VerseActivity verse) {
        // Reads the resource id the star's drawable was created from, so on and off are told apart
        // without comparing images.
        return shadowOf(((ImageView) verse.findViewById(R.id.pref_start)).getDrawable()).getCreatedFromResId();
    }

    private static void comment(VerseActivity verse, String txt) {
        ((EditText) verse.findViewById(R.id.shrkuaj)).setText(txt);
        // Clicking pergjigju submits whatever text shrkuaj holds.
        verse.findViewById(R.id.pergjigju).performClick();
    }

    private static AlertDialog tapComment(VerseActivity verse) {
        ListView list = (ListView) verse.findViewById(R.id.list);
        // A tap on the first comment row opens an AlertDialog of actions, which is returned so a
        // button can be pressed.
        list.performItemClick(null, 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets work posted by the click run, such as a follow-up dialog or a list refresh.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void starCommentsEditDeleteAndShare() {
        VerseActivity verse = longPress(BibleReaderTest.launch(), 1);
        // List index 1 opens verse 2 of Zan.1, and the bookmark saved below records id_verse 2.
        assertEquals("Zanafilla/Zan.1:2", verse.getSupportActionBar().getTitle().toString());
        assertEquals(R.drawable.icon_pref_off, star(verse));
        verse.findViewById(R.id.pref_start).performClick();
        assertEquals(R.drawable.icon_pref_on, star(verse));
        assertEquals(2, Bookmark.listAll(Bookmark.class).get(0).getId_verse());
        verse.findViewById(R.id.pref_start).performClick();
        assertEquals(R.drawable.icon_pref_off, star(verse));
        // A second tap removes the bookmark rather than adding another, leaving no records.
        assertEquals(0, Bookmark.count(Bookmark.class, null, null));

        // An empty comment is refused with msg_shkruaj_dicka and nothing is saved.
        comment(verse, "");
        assertEquals(verse.getString(R.string.msg_shkruaj_dicka), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Koment.count(Koment.class, null, null));

        comment(verse, "Drita e parë");
        ((EditText) verse.findViewById(R.id.shrkuaj)).setText("E dyta");
        ((EditText) verse.findViewById(R.id.shrkuaj)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView list = (ListView) verse.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first row holds the comment added first.
        assertEquals("Drita e parë", ((TextView) row.findViewById(R.id.komenti)).getText().toString());
        // The time label is msg_created, a space, and then the formatted date.
        assertTrue(((TextView) row.findViewById(R.id.txt_kur)).getText().toString().startsWith(verse.getString(R.string.msg_created) + " "));

        // Neutral opens an edit dialog whose custom view holds the text field as its first child.
        // Positive saves the edit, and the list's first item then carries the new text.
        press(tapComment(verse), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) edit.findViewById(android.R.id.custom)).getChildAt(0)).setText("E ndryshuar");
        press(edit, AlertDialog.BUTTON_POSITIVE);
        assertEquals("E ndryshuar", ((Koment) list.getAdapter().getItem(0)).getKomenti());

        // Negative shares. The chooser's inner intent text ends with the verse reference, " / ",
        // and the comment.
        press(tapComment(verse), AlertDialog.BUTTON_NEGATIVE);
        Intent share = shadowOf(verse).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Zanafilla/Zan.1:2 / E ndryshuar"));

        // Positive on the action dialog deletes, leaving one comment both in storage and in the
        // list.
        press(tapComment(verse), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, Koment.count(Koment.class, null, null));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void drawerTabsListBookmarksAndCommentsAndOpenTheVerse() {
        BibleReader reader = BibleReaderTest.launch();
        ViewPager tabs = (ViewPager) reader.findViewById(R.id.pager);
        // With two tabs and the pager's default offscreen limit of one, both tab pages are
        // attached as children.
        View bookmarks = tabs.getChildAt(0), comments = tabs.getChildAt(1);
        assertEquals(reader.getString(R.string.no_prefs), ((TextView) bookmarks.findViewById(R.id.label_nodata)).getText().toString());
        assertEquals(reader.getString(R.string.no_comments), ((TextView) comments.findViewById(R.id.label_nodata)).getText().toString());
        // Once loading ends the spinner is gone, and each tab shows its empty label.
        assertEquals(View.GONE, bookmarks.findViewById(R.id.progressBar).getVisibility());

        // List index 2 is the verse with id 3. It is bookmarked and commented from a separate
        // activity.
        VerseActivity verse = longPress(reader, 2);
        verse.findViewById(R.id.pref_start).performClick();
        comment(verse, "Qiell plot yje");
        // Both tabs must refresh from changes made in the verse screen and hide their empty
        // labels.
        assertEquals(View.GONE, bookmarks.findViewById(R.id.label_nodata).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.label_nodata).getVisibility());

        ListView list = (ListView) comments.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list = (ListView) bookmarks.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the bookmark opens VerseActivity with id_verse 3, plus the page 0 and row 2 it
        // came from.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(reader).getNextStartedActivity();
        assertEquals(VerseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("id_verse", 0));
        assertEquals(0, started.getIntExtra("page", -1));
        assertEquals(2, started.getIntExtra("row", -1));
    }

    @Test
    public void closedScreensLeaveTheBus() {
        // Built without an intent, unlike launch. Idling lets start-up work finish before the
        // fragments are collected.
        ActivityController<BibleReader> reader = Robolectric.buildActivity(BibleReader.class).setup();
        shadowOf(getMainLooper()).idle();
        // Collects every object expected to be on the bus: each held fragment, both drawer list
        // adapters, the verse screen's comment adapter and both activities.
        List<Object> closed = new ArrayList<Object>();
        for (Fragment f : reader.get().getSupportFragmentManager().getFragments()) {
            if (f != null) {
                closed.add(f);
            }
        }
        ViewPager tabs = (ViewPager) reader.get().findViewById(R.id.pager);
        closed.add(((ListView) tabs.getChildAt(0).findViewById(R.id.list)).getAdapter());
        closed.add(((ListView) tabs.getChildAt(1).findViewById(R.id.list)).getAdapter());
        ActivityController<VerseActivity> verse = Robolectric.buildActivity(VerseActivity.class, new Intent().putExtra("id_verse", 1)).setup();
        closed.add(((ListView) verse.get().findViewById(R.id.list)).getAdapter());
        closed.add(reader.get());
        closed.add(verse.get());
        // recreate destroys this reader instance and destroy ends the verse screen.
        reader.recreate();
        verse.destroy();

        // The reload events are posted after teardown, when none of the closed objects may still
        // receive them.
        MainApp.getApp().getBus().post("EVENT_PREF_RELOAD");
        MainApp.getApp().getBus().post("EVENT_KOMENT_RELOAD");
        for (final Object o : closed) {
            // The test expects unregister to throw IllegalArgumentException for an object that is
            // no longer registered. This shows that each object left the bus when its screen
            // closed.
            assertThrows(o.toString(), IllegalArgumentException.class, () -> MainApp.getApp().getBus().unregister(o));
        }
    }

    @Test
    public void longPressWithoutCoverOpensThePressedVerse() {
        // Without the cover there is no header, so longPress adds no offset. List position 1 must
        // still open Zan.1:2, the same verse as with the cover.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putBoolean("PREF_SHOW_IMAGE", false).commit();
        VerseActivity verse = longPress(BibleReaderTest.launch(), 1);
        assertEquals("Zanafilla/Zan.1:2", verse.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void datesUseThe24HourClock() {
        Calendar kur = Calendar.getInstance();
        // An evening hour must print as 21 rather than 09. Seconds are set to 0 so the expected
        // string is exact.
        kur.set(2026, Calendar.DECEMBER, 12, 21, 5, 0);
        assertEquals("12/12/2026 21:05:00", Utils.formatData(kur.getTime()));
    }
}
