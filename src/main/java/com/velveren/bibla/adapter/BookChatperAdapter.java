/*
 * Expandable list adapter in which each group is a Libri and each child is a RreshtKapitulli row
 * holding up to five Kapitulli entries shown as buttons. Tapping a button passes its Kapitulli to
 * the OnChpaterKlik callback given to the constructor. Group views show the book's number and name
 * with an open or closed icon matching the expanded state.
 */
package com.velveren.bibla.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveren.bibla.R;
import com.velveren.bibla.model.Kapitulli;
import com.velveren.bibla.model.Libri;
import com.velveren.bibla.model.pojo.RreshtKapitulli;

import java.util.ArrayList;

public class BookChatperAdapter extends BaseExpandableListAdapter {
	public LayoutInflater inflater;
	private OnChpaterKlik event;

	/**
	 * Receives the Kapitulli behind whichever chapter button was tapped.
	 */
	public interface OnChpaterKlik {
		public void onKlik(Kapitulli s);

	}

	public Activity activity;
	private ArrayList<Libri> groups = new ArrayList<Libri>();

	public BookChatperAdapter(Activity act, ArrayList<Libri> groups,
							  OnChpaterKlik ls) {
		activity = act;
		this.event = ls;

		// The list is stored as passed, not copied.
		this.groups = groups;
		inflater = act.getLayoutInflater();
	}

	public RreshtKapitulli getChild(int groupPosition, int childPosition) {

		// childPosition counts rows of up to five chapters, not single chapters.
		return groups.get(groupPosition).getRreshtKapituj().get(childPosition);
	}

	/**
	 * Every child and group id is 0. hasStableIds returns false, so the list does not depend on
	 * them.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {

		final RreshtKapitulli rresht = getChild(groupPosition,
				childPosition);

		if (convertView == null) {
			// A view is inflated only when none is recycled. Text, visibility and listeners are
			// set again on every call, because a recycled view still holds the previous row's
			// values.
			convertView = inflater.inflate(R.layout.row_libri_details, null);
		}
		Button button_chaper_s1 = (Button) convertView
				.findViewById(R.id.button_chaper_s1);
		Button button_chaper_s2 = (Button) convertView
				.findViewById(R.id.button_chaper_s2);
		Button button_chaper_s3 = (Button) convertView
				.findViewById(R.id.button_chaper_s3);
		Button button_chaper_s4 = (Button) convertView
				.findViewById(R.id.button_chaper_s4);
		Button button_chaper_s5 = (Button) convertView
				.findViewById(R.id.button_chaper_s5);

		// Slot 1 is used without a null check, so each row must have a first chapter. Slots 2 to 5
		// are optional.
		button_chaper_s1.setText(rresht.getKapitulli1().getEmri());
		button_chaper_s1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event.onKlik(rresht.getKapitulli1());

			}
		});

		// A null chapter in slots 2 to 5 hides the button with INVISIBLE, so it keeps its space
		// and the other buttons keep their positions. A filled slot is set VISIBLE again because a
		// recycled view may have hidden it.
		if (rresht.getKapitulli2() != null) {
			button_chaper_s2.setVisibility(View.VISIBLE);
			button_chaper_s2.setText(rresht.getKapitulli2().getEmri());
			button_chaper_s2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					event.onKlik(rresht.getKapitulli2());

				}
			});
		} else
			button_chaper_s2.setVisibility(View.INVISIBLE);

		if (rresht.getKapitulli3() != null) {
			button_chaper_s3.setVisibility(View.VISIBLE);
			button_chaper_s3.setText(rresht.getKapitulli3().getEmri());
			button_chaper_s3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					event.onKlik(rresht.getKapitulli3());

				}
			});
		} else
			button_chaper_s3.setVisibility(View.INVISIBLE);

		if (rresht.getKapitulli4() != null) {
			button_chaper_s4.setVisibility(View.VISIBLE);
			button_chaper_s4.setText(rresht.getKapitulli4().getEmri());
			button_chaper_s4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					event.onKlik(rresht.getKapitulli4());

				}
			});
		} else
			button_chaper_s4.setVisibility(View.INVISIBLE);

		if (rresht.getKapitulli5() != null) {
			button_chaper_s5.setVisibility(View.VISIBLE);
			button_chaper_s5.setText(rresht.getKapitulli5().getEmri());
			button_chaper_s5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					event.onKlik(rresht.getKapitulli5());

				}
			});
		} else
			button_chaper_s5.setVisibility(View.INVISIBLE);
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getRreshtKapituj().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_libri_group, null);
		}
		Libri group = (Libri) getGroup(groupPosition);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// Shows the book id before the name, for example "5. <name>".
		title.setText(group.getBook_id() + ". " + group.getBook_name());
		ImageView ikona_anash = (ImageView) convertView
				.findViewById(R.id.ikona_anash);

		ImageView view = (ImageView) convertView.findViewById(R.id.ikona);

		// Swaps the side icon to match the expanded state on each redraw.
		if (isExpanded) {
			ikona_anash.setImageResource(R.drawable.icon_opened);
		} else {
			ikona_anash.setImageResource(R.drawable.icon_closed);
		}

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
