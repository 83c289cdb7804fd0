/*
 * Shows the scripture one chapter per page in a ViewPager, with every book's chapters laid end to
 * end in database order. loadBook reads the books, gives each chapter its book and a global page
 * index (id_pos), and groups each book's chapters into rows of up to five for the drawer list. The
 * seek bars, the prev and next buttons and the drawer list all move the pager. The pager's
 * page-change listener then saves the position, sets the subtitle and syncs the bars and buttons.
 * That listener, saveLastBook and getKapitulli all index the shared chapters list by page, so
 * loadBook must fill it before any of them run.
 */
package com.velveren.bibla;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velveren.bibla.adapter.BookChatperAdapter;
import com.velveren.bibla.adapter.ChapterFragmentAdapter;
import com.velveren.bibla.adapter.LeftPagerAdapter;
import com.velveren.bibla.data.DataBaseHelper;
import com.velveren.bibla.dialog.AboutDialog;
import com.velveren.bibla.model.Kapitulli;
import com.velveren.bibla.model.Libri;
import com.velveren.bibla.model.pojo.RreshtKapitulli;
import com.velveren.bibla.utils.BaseActivity;
import com.velveren.bibla.utils.Utils;
import com.velveren.bibla.view.ReaderSettingDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class BibleReader extends BaseActivity {
    private ViewPager viewPager;
    private ChapterFragmentAdapter adapter;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView list;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * seekBar1 spans the chapters of the book on screen, while seekBar2 spans the global page
     * index across all books.
     */
    private SeekBar seekBar1, seekBar2;
    private ImageButton but_prev, but_next;
    /**
     * Private "PREF" file holding last_pos (the page index), LAST_VER_TXT (the "book/chapter"
     * title) and the PREF_SHOW_PROGRESSBAR flag read below.
     */
    public SharedPreferences prefs;

    private LinearLayout bottomToolbar;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_bible_reader);

        //  restore last contex
        prefs = getSharedPreferences("PREF", Context.MODE_PRIVATE);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // While a drawer is open the action bar title shows the app_prefs string; closing it
        // restores the app name.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout,
                R.string.action_hap,  /* "open drawer" description */
                R.string.action_mbyll  /* "close drawer" description */
        ) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }


            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(getString(R.string.app_prefs));
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        list = (ExpandableListView) findViewById(R.id.list);
        seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        seekBar2 = (SeekBar) findViewById(R.id.seekBar2);

        but_prev = (ImageButton) findViewById(R.id.but_prev);
        but_next = (ImageButton) findViewById(R.id.but_next);

        // The pager starts on page 0, which has no previous chapter; onPageSelected keeps the
        // visibility of both buttons right from then on.
        but_prev.setVisibility(View.INVISIBLE);

        bottomToolbar = (LinearLayout) findViewById(R.id.bottomToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);


        // Initializing the chapter pager
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps three pages on each side of the current one alive, so nearby chapters don't
        // rebuild when swiped to.
        viewPager.setOffscreenPageLimit(3);

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i is a chapter index within the current book, mapped to its global page
                // through id_pos: if that book's chapters begin at page 50, progress 2 opens page
                // 52. The fromUser flag is not checked, so setMax and setProgress calls in
                // onPageSelected also run this. Any exception is printed and ignored.
                try {
                    Utils.log("************** goint to page :" + i);
                    viewPager.setCurrentItem(chapters.get(viewPager.getCurrentItem()).getBook().getChapters().get(i).getId_pos(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    Utils.log("************** goint to page :" + i);
                    // seekBar2's progress is the global page index itself, so no mapping is
                    // needed; programmatic setProgress calls run this too.
                    viewPager.setCurrentItem(i, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        but_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.log("************** goint to page : prev" );
                // ViewPager clamps the index to its page range, and the button is hidden on the
                // first page anyway.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });
        but_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.log("************** goint to page : next" );
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Every page change rewrites last_pos and the subtitle, so the saved position
                // tracks each swipe, button press, seek and drawer jump.
                saveLastBook();
                if (i == 0) {
                    but_prev.setVisibility(View.INVISIBLE);
                } else {
                    but_prev.setVisibility(View.VISIBLE);
                }
                // The last page is count - 1; with 1189 pages that is index 1188, where the next
                // button disappears.
                if (i == viewPager.getAdapter().getCount() - 1) {
                    but_next.setVisibility(View.INVISIBLE);
                } else {
                    but_next.setVisibility(View.VISIBLE);
                }
                seekBar2.setProgress(i);

                // The max is the last valid index, so the far end shows the book's last chapter.
                seekBar1.setMax(chapters.get(i).getBook().getChapters().size() - 1);
                // indexOf finds the chapter's place within its own book: the third chapter of a
                // book sets progress 2.
                seekBar1.setProgress(chapters.get(i).getBook().getChapters().indexOf(chapters.get(i)));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Must run before saveLastBook below and before any page is selected, since both read the
        // chapters list it fills.
        loadBook();

        // A missing flag counts as true, so the bottom toolbar shows by default.
        boolean showProgressBar = prefs.getBoolean("PREF_SHOW_PROGRESSBAR", true);
        if (showProgressBar) {
            bottomToolbar.setVisibility(View.VISIBLE);
        } else {
            bottomToolbar.setVisibility(View.GONE);
        }

        // Registers for bus events such as "rerender_progress"; onDestroy unregisters it.
        MainApp.getApp().getBus().register(this);

        // The delayed jump posted in loadBook uses the value already read into lastSaved, so this
        // save cannot change the page the reader lands on.
        saveLastBook();
        loadAd();
    }

    /**
     * Otto delivers every String posted on the app bus here; only "rerender_progress", in any
     * letter case, acts, re-reading the flag to show or hide the bottom toolbar.
     */
    @Subscribe
    public void onSettingsChanged(String action) {
        Utils.log("got event:" + action);
        if (action.equalsIgnoreCase("rerender_progress")) {
            boolean showProgressBar = prefs.getBoolean("PREF_SHOW_PROGRESSBAR", true);
            if (showProgressBar) {
                bottomToolbar.setVisibility(View.VISIBLE);
            } else {
                bottomToolbar.setVisibility(View.GONE);
            }
        }
    }

    public LinearLayout getBottomToolbar() {
        return bottomToolbar;
    }

    /**
     * Books in database order, each carrying its chapters and the row groups loadBook builds.
     */
    private ArrayList<Libri> books = new ArrayList<Libri>();
    /**
     * Flat chapter list where the list index, the pager page and each chapter's id_pos are the
     * same number.
     */
    private ArrayList<Kapitulli> chapters = new ArrayList<Kapitulli>();
    /**
     * "BookName/ChapterName" of the current page; null until saveLastBook first runs.
     */
    private String titulli;

    /**
     * Rebuilds both lists from a fresh database read, then sets up the chapter pager, the drawer
     * list, seekBar2's range and the tabbed left pager.
     */
    private void loadBook() {
        chapters = new ArrayList<Kapitulli>();
        books = new ArrayList<Libri>();
        DataBaseHelper helper = new DataBaseHelper(this);
        books = helper.getBooks();

        // Running count across all books, so the first chapter of the second book continues from
        // the last page of the first.
        int nrkont = 0;
        for (Libri l : books) {
            for (Kapitulli k : l.getChapters()) {
                k.setBook(l);
                k.setId_pos(nrkont);
                nrkont++;

                // Rows belong to each book, so they never span books. A chapter fills the first
                // empty slot from 2 to 5 of the book's last row; if there is no row yet, or slot 5
                // is taken, it starts a new row in slot 1. A 7-chapter book gives rows [1-5] and
                // [6,7].
                int sa = l.getRreshtKapituj().size();
                if (sa != 0 && l.getRreshtKapituj().get(sa - 1).getKapitulli5() == null) {
                    if (l.getRreshtKapituj().get(sa - 1).getKapitulli2() == null) {
                        l.getRreshtKapituj().get(sa - 1).setKapitulli2(k);
                    } else if (l.getRreshtKapituj().get(sa - 1).getKapitulli3() == null) {
                        l.getRreshtKapituj().get(sa - 1).setKapitulli3(k);
                    } else if (l.getRreshtKapituj().get(sa - 1).getKapitulli4() == null) {
                        l.getRreshtKapituj().get(sa - 1).setKapitulli4(k);
                    } else if (l.getRreshtKapituj().get(sa - 1).getKapitulli5() == null) {
                        l.getRreshtKapituj().get(sa - 1).setKapitulli5(k);
                    }
                } else {
                    RreshtKapitulli rresht = new RreshtKapitulli();
                    rresht.setKapitulli1(k);
                    l.getRreshtKapituj().add(rresht);
                }

            }
            // Appended after the inner loop, so chapters keeps book order and each book's own
            // chapter order, matching the id_pos values just assigned.
            chapters.addAll(l.getChapters());
        }


        Utils.log("adapter set..");
        // The adapter receives only the page count; it reaches chapter data through the page
        // index.
        adapter = new ChapterFragmentAdapter(getSupportFragmentManager(), chapters.size());

        // Defaults to page 0 on first launch; final so the posted runnable can capture it.
        final int lastSaved = prefs.getInt("last_pos", 0);

        adapter.setPrimaryItem(null, lastSaved, null);
        viewPager.setAdapter(adapter);
        Utils.log("************** goint to page :" + lastSaved);
        // Jumps to the saved page 100 ms after the adapter is set, without animation.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(lastSaved, false);
            }
        }, 100);

        // Clicks in the drawer list go to navEvent, which jumps by the chapter's id_pos.
        list.setAdapter(new BookChatperAdapter(this, books, navEvent));

        seekBar2.setMax(chapters.size());

        // A separate tabbed pager on the left, with its pages supplied by LeftPagerAdapter and
        // shown through the tab strip.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new LeftPagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(pager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public String getTitulli() {
        return titulli;
    }

    /**
     * Stores the current page, builds "BookName/ChapterName" from that chapter and its book, shows
     * it as the subtitle and stores it as LAST_VER_TXT. commit writes synchronously before
     * returning.
     */
    private void saveLastBook() {
        SharedPreferences.Editor ed = prefs.edit();

        ed.putInt("last_pos", viewPager.getCurrentItem());
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();
            Kapitulli k = chapters
                    .get(pos);

            String book_1_name = k.getBook().getBook_name();

            titulli = book_1_name + "/" + k.getEmri();

            getSupportActionBar().setSubtitle(titulli);

            ed.putString("LAST_VER_TXT", titulli);
        }

        Utils.log("-----------------saving------------");
        Utils.log("viewPager:" + viewPager);
        Utils.log("-----------------saved-------------");
        ed.commit();
    }

    /**
     * Closes the right-hand drawer, then jumps straight to the chosen chapter's global page
     * without animation.
     */
    private BookChatperAdapter.OnChpaterKlik navEvent = new BookChatperAdapter.OnChpaterKlik() {
        @Override
        public void onKlik(Kapitulli k) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            try {
                Utils.log("************** goint to page :" + k.getId_pos());
                viewPager.setCurrentItem(k.getId_pos(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reader_menu, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Wires the action-bar SearchView to the searchable configuration of this activity's
        // component.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button; when it does, whichever drawer is open closes,
        // checking the left one first.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_navigate:
                // The navigate item toggles the right-hand drawer, which holds the book and
                // chapter list.
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                return true;

            case R.id.action_format:
                ReaderSettingDialog dia = new ReaderSettingDialog();
                dia.show(getSupportFragmentManager(), "aa");
                return true;

            case R.id.action_about:
                AboutDialog about = new AboutDialog();
                about.show(getSupportFragmentManager(), "about");
                return true;

            case R.id.action_rate:
                // The store app's market link is tried first; if no app can open it, the same page
                // opens as a web link.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;

            case R.id.action_contact:
                // A mailto intent to the contact_email address with the about_app subject, shown
                // through a chooser.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.contact_email), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_app));
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        MainApp.getApp().getBus().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * pos is the global page index; a value outside 0 to size - 1 throws
     * IndexOutOfBoundsException.
     */
    public Kapitulli getKapitulli(int pos) {
        return chapters.get(pos);
    }
}
