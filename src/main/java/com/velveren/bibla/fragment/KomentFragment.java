/*
 * Lists saved comments through KomentAdapter and opens the commented verse in VerseActivity when
 * an item is tapped. The progress bar stays visible until a String event starting with "comments"
 * arrives on the app bus. A "comments_0" event swaps the progress bar for a no-comments message.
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
import com.velveren.bibla.adapter.KomentAdapter;
import com.velveren.bibla.model.sugar.Koment;
import com.velveren.bibla.utils.Utils;
import com.squareup.otto.Subscribe;

public class KomentFragment extends Fragment{
	private ListView list;
	private TextView label_nodata;
	private ProgressBar progressBar;

	public static KomentFragment newInstance() {
		KomentFragment fragment = new KomentFragment();
		return fragment;
	}

	public KomentFragment() {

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
		list.setAdapter(new KomentAdapter(getActivity()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is cast to Koment, so the adapter's getItem must return Koment objects
				// for these positions.
				Koment elem = (Koment)parent.getAdapter().getItem(position);
				final Intent i = new Intent(getActivity(), VerseActivity.class);
				// getFaqe and getRreshti supply the page and row extras, the same keys
				// ChapterFragment sends when opening a verse.
				i.putExtra("id_verse", elem.getId_verse());
				i.putExtra("page", elem.getFaqe());
				i.putExtra("row", elem.getRreshti());
				getActivity().startActivity(i);
			}}
		);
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
	public void loadedKomentet(String cfare){
		Utils.log("||||||||||||||||gjeta komentet:"+cfare);
		// "comments_0" is checked first because it also starts with "comments". A "comments_12"
		// event takes the second branch and hides both the label and the progress bar, while
		// events with other names change nothing.
		if(cfare != null && cfare.equalsIgnoreCase("comments_0")){
			label_nodata.setText(getString(R.string.no_comments));
			label_nodata.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}else if(cfare != null && cfare.startsWith("comments")){
			label_nodata.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
}
