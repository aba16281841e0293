/*
 * Loads a store's product list from the server and keeps the parsed reply for later reads.
 * getProductByStoreList either starts a GET built from the category, subcategory and store ids or,
 * once a reply is held, hands that back at once. The network task reports start and finish through
 * the AsyncOperationListener methods, which forward to the callback saved on the last call.
 * getStoreItem and getListItemCount read the held reply, so they work only after a reply has
 * arrived.
 */
package com.fenberio.insta99.bll;

import android.content.Context;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.ProductListResponse;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * Implementation class to get the product list of a store
 */

public class ProductListImpl implements ProductList, AsyncOperationListener {
	private Context context;
	/**
	 * Replaced on every getProductByStoreList call; a reply arriving later goes to whichever
	 * callback was saved last.
	 */
	ProductListCallBack callback;
	/**
	 * Set by handleResponse to any parsed reply, whatever its status; while it is non-null, no new
	 * request is made.
	 */
	private ProductListResponse response = null;

	@Override
	public void getProductByStoreList(Context context, String categoryID, String subCategoryID, String storeID, ProductListCallBack callBack) {
		this.context = context;
		this.callback = callBack;
		// Once a reply is held, later calls get it synchronously whatever ids they pass.
		if(response == null) {
			searchProductByStoreID(categoryID, subCategoryID, storeID);
		} else {
			callBack.onServerResponseReceived(response);
		}
	}

	@Override
	public ProductListResponse.Stores getStoreItem(int index) {
		 // Throws if no reply is held yet or the index is outside the stores array.
		 return response.getObject().getStores()[index];
	}

	@Override
	public int getListItemCount() {
		 // The count arrives as text and is parsed here; a non-numeric value throws
		 // NumberFormatException.
		 return Integer.valueOf(response.getObject().getCount());
	}

	@Override
	public ProductListResponse.Mapping[] getStoreProductPriceMapping() {
		// Always an empty array; the held reply is not read.
		ProductListResponse.Mapping[] mappings = new ProductListResponse.Mapping[0];
		return  mappings;
	}

	/***
	 * To search the products of a store
	 *@param category category id
	 * @param subCategory subCategory id
	 * @param storeID store id
	 *
	 */
	private void searchProductByStoreID(String category, String subCategory, String storeID) {
		try {
			// Tag 113 is matched in onAsyncOperationComplete to route the reply to handleResponse.
			new NetworkTaskUtility(context,
					getSearchProductsAPIRequest(category, subCategory, storeID), null,
					"GET", this, 113)
					.execute();
		} catch (UnsupportedEncodingException e) {
			ToastManager.raiseDebugToastLong(context,e.toString());
		}

	}

	/***
	 * To build the product list request url
	 * @param category category id
	 * @param subCategory subCategory id
	 * @param storeID store id
	 * @return HTTP request url
	 *
	 */
	private String getSearchProductsAPIRequest(String category,
											   String subCategory, String storeID) throws UnsupportedEncodingException {

		List<NameValuePair> params = new ArrayList<>();
		// Ids that Util.hasValue rejects become empty strings so every key is still sent, e.g. a
		// missing subcategory gives subCategoryId= in the query.
		category = !Util.hasValue(category)?"":category;
		params.add(new BasicNameValuePair(
				"categoryId", URLEncoder.encode(
				category, "UTF-8")));
				subCategory = !Util.hasValue(subCategory)?"":subCategory;
		params.add(new BasicNameValuePair(
				"subCategoryId",URLEncoder.encode(
				subCategory, "UTF-8")));
		storeID = !Util.hasValue(storeID)?"":storeID;
		params.add(new BasicNameValuePair(
				"storeId", URLEncoder.encode(
				storeID, "UTF-8")));
		// Appended to the base address from AppAPIConstants as
		// ?categoryId=…&subCategoryId=…&storeId=….
		return AppAPIConstants.getGetProductsByCategory() + "?"
				+ URLEncodedUtils.format(params, "UTF-8");
	}

	/**
	 * To Handle the search product response
	 * @param jsonResponse server response
	 */
	private void handleResponse(String jsonResponse) {
		try {
			Gson gson = new Gson();
			response = gson.fromJson(jsonResponse, ProductListResponse.class);
			// A status other than "1" is shown to the user as the server's message.
			if (response != null && response.getStatus().equals("1")) {

			} else {
				ToastManager.raiseToastSmall(context,response.getMessage());
			}
		}
		catch(Exception ex){
			ToastManager.raiseToastSmall(context,context.getString(R.string.App_Message_UnableToGetInfo));
		} finally {
			// The callback fires on success, on a failure status and on parse errors alike, so the
			// caller must cope with an unusable or null reply.
			callback.onServerResponseReceived(response);
		}
	}

	@Override
	public void onAsyncOperationStart() {
		// Forwarded to the callback saved by the last getProductByStoreList call.
		callback.onServerRequestStart();
	}

	@Override
	public void onAsyncOperationComplete(int tag, String jsonResponse) {
		// Other tags are ignored.
		switch (tag) {
			case 113:
				handleResponse(jsonResponse);
				break;
		}
	}
}
