/*
 * Lists saved bookmarks through PreferuaratAdapter and opens the bookmarked verse in VerseActivity
 * when an item is tapped. The progress bar stays visible until a String event starting with
 * "bookmark" arrives on the app bus. A "bookmark_0" event replaces the progress bar with a
 * no-bookmarks message.
 */
package com.velveren.bibla.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velveren.bibla.MainApp;
import com.velveren.bibla.R;
import com.velveren.bibla.VerseActivity;
import com.velveren.bibla.adapter.PreferuaratAdapter;
import com.velveren.bibla.model.sugar.Bookmark;
import com.velveren.bibla.utils.Utils;
import com.squareup.otto.Subscribe;

public class PreferuaratFragment extends Fragment {
	private ListView list;
	private TextView label_nodata;
	private ProgressBar progressBar;

	public static PreferuaratFragment newInstance() {
		PreferuaratFragment fragment = new PreferuaratFragment();
		return fragment;
	}

	public PreferuaratFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container,
				false);
		
		label_nodata = (TextView) rootView.findViewById(R.id.label_nodata);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		list = (ListView) rootView.findViewById(R.id.list);
		progressBar.setVisibility(View.VISIBLE);
		MainApp.getApp().getBus().register(this);
		list.setAdapter(new PreferuaratAdapter(getActivity()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is cast to Bookmark, so the adapter's getItem must return Bookmark
				// objects for these positions.
				Bookmark elem = (Bookmark)parent.getAdapter().getItem(position);
				final Intent i = new Intent(getActivity(), VerseActivity.class);
				// The verse id, getFaqe and getRreshti fill the id_verse, page and row extras, the
				// same keys ChapterFragment and the comment list send.
				i.putExtra("id_verse", elem.getId_verse());
				i.putExtra("page", elem.getFaqe());
				i.putExtra("row", elem.getRreshti());
				getActivity().startActivity(i);
			}});
		return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// When the view goes away, both the adapter and the fragment are unregistered from the
		// bus.
		MainApp.getApp().getBus().unregister(list.getAdapter());
		MainApp.getApp().getBus().unregister(this);
	}
	@Subscribe
	public void loadedBookmarks(String cfare){
		Utils.log("||||||||||||||||gjeta bookmarks:"+cfare);
		// "bookmark_0" is tested before the prefix check because it also starts with "bookmark". A
		// "bookmark_4" event hides both the label and the progress bar, while a null event or one
		// with another name changes nothing.
		if(cfare != null && cfare.equalsIgnoreCase("bookmark_0")){
			label_nodata.setText(getString(R.string.no_prefs));
			label_nodata.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}else if(cfare != null && cfare.startsWith("bookmark")){
			label_nodata.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
}
