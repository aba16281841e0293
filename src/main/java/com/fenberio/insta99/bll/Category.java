/*
 * Declares lookups into the category list by category index and subcategory index, the
 * asynchronous load that fills that list, and the cart and user data from the same response.
 */
package com.fenberio.insta99.bll;

import android.content.Context;

import com.fenberio.insta99.bll.model.CategoryTypeResponse;

public interface Category {
	public String pageTitle(int index, int subCategory);
	public String getID(int index, int subCategory);
	public String getAvailabilityStatus(int index, int subCategory);
	public String getTitle(int index, int subCategory);
	public String getDescription(int index, int subCategory);
	public boolean isImageAvailable(int index, int subCategory);
	public String getBackgroundImage(Context context, int index, int subCategory);
	public String getBaseURL(int index, int subCategory);
	public String getAutoSuggestValue(int index, int subCategory);
	public int getFieldIndex(int index, int subCategory, String id);
	public boolean isSubCategoryAvailable(int index);
	public String getThumbnail(Context context, int index, int subCategory);
	public CategoryTypeResponse.Categories getCategory(int index);
	public CategoryTypeResponse.SubCategories getSubCategory(int index, int subCategory);
	public CategoryTypeResponse.SubCategories[] getSubCategoryList(int index);
	/**
	 * The result comes back through the listener, not as a return value.
	 */
	public void getCategoryList(Context context, CategoryCallBack listener);
	/**
	 * Gives the pager page count for the category at index.
	 */
	public int totalPagesToBeCreated(int index);
	
	/**
	 * CategoryImpl answers -1 for an id that isn't found, in both index lookups.
	 */
	public int getCategoryIndex(String id);
	public int getSubCategoryIndex(int index, String id);
	public String getCartCount();
	public String getUserStatus();

}
