package com.fenberio.insta99.bll;

import android.content.Context;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.StoresByCategoryResponse;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.qb.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * Implementation class to get the stores by category
 */

public class StoreByCategoryImpl implements StoreByCategory, AsyncOperationListener {
	private Context context;
	StoreByCategoryCallBack callback;
	/**
	 * A successful reply, kept with the category, subcategory and offset it was asked for and
	 * reused without a request by a later call for the same ones.
	 */
	private StoresByCategoryResponse response = null;
	private String responseQuery = null;

	@Override
	public void getStoreList(Context context, String categoryID, String subCategoryID, String offSet, StoreByCategoryCallBack callBack) {
		this.context = context;
		this.callback = callBack;
		// A cached response is returned only for the category, subcategory and offset it was
		// asked for; another offset or category goes to the server.
		String query = categoryID + "/" + subCategoryID + "/" + offSet;
		if(response == null || !query.equals(responseQuery)) {
			response = null;
			responseQuery = query;
			searchAllStores(context, categoryID, subCategoryID, offSet);
		} else {
			callBack.onServerResponseReceived(response);
		}
	}

	/***
	 * To search all stores
	 *@param context activity context
	 * @param category category id
	 * @param subCategory subCategory id
	 * @param offset offset to find the stores
	 *
	 */
	private void searchAllStores(Context context, String category, String subCategory, String offset) {
		try {
			// Tag 113 must match the case in onAsyncOperationComplete, or the response is never
			// handled.
			new NetworkTaskUtility(context,
					getSearchStoresAPIRequest(context, category, subCategory, offset), null,
					"GET", this, 113)
					.execute();
		} catch (UnsupportedEncodingException e) {
			// On this path only a debug toast is raised; the callback never receives a response.
			ToastManager.raiseDebugToastLong(context,e.toString());
		}
	}

	/***
	 * To build the store list request url by lat long
	 * @param context activity context
	 * @param category category id
	 * @param subCategory subCategory id
	 * @param offset offset to find the stores
	 * @return HTTP request url
	 *
	 */
	private String getSearchStoresAPIRequest(Context context,String category,
											 String subCategory, String offset) throws UnsupportedEncodingException {

		List<NameValuePair> params = new ArrayList<>();

		// If reading or encoding the latitude throws, "lat" is left out and the request still goes
		// out; longitude below works the same way.
		try {
		params.add(new BasicNameValuePair(
				"lat",
				URLEncoder.encode(SharedPrefsManager.getStringPref(context, "Shared_Pref_Login",
						"Key_Location_Latitude"), "UTF-8")));}
		catch (Exception e){
			ToastManager.raiseDebugToastLong(context,"KeyKey_Location_Latitudenot found");
		}
		try {
			params.add(new BasicNameValuePair(
					"lon", URLEncoder.encode(SharedPrefsManager.getStringPref(context,
					"Shared_Pref_Login",
					"Key_Location_Longitude"),"UTF-8")));}
		catch (Exception e){
			ToastManager.raiseDebugToastLong(context,"KeyKey_Location_Longitudenot found");
		}
		// These three values are not checked; a null one makes URLEncoder.encode throw
		// NullPointerException, which leaves getStoreList uncaught.
		params.add(new BasicNameValuePair(
				"categoryId", URLEncoder.encode(
				category, "UTF-8")));
		params.add(new BasicNameValuePair(
				"subCategoryId",URLEncoder.encode(
				subCategory, "UTF-8")));
		params.add(new BasicNameValuePair(
				"offset",URLEncoder.encode(
				offset, "UTF-8")));
		return AppAPIConstants.getGetStoresByCategory() + "?"
				+ URLEncodedUtils.format(params, "UTF-8");
	}

	/**
	 * To Handle the search store response
	 * @param jsonResponse server response
	 */
	private void handleResponse(String jsonResponse) {
		StoresByCategoryResponse reply = null;
		try {
			// This class parses with com.qb.gson, while ProductListImpl uses com.google.gson.
			Gson gson = new Gson();
			reply = gson.fromJson(jsonResponse, StoresByCategoryResponse.class);
			if (reply != null && reply.getStatus().equals("1")) {
				// Only a successful reply is kept for later calls.
				response = reply;
			} else {
				ToastManager.raiseToastSmall(context,reply.getMessage());
			}
		}
		catch(Exception ex){
			ToastManager.raiseToastSmall(context,context.getString(R.string.App_Message_UnableToGetInfo));
		} finally {
			// Runs on success, on error and on a parse failure, so the callback may get null or an
			// error response and must check it.
			callback.onServerResponseReceived(reply);
		}
	}

	@Override
	public void onAsyncOperationStart() {
		// callback is set by getStoreList before the request starts.
		callback.onServerRequestStart();
	}

	@Override
	public void onAsyncOperationComplete(int tag, String jsonResponse) {
		switch (tag) {
			case 113:
				handleResponse(jsonResponse);
				break;
		}
	}
}
