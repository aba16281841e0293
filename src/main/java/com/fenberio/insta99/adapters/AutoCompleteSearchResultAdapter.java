/*
 * Backs a search suggestion dropdown with product entries, writing each product's name into the
 * same row layout and text view id that the place list uses; updateAdapter swaps the list and
 * clearAdapter empties it, each notifying the view.
 */
package com.fenberio.insta99.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.SearchSuggestionsResponse;

import java.util.ArrayList;

import unnamed.AutoCompleteSearchResultViewHolder;

public class AutoCompleteSearchResultAdapter extends BaseAdapter {
	ArrayList<SearchSuggestionsResponse.Products> products = new ArrayList<SearchSuggestionsResponse.Products>();
	Activity activity;
	/**
	 * Set by getView for the row being bound and read by setProductText, so the two calls must
	 * stay in that order.
	 */
	private AutoCompleteSearchResultViewHolder holder;

	public AutoCompleteSearchResultAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = new AutoCompleteSearchResultViewHolder();

		// Only fresh rows are inflated and tagged with their holder; recycled rows hand back the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_auto_complete_list, parent, false);
			holder.productText = (TextView) convertView
					.findViewById(R.id.placeText);
			convertView.setTag(holder);
		} else {
			holder = (AutoCompleteSearchResultViewHolder) convertView.getTag();
		}

		setProductText(position);

		return convertView;
	}

	private void setProductText(int position) {
		holder.productText.setText(products.get(position).getName());
	}

	/**
	 * Holds the passed list itself rather than a copy, so clearAdapter later clears the caller's
	 * list too.
	 */
	public void updateAdapter(ArrayList<SearchSuggestionsResponse.Products> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		this.products.clear();
		notifyDataSetChanged();
	}
}
