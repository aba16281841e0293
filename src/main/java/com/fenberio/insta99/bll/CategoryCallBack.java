/*
 * Hears when a category request starts and receives its parsed, possibly null, result.
 */
package com.fenberio.insta99.bll;

import com.fenberio.insta99.bll.model.CategoryTypeResponse;

public interface CategoryCallBack {	
	public void onServerRequestStart();
	public void onServerResponseReceived(CategoryTypeResponse categoryTypeResponse);
}
