package com.fenberio.insta99.bll;

import com.fenberio.insta99.bll.model.ProductListResponse;

/**
 * Interface for passing call back
 */

public interface ProductListCallBack {
	/**
	 * call to get called while the request is started
	 */
	void onServerRequestStart();

	/**
	 * When the server complete its request
	 */
	void onServerResponseReceived(ProductListResponse response);
}
