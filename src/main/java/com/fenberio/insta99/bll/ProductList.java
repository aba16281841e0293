package com.fenberio.insta99.bll;

import android.content.Context;

import com.fenberio.insta99.bll.model.ProductListResponse;

/**
 * Interface to class to get the product list of a store
 */

public interface ProductList {
	void getProductByStoreList(Context context, String categoryID, String subCategoryID, String storeID, ProductListCallBack callBack);
	/**
	 * Reads from the last loaded response; call only after onServerResponseReceived has run.
	 */
	ProductListResponse.Stores getStoreItem(int index);
	int getListItemCount();
	ProductListResponse.Mapping[] getStoreProductPriceMapping();
}
