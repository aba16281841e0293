package com.fenberio.insta99.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenberio.insta99.bll.model.ProductAutoSuggestResponse;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.LogManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.SuggestionFilter;

/**
 * Suggestions come from the last parsed response. Until one arrives, response is null and getCount
 * answers 0.
 */
public class ProductNameSuggestAdapter extends ArrayAdapter<String> implements	Filterable {

	private ProductAutoSuggestResponse response;
	private String categoryId;

	// Accessor used by the filter
	public static ProductAutoSuggestResponse accessFetchSuggestions(ProductNameSuggestAdapter adapter, String input) {
		return adapter.fetchSuggestions(input);
	}

	public ProductNameSuggestAdapter(Context context, String id,
			int textViewResourceId) {
		super(context, textViewResourceId);
		categoryId = id;
	}

	/*
	 * Returns the number of results received in the last autocomplete query
	 */
	@Override
	public int getCount() {		
		// 0 until a parsed response with an object array is held.
		return response != null && response.getObject() != null ? response.getObject().length : 0;
	}

	/*
	 * Returns an item from the last autocomplete query
	 */
	@Override
	public String getItem(int position) {
		return response.getObject()[position].getProduct_name();
	}

	/*
	 * Returns the entire result list from the last autocomplete query
	 */
	public ProductAutoSuggestResponse getResultList() {
		return response;
	}

	@Override
	public Filter getFilter() {
		return new SuggestionFilter(this);
	}

	/*
	 * Fetches the product name suggestions matching the given input
	 */
	private ProductAutoSuggestResponse fetchSuggestions(String input) {

		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {
			StringBuilder sb = new StringBuilder(
					AppAPIConstants.getProductSuggestions() + "?categoryId="
							+ categoryId);
			// The query is sent as UTF-8. categoryId is appended as given, without encoding.
			sb.append("&query=" + URLEncoder.encode(input, "utf8"));

			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			// Reads in 1024-character chunks until the stream reports end (-1).
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			LogManager
					.e("Error processing Places API URL", e.toString());
			return response;
		} catch (IOException e) {
			LogManager
					.e("Error connecting to Places API", e.toString());
			return response;
		} finally {
			// Runs on both success and failure paths.
			if (conn != null) {
				conn.disconnect();
			}
		}

		try {
			Gson gson = new Gson();
			// An empty body makes Gson return null, which clears response.
			response = gson.fromJson(jsonResults.toString(),
					ProductAutoSuggestResponse.class);

		} catch (Exception e) {
			LogManager.e("Cannot process JSON results", e.toString());
		}

		return response;
	}
}
