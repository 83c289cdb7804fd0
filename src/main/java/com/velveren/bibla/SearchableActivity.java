/*
 * Handles search intents. ACTION_SEARCH runs the query through DataBaseHelper.kerko and lists the
 * matching verses, each click opening VerseActivity for that verse. ACTION_VIEW, such as a tapped
 * suggestion, opens VerseActivity at once with the verse id taken from the intent data. Any other
 * action, or a search with no results, shows a toast and closes the screen. handleIntent runs from
 * both onCreate and onNewIntent, so an intent sent to an existing instance is handled the same
 * way.
 */
package com.velveren.bibla;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velveren.bibla.adapter.KerkoAdapter;
import com.velveren.bibla.data.DataBaseHelper;
import com.velveren.bibla.model.SearchVersi;
import com.velveren.bibla.utils.BaseActivity;
import com.velveren.bibla.utils.Utils;

import java.util.ArrayList;

public class SearchableActivity extends BaseActivity {

    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        list = (ListView) findViewById(R.id.list);

        handleIntent(getIntent());

        // Show the Up button in the action bar.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest search rather than
        // the one that started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        DataBaseHelper helper = new DataBaseHelper(this);

        // A search carries its words in the SearchManager.QUERY extra; for a suggestion click, the
        // data string holds the verse id, and parseInt throws if it is not numeric.
        String query = Intent.ACTION_SEARCH.equals(intent.getAction()) ? intent.getStringExtra(SearchManager.QUERY) : intent.getDataString();
        Utils.log("query :" + query);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Utils.log("action view:" + intent.getAction());
            Intent i = new Intent(this, VerseActivity.class);
            // VerseActivity gets the verse id with page and row set to -1, the same extras
            // openVerse sends.
            i.putExtra("id_verse", Integer.parseInt(query));
            i.putExtra("page", -1);
            i.putExtra("row", -1);
            startActivity(i);
            // With no result list on screen the activity closes after opening the verse, so Back
            // skips it; if results are showing it stays open to return to.
            if (list.getAdapter() == null) {
                finish();
            }
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            ArrayList<SearchVersi> resultatet = helper.kerko(query);
            // A null and an empty result are both treated as no match.
            if (resultatet != null && resultatet.size() > 0) {
                Utils.log("action search:" + intent.getAction());
                list.setAdapter(new KerkoAdapter(this, resultatet));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        openVerse((SearchVersi) adapterView.getItemAtPosition(i));
                    }
                });
            } else {
                Toast.makeText(this, R.string.search_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, R.string.search_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Opens the clicked result by its id, leaving this list open underneath so Back returns to it.
     */
    private void openVerse(SearchVersi k) {
        Intent i = new Intent(this, VerseActivity.class);
        i.putExtra("id_verse", k.get_id());
        i.putExtra("page", -1);
        i.putExtra("row", -1);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up button closes this screen.
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
