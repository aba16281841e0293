package com.fenberio.insta99.bll;

import android.content.Context;

/**
 * Interface to class to get the product detail
 */

public interface OrderDetail {
	/**
	 * The result arrives through callBack, not as a return value.
	 */
	void getProductDetail(Context context, String categoryID, String subCategoryID, String storeID, OrderDetailCallBack callBack);
	
}
