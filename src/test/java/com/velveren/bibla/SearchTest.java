/*
 * Robolectric tests of search. An ACTION_SEARCH intent lists matching verses in
 * SearchableActivity, and a tap opens VerseActivity with that verse's id. A query with no match
 * shows an error toast and finishes. KerkoProvider's suggestions carry a verse id, and an
 * ACTION_VIEW intent with that id makes the activity forward it and close.
 */
package com.velveren.bibla;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.velveren.bibla.model.SearchVersi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search and search suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static SearchableActivity search(Intent intent) {
        // Runs setup with the given intent, so the search or view handling has happened by the
        // time this returns.
        return Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsMatchingVersesAndOpensOne() {
        // "drita" matches four verses in the test data. The first is Zanafilla, chapter Zan.1,
        // verse 2.
        SearchableActivity activity = search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "drita"));
        ListView list = (ListView) activity.findViewById(R.id.list);

        assertEquals(4, list.getAdapter().getCount());
        // txt_kur shows the same book/chapter:verse reference that the provider puts in suggestion
        // text 2.
        TextView ref = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_kur);
        assertEquals("Zanafilla/Zan.1:2", ref.getText().toString());

        SearchVersi third = (SearchVersi) list.getAdapter().getItem(2);
        // The started intent must carry the clicked row's verse _id as "id_verse", not the row
        // position.
        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(third.get_id(), started.getIntExtra("id_verse", 0));
    }

    @Test
    public void searchWithoutMatchShowsErrorAndCloses() {
        // With no verse matching, the activity shows search_error and finishes instead of showing
        // an empty list.
        SearchableActivity activity = search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "kompjuter"));
        assertEquals(activity.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suggestionsComeFromTheProviderAndOpenTheVerse() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + BuildConfig.SEARCH_AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, " ?", new String[]{"drita"}, null);
        assertEquals(4, c.getCount());
        c.moveToFirst();
        // Suggestions come in the same order as the activity's list, so the first one has the same
        // reference.
        assertEquals("Zanafilla/Zan.1:2", c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        // Intent data is the bare verse id, which the view intent below passes back as its data
        // Uri.
        String id = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));

        SearchableActivity activity = search(new Intent(Intent.ACTION_VIEW, Uri.parse(id)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerseActivity.class.getName(), started.getComponent().getClassName());
        // The activity must parse the Uri text back into an int and forward it unchanged.
        assertEquals(Integer.parseInt(id), started.getIntExtra("id_verse", 0));
        // After forwarding it finishes, so the suggestion leads straight to the verse.
        assertTrue(activity.isFinishing());
    }
}
