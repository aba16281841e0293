/*
 * Reacts to the category request made for the holder fragment. On the first response, it builds
 * the pager adapter from the fragment's category, subcategory, store id and display flag. It
 * attaches that adapter to the view pager, selects the starting page and sets the offscreen limit.
 * Later responses only refresh the existing adapter. onServerRequestStart does nothing.
 */
package unnamed;

import com.fenberio.insta99.adapters.OrderProductPagerAdapterWeb;
import com.fenberio.insta99.bll.CategoryCallBack;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.bll.model.CategoryTypeResponse;
import com.fenberio.insta99.ui.fragments.OrderProductHolderFragmentWeb;

public class OrderProductHolderCallback implements CategoryCallBack
{

    final OrderProductHolderFragmentWeb holderFragment;


    public OrderProductHolderCallback(OrderProductHolderFragmentWeb orderProductHolderFragment)
    {
        this.holderFragment = orderProductHolderFragment;
    }

    @Override
    public void onServerRequestStart()
    {
    }

    @Override
    public void onServerResponseReceived(CategoryTypeResponse response)
    {
        if (OrderProductHolderFragmentWeb.getPagerAdapter(holderFragment) == null)
        {

            OrderProductHolderFragmentWeb.setPagerAdapter(holderFragment, new OrderProductPagerAdapterWeb(holderFragment.getChildFragmentManager(), OrderProductHolderFragmentWeb.getCategoryPosition(holderFragment), OrderProductHolderFragmentWeb.getSubcategoryPosition(holderFragment), OrderProductHolderFragmentWeb.getStoreId(holderFragment), OrderProductHolderFragmentWeb.isDisplayCategory(holderFragment)));



            OrderProductHolderFragmentWeb.getViewPager(holderFragment).setAdapter(OrderProductHolderFragmentWeb.getPagerAdapter(holderFragment));




            // The starting page is the subcategory position when the selected category has
            // subcategories, and otherwise the category position itself.
            if (CategoryImpl.getInstance().isSubCategoryAvailable(OrderProductHolderFragmentWeb.getCategoryPosition(holderFragment)))
            {
                OrderProductHolderFragmentWeb.getViewPager(holderFragment).setCurrentItem(OrderProductHolderFragmentWeb.getSubcategoryPosition(holderFragment));
            }
            else
            {
                OrderProductHolderFragmentWeb.getViewPager(holderFragment).setCurrentItem(OrderProductHolderFragmentWeb.getCategoryPosition(holderFragment));
            }


            // The limit equals the number of categories in the response; ViewPager keeps that many
            // pages on each side of the current one, so with 5 categories all pages stay alive
            // once created.
            OrderProductHolderFragmentWeb.getViewPager(holderFragment).setOffscreenPageLimit(response.getObject().getCategories().length);
        }
        else
        {
            // The existing adapter is reused; these two calls ask it to refresh rather than
            // building a new one.
            OrderProductHolderFragmentWeb.getPagerAdapter(holderFragment).notifyChangeInPosition(0);
            OrderProductHolderFragmentWeb.getPagerAdapter(holderFragment).notifyDataSetChanged();
        }
    }
}
