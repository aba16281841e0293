/*
 * Backs an auto-complete dropdown with AutoCompletePlaceData items, showing each place's
 * description in a recycled row; callers replace the data with updateAdapter or empty it with
 * clearAdapter, and both refresh the attached view.
 */
package com.fenberio.insta99.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.AutoCompletePlaceData;

import java.util.ArrayList;

import unnamed.AutoCompleteListViewHolder;

public class AutoCompleteListAdapter extends BaseAdapter {

	ArrayList<AutoCompletePlaceData> places = new ArrayList<AutoCompletePlaceData>();
	Activity activity;

	/**
	 * Holds the holder of the row currently being bound; setPlaceText reads it, so getView must
	 * assign it first.
	 */
	private AutoCompleteListViewHolder holder;

	public AutoCompleteListAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = new AutoCompleteListViewHolder();

		// A row is inflated and tagged with its holder only when no recycled view is offered;
		// otherwise the tagged holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_auto_complete_list, parent, false);
			holder.placeText = (TextView) convertView
					.findViewById(R.id.placeText);
			convertView.setTag(holder);
		} else {
			holder = (AutoCompleteListViewHolder) convertView.getTag();
		}

		setPlaceText(position);

		return convertView;
	}

	private void setPlaceText(int position) {
		holder.placeText.setText(places.get(position).getPlaceDescription());
	}

	/**
	 * Keeps the caller's list by reference, so a later clearAdapter empties that same list.
	 */
	public void updateAdapter(ArrayList<AutoCompletePlaceData> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		this.places.clear();
		notifyDataSetChanged();
	}

}
