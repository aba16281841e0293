package com.fenberio.insta99.bll;

import android.content.Context;

/**
 * Interface to class to get the store by category
 */

public interface StoreByCategory {
	void getStoreList(Context context, String categoryID, String subCategoryID, String offSet, StoreByCategoryCallBack callBack);
}
