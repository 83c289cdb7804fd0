/*
 * Shows one verse picked by the "id_verse" intent extra, with its book cover, a bookmark star, a
 * comment box and the list of comments for that verse. onCreate loads the verse through
 * DataBaseHelper, fills the views and wires every listener. Bookmark and comment changes are saved
 * as Bookmark and Koment records and then announced as String events on the app's Otto bus.
 * syncFinished answers "EVENT_PREF_RELOAD" by re-reading the bookmark state. The activity
 * registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.velveren.bibla;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velveren.bibla.adapter.ChapterRowAdapter;
import com.velveren.bibla.adapter.VerseKomentAdapter;
import com.velveren.bibla.data.DataBaseHelper;
import com.velveren.bibla.model.SearchVersi;
import com.velveren.bibla.model.Versi;
import com.velveren.bibla.model.sugar.Bookmark;
import com.velveren.bibla.model.sugar.Koment;
import com.velveren.bibla.utils.BaseActivity;
import com.velveren.bibla.utils.ShareUtils;
import com.velveren.bibla.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VerseActivity extends BaseActivity {
    /**
     * id_verse, page and row come from intent extras and are 0 when an extra is absent, while
     * book_id is read from the loaded verse. page and row are not used for display and are only
     * copied into each Bookmark and Koment saved here.
     */
    private int book_id, id_verse, page, row;
    private String verse_title;
    private ImageView pref_start;
    private SearchVersi versi;
    private ListView list;
    /**
     * Mirrors whether a Bookmark row exists for id_verse. setPref writes it and the star's click
     * handler reads it to choose between delete and insert.
     */
    private boolean isPref = false;
    private EditText shrkuaj;
    private ImageButton pergjigju;
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
        // versi is used below without a null check, so getVerseById must return a verse for this
        // id, including the default 0.
        id_verse = getIntent().getIntExtra("id_verse", 0);
        page = getIntent().getIntExtra("page", 0);
        row = getIntent().getIntExtra("row", 0);
        pref_start = (ImageView) findViewById(R.id.pref_start);

        //ngarko te dhenat
        DataBaseHelper helper = new DataBaseHelper(this);
        // One-element list, because ChapterRowAdapter takes a list and this screen shows a single
        // verse in listVerse.
        ArrayList<Versi> v1 = new ArrayList<Versi>();
        versi = helper.getVerseById(id_verse);
        book_id = versi.getBook_id();

        //cover
        ImageView cover = (ImageView) findViewById(R.id.cover);
        cover.setVisibility(View.VISIBLE);
        Resources resources = getResources();
        // The drawable name is built from the book id, so book 3 looks up "img_3". getIdentifier
        // returns 0 when no such drawable exists.
        int resourceId = resources.getIdentifier("img_" + book_id, "drawable", getPackageName());
        cover.setImageResource(resourceId);

        // Formatted as book/chapter:verse, so verse 16 of chapter 3 reads "<book>/3:16". The same
        // title is saved into bookmarks and comments and appears in the share texts.
        verse_title = versi.getBook_name() + "/" + versi.getChapter_name() + ":" + versi.getVerse_id();
        getSupportActionBar().setTitle(verse_title);
        // The adapter gets a fresh Versi holding only chapter id, row id, text and verse number.
        // Book name and chapter name are not copied.
        Versi v = new Versi();
        v.setChapter_id(versi.getChapter_id());
        v.set_id(versi.get_id());
        v.setVerse(versi.getVerse());
        v.setVerse_id(versi.getVerse_id());
        v1.add(v);
        ChapterRowAdapter adapter = new ChapterRowAdapter(this, v1);
        ListView listVerse = (ListView) findViewById(R.id.listVerse);
        listVerse.setAdapter(adapter);
        list = (ListView) findViewById(R.id.list);


        // Registration comes before any handler can post, so syncFinished receives the reload
        // events this screen posts itself.
        MainApp.getApp().getBus().register(this);
        // Sets the initial icon and isPref before the star can be clicked.
        setPref();
        pref_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first matching row is deleted. If the same verse has several Bookmark
                // rows, setPref still finds one and the star stays on.
                if (isPref) {
                    List<Bookmark> bookMarks = Bookmark.findWithQuery(Bookmark.class, "Select * from Bookmark where idverse = ?", id_verse + "");
                    if (bookMarks != null && bookMarks.size() > 0)
                        bookMarks.get(0).delete();

                } else {
                    // Records the current time along with the verse's book, id, title, text, page
                    // and row.
                    Bookmark bookM = new Bookmark();
                    bookM.setBook_id(book_id);
                    bookM.setKur(new Date());
                    bookM.setId_verse(id_verse);
                    bookM.setVerse_title(verse_title);
                    bookM.setVerse_txt(versi.getVerse());
                    bookM.setFaqe(page);
                    bookM.setRreshti(row);
                    bookM.save();
                }
                // The icon is not changed here. The event reaches syncFinished, which calls
                // setPref to re-query and swap it, and BookmarkAdapter instances reload on it too.
                MainApp.getApp().getBus().post("EVENT_PREF_RELOAD");
            }
        });


        shrkuaj = (EditText) findViewById(R.id.shrkuaj);
        pergjigju = (ImageButton) findViewById(R.id.pergjigju);
        // Returns true for every editor action, so actions other than GO and SEND are consumed
        // without writing a comment.
        shrkuaj.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND) {

                    shkruaj();

                }
                return true;
            }
        });
        pergjigju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shkruaj();
            }
        });



        // The comment list adapter gets the verse id as a String.
        list.setAdapter(new VerseKomentAdapter(this, id_verse + ""));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Final so the nested dialog callbacks can use the tapped comment.
                final Koment cmnt = (Koment) parent.getAdapter().getItem(position);

                // One dialog with three choices: the positive button deletes, the neutral button
                // opens an edit dialog and the negative button shares.
                AlertDialog.Builder builder = new AlertDialog.Builder(VerseActivity.this);
                builder.setTitle(getString(R.string.msg_komenti));
                builder.setMessage(getString(R.string.msg_dialog))
                        .setPositiveButton(getString(R.string.msg_delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The delete runs synchronously between showing and hiding the
                                // progress bar. EVENT_KOMENT_RELOAD then asks listeners to reload
                                // comments.
                                showProgressbar(getString(R.string.msg_wait));
                                cmnt.delete();
                                hideProgressbar();
                                MainApp.getApp().getBus().post("EVENT_KOMENT_RELOAD");
                                dialog.dismiss();
                            }
                        }).setNeutralButton(getString(R.string.msg_modifiko), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Second dialog whose EditText starts with the current comment text. The
                        // first dialog is dismissed once this one is shown.
                        AlertDialog.Builder alert = new AlertDialog.Builder(VerseActivity.this);

                        alert.setTitle(getString(R.string.msg_modifiko));
                        alert.setMessage(getString(R.string.msg_modifiko_msg));

                        // Set an EditText view to get user input
                        final EditText input = new EditText(VerseActivity.this);
                        input.setLines(4);
                        input.setText(cmnt.getKomenti());
                        alert.setView(input);

                        alert.setPositiveButton(getString(R.string.msg_modifikoje), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Saves whatever text is typed, including empty text; shkruaj
                                // refuses empty input, but this path does not.
                                cmnt.setKomenti(input.getEditableText().toString());
                                cmnt.save();
                                MainApp.getApp().getBus().post("EVENT_KOMENT_RELOAD");
                                dialog.cancel();
                            }
                        });

                        alert.setNegativeButton(getString(R.string.msg_anulloje),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.msg_share), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Share text is verse text, " - ", verse title, " / ", comment.
                        ShareUtils.shareGeneric(VerseActivity.this, cmnt.getVerse_txt() + " - " + cmnt.getVerse_title() + " / " + cmnt.getKomenti());
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        loadAd();
    }

    /**
     * Saves the field's text as a new Koment tied to this verse, clears the field and posts
     * EVENT_KOMENT_RELOAD. Empty input only shows a toast and nothing is saved.
     */
    private void shkruaj() {
        if (shrkuaj.getText() != null && shrkuaj.getText().length() != 0) {
            showProgressbar(getString(R.string.msg_wait));
            Koment kom = new Koment();
            kom.setRreshti(row);
            kom.setFaqe(page);
            kom.setVerse_title(verse_title);
            kom.setVerse_txt(versi.getVerse());
            kom.setId_verse(id_verse);
            kom.setBook_id(book_id);
            kom.setKomenti(shrkuaj.getText().toString());
            kom.setKur(new Date());
            kom.save();
            hideProgressbar();
            shrkuaj.setText("");
            MainApp.getApp().getBus().post("EVENT_KOMENT_RELOAD");
        } else {
            Toast.makeText(this, getString(R.string.msg_shkruaj_dicka), Toast.LENGTH_SHORT).show();
        }
    }

    private void setPref() {
        // The idverse column is matched against id_verse passed as a String. Any matching row
        // counts as bookmarked.
        List<Bookmark> bookMarks = Bookmark.findWithQuery(Bookmark.class, "Select * from Bookmark where idverse = ?", id_verse + "");
        if (bookMarks != null && bookMarks.size() > 0) {
            pref_start.setImageResource(R.drawable.icon_pref_on);
            isPref = true;
        } else {
            isPref = false;
            pref_start.setImageResource(R.drawable.icon_pref_off);
        }
    }

    /**
     * Otto delivers every posted String here. Only the two events below are acted on, and others
     * such as EVENT_KOMENT_RELOAD are only logged.
     */
    @Subscribe
    public void syncFinished(String event) {
        Utils.log("got event:" + event);
        if (event.equalsIgnoreCase("EVENT_PREF_RELOAD")) {
            setPref();
            hideProgressbar();
        } else if (event.equalsIgnoreCase("EVENT_TASK_ERROR")) {
            hideProgressbar();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comment list's adapter is unregistered from the bus along with the activity.
        MainApp.getApp().getBus().unregister(list.getAdapter());
        MainApp.getApp().getBus().unregister(this);
    }

    /**
     * The share intent is built once, when the menu is created, with text in the form verse + " /
     * " + title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.verse_menu, menu);


        // Locate MenuItem with ShareActionProvider
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        String shareTxt = versi.getVerse() + " / " + verse_title;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
        sendIntent.setType("text/plain");
        mShareActionProvider.setShareIntent(sendIntent);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }

        // Only the home/up item is handled here, by closing the screen. Every other item goes to
        // the superclass.
        return handled || super.onOptionsItemSelected(item);
    }

}
