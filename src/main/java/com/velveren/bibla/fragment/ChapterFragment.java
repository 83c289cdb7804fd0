/*
 * Shows the verses of one chapter in a scroll-aware list. The chapter comes from the hosting
 * BibleReader activity by the "pos" argument, so the fragment only works inside that activity. Its
 * verses are read synchronously from DataBaseHelper during onCreateView and handed to a
 * ChapterRowAdapter. An optional header shows a cover image for the chapter's book. Scrolling up
 * hides the action bar and bottom toolbar and scrolling down shows them again, while a long press
 * opens the verse in VerseActivity, and String events on the app bus re-render the list or toggle
 * the cover while the view exists.
 */
package com.velveren.bibla.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velveren.bibla.BibleReader;
import com.velveren.bibla.MainApp;
import com.velveren.bibla.R;
import com.velveren.bibla.VerseActivity;
import com.velveren.bibla.adapter.ChapterRowAdapter;
import com.velveren.bibla.data.DataBaseHelper;
import com.velveren.bibla.model.Kapitulli;
import com.velveren.bibla.model.Versi;
import com.velveren.bibla.utils.Utils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ChapterFragment extends Fragment {
	private ObservableListView skroll;
	private ProgressBar progressBar1;
	private int pos = 0;
	private Kapitulli kapitulli = null;
	private ArrayList<Versi> verset = new ArrayList<Versi>();
	private ImageView cover;
	private Context mContext;
	/**
	 * Shared by the scroll callback and the bus handler, which re-read the "PREF" settings each
	 * time, so changes take effect without recreating the view.
	 */
	public SharedPreferences prefs;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// SharedPreferences
		prefs = getActivity().getSharedPreferences("PREF", Context.MODE_PRIVATE);
		pos = getArguments().getInt("pos");
		// getKapitulli must return a chapter for this index, because loadData reads its _id
		// straight away.
		kapitulli = ((BibleReader) getActivity()).getKapitulli(pos);
		Utils.logl();
		Utils.log("fragment - pos:" + pos);
		Utils.logl();
		mContext = getActivity();
		final View mainV = inflater.inflate(R.layout.fragment_chapter,
				container, false);
		skroll = (ObservableListView) mainV.findViewById(R.id.skroll);
		skroll.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id) {
				// list positions are shifted by the header views (the cover, when it is shown)
				try{
					// With the cover shown there is one header view, so list position 3 maps to
					// verse index 2.
					openVerse(pos-skroll.getHeaderViewsCount());
				}catch(Exception e){
					openVerse(pos);
				}
				return true;
			}
			
		});
		skroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		skroll.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

			}

			@Override
			public void onDownMotionEvent() {

			}

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {

				ActionBar ab = ((BibleReader) getActivity())
						.getSupportActionBar();
				LinearLayout ba = ((BibleReader) getActivity())
						.getBottomToolbar();
				// The bottom toolbar is toggled only when PREF_SHOW_PROGRESSBAR is on (default
				// true); the action bar is toggled either way.
				boolean showProgressBar = prefs.getBoolean("PREF_SHOW_PROGRESSBAR", true);
				
				// Only UP and DOWN change anything here; any other scroll state leaves both bars
				// as they are.
				if (scrollState == ScrollState.UP) {
					if (ab.isShowing()) {
						ab.hide();
					}
					if(showProgressBar){
							if(ba.getVisibility() == View.VISIBLE){
								ba.setVisibility(View.GONE);
							}
						}
				} else if (scrollState == ScrollState.DOWN) {
					if (!ab.isShowing()) {
						ab.show();
					}
					if(showProgressBar){
							if(ba.getVisibility() == View.GONE){
								ba.setVisibility(View.VISIBLE);
							}
						}
				}
			}

		});
		progressBar1 = (ProgressBar) mainV.findViewById(R.id.progressBar1);
		// Loads the verses on the main thread before the view is returned, so the list is already
		// filled when it first appears.
		loadData();

		// Registered for bus events so settings changes can re-render; onDestroyView unregisters
		// it.
		MainApp.getApp().getBus().register(this);

		boolean showImage = prefs.getBoolean("PREF_SHOW_IMAGE", true);

		if (showImage) {
			try {
				View headerRoot = getActivity().getLayoutInflater().inflate(
						R.layout.fragment_chapter_header, null);
				cover = (ImageView) headerRoot.findViewById(R.id.cover);
				skroll.addHeaderView(headerRoot);
				cover.setVisibility(View.VISIBLE);

				Resources resources = getActivity().getResources();
				// The drawable name is built from the book id, so book_id 5 looks up img_5.
				// getIdentifier returns 0 when no such drawable exists.
				int resourceId = resources.getIdentifier("img_"+kapitulli.getBook_id(), "drawable",
						getActivity().getPackageName());
				cover.setImageResource(resourceId);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cover != null) {
				cover.setVisibility(View.GONE);
			}
		}

		return mainV;
	}

	private void openVerse(int pos) {
		// pos is an index into verset after the header offset has been removed, and it must be
		// below the list's size.
		Versi versi = verset.get(pos);

		final Intent i = new Intent(getActivity(), VerseActivity.class);
		// VerseActivity gets the verse's database _id, the chapter's page position and the row
		// within the page. These are the same three extras the comment and bookmark lists send.
		i.putExtra("id_verse", versi.get_id());
		i.putExtra("page", kapitulli.getId_pos());
		i.putExtra("row", pos);
		getActivity().startActivity(i);
	}

	private void loadData() {

		// A fresh list replaces the old one and the same list object is stored on the chapter, so
		// both share the loaded verses.
		verset = new ArrayList<Versi>();
		DataBaseHelper helper = new DataBaseHelper(getActivity());
		verset.addAll(helper.getVerses(kapitulli.get_id()));
		kapitulli.setVerses(verset);
		// isAdded skips rendering when the fragment is no longer attached to its activity.
		if (isAdded()) {
			renderChapter();

		}

		progressBar1.setVisibility(View.GONE);

		setListBg();
	}

	private void setListBg() {
		// Styles 0 and 1 pick the first two background colors. Any other stored value falls
		// through to the third.
		int currentStyle = prefs.getInt("PREF_STYLE",0);
		if (currentStyle == 0) {
			skroll.setBackgroundColor(getResources().getColor(
					R.color.stili_1_sfond));
		} else if (currentStyle == 1) {
			skroll.setBackgroundColor(getResources().getColor(
					R.color.stili_2_sfond));
		}else{
			skroll.setBackgroundColor(getResources().getColor(
					R.color.stili_3_sfond));
		}
	}

	@Subscribe
	public void onSettingsChanged(String event) {
		Utils.log("got event:" + event);
		// Event names are compared ignoring case. Any String posted on the bus reaches this
		// method, so unrelated names match neither branch and are ignored.
		if (event.equalsIgnoreCase("rerender_chapter")) {
			if (isAdded()) {
				// Re-rendering rebuilds the adapter over the same verset without reading from the
				// database again, so style changes show while the verses stay the same.
				renderChapter();
			}
		} else if (event.equalsIgnoreCase("rerender_image") && isAdded()) {
			boolean showImage = prefs.getBoolean("PREF_SHOW_IMAGE", true);
			if (showImage) {
				// The header is added once; later events show the same cover again.
				if (cover == null) {
					View headerRoot = getActivity().getLayoutInflater().inflate(
							R.layout.fragment_chapter_header, null);
					cover = (ImageView) headerRoot.findViewById(R.id.cover);
					skroll.addHeaderView(headerRoot);
				}
				cover.setVisibility(View.VISIBLE);

				Resources resources = getActivity().getResources();
				int resourceId = resources.getIdentifier("img_"+kapitulli.getBook_id(), "drawable",
						getActivity().getPackageName());
				cover.setImageResource(resourceId);

			} else {
				if (cover != null) {
					cover.setVisibility(View.GONE);
				}
			}
		}
	}

	private void renderChapter() {
		setListBg();
		skroll.setAdapter(new ChapterRowAdapter(getActivity(), verset));

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the register in onCreateView, so a destroyed view no longer receives events that
		// touch its widgets.
		MainApp.getApp().getBus().unregister(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
	}
}
