/*
 * Supplies one page per subcategory of the category at categoryIndex, with page counts and titles
 * read from the CategoryImpl singleton. Returning POSITION_NONE together with an offset item id
 * lets the pager drop and rebuild every page after notifyChangeInPosition and a data-set change.
 */
package com.fenberio.insta99.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.ui.fragments.OrderProductFragmentWeb;

public class OrderProductPagerAdapterWeb extends FragmentPagerAdapter {

	private boolean displayCategory;
	private long itemIdOffset = 0L;

	int categoryIndex = 0, subCategoryIndex;
	String storeId = "";

	public OrderProductPagerAdapterWeb(FragmentManager fm, int index,
			int subCategoryIndex, String storeId, boolean displayCategory) {
		super(fm);

		categoryIndex = index;
		this.subCategoryIndex = subCategoryIndex;
		this.storeId = storeId;
		this.displayCategory = displayCategory;
	}

	@Override
	public Fragment getItem(int position) {
		return OrderProductFragmentWeb.newInstance(categoryIndex,
				position, storeId, position, displayCategory);
	}

	@Override
	public int getCount() {
		// A category without subcategories still gets one page.
		return CategoryImpl.getInstance().totalPagesToBeCreated(categoryIndex);
	}

	/**
	 * Each page is titled with its own subcategory.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return CategoryImpl.getInstance().getTitle(categoryIndex,
				position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		return (itemIdOffset + position);
	}
	
	/**
	 * With 3 pages and n = 1, the offset grows from 0 to 4, so the new ids are 4, 5 and 6 and none
	 * of them matches an old fragment's id.
	 */
	public void notifyChangeInPosition(int n) {
        // shift the ID returned by getItemId outside the range of all previous fragments
        itemIdOffset += getCount() + n;
   }

}
