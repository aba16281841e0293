/*
 * Drives the home screen while categories load. The progress view is shown when the request
 * starts; on a response it is hidden, the navigation drawer is filled, and a product-holder
 * fragment is added for the activity's selected category and subcategory.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.CategoryCallBack;
import com.fenberio.insta99.bll.model.CategoryTypeResponse;
import com.fenberio.insta99.ui.activities.HomeActivity;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;
import com.fenberio.insta99.ui.fragments.OrderProductHolderFragmentWeb;
import com.fenberio.insta99.util.managers.FragmentTransactionManager;

/*
    Acts as a category callback for the home activity
*/
public class HomeCategoryCallback implements CategoryCallBack {


    final HomeActivity activity;

    public HomeCategoryCallback(HomeActivity homeActivity){
        activity = homeActivity;
    }

    @Override
    public void onServerRequestStart(){

        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerResponseReceived(CategoryTypeResponse response){

        // The response object itself is not read; only the loading state and the stored positions
        // shape what is shown.
        activity.progressView.setVisibility(View.GONE);

        // Dynamically setup the left navigation drawer for User

        Fragment navigationFragment = FragmentTransactionManager.getFragmentThroughTag(activity, "DrawerFragment");

        // The drawer is found by the "DrawerFragment" tag; if it is missing or of another type,
        // instanceof is false and its adapter is not set.
        if(navigationFragment instanceof DrawerFragmentWeb)
            ((DrawerFragmentWeb)navigationFragment).setAdapter();

        OrderProductHolderFragmentWeb orderProductHolderFragmentWeb = new OrderProductHolderFragmentWeb();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_category_position", HomeActivity.getSelectedCategoryPosition(activity));
        bundle.putInt("selected_subcategory_position", HomeActivity.getSelectedSubcategoryPosition(activity));
        orderProductHolderFragmentWeb.setArguments(bundle);
        // The fragment is added rather than replaced, tagged with its simple class name; unlike
        // the drawer listeners, no DRAWER_SELECTION or DISPLAY_CATEGORY flags are set.
        FragmentTransactionManager.addFragmentWithTag(activity,R.id.root_content, orderProductHolderFragmentWeb, OrderProductHolderFragmentWeb.class.getSimpleName());

    }
}
