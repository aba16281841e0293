/*
 * Handles a tap on a top-level category in the navigation drawer. The tapped view is first handed
 * to the drawer fragment as the selected item text, then CategoryImpl is asked whether the
 * category has subcategories. If it has, the click is left to the list's default handling;
 * otherwise the positions are stored with child 0, the drawer closes and the root content is
 * replaced by a product-holder fragment for that category.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.ui.activities.HomeActivity;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;
import com.fenberio.insta99.ui.fragments.OrderProductHolderFragmentWeb;
import com.fenberio.insta99.util.managers.FragmentTransactionManager;

public class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener{


    final DrawerFragmentWeb fragment;

    public DrawerGroupClickListener(DrawerFragmentWeb drawerFragmentWeb){
        fragment = drawerFragmentWeb;
    }

    /**
     * The group row view must be a TextView; the cast inside fails for any other view.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View groupView, int groupPosition, long parentID) {

        // Set the header if any for this drawer
        DrawerFragmentWeb.setSelectedItemText(fragment,((TextView) groupView));


        // Check if the group has children or not

        if(CategoryImpl.getInstance().isSubCategoryAvailable( groupPosition )){
            // Returning false lets the ExpandableListView expand or collapse the group itself.
            return  false;
        }
        else{

            // Set the pending drawer selection details
            DrawerFragmentWeb.setGroupPosition(fragment,groupPosition);
            // Child position 0 is stored because a group without subcategories has no child row to
            // select.
            DrawerFragmentWeb.setChildPosition(fragment,0);



            // dismiss the drawer layout
            ((HomeActivity)fragment.getActivity()).closeDrawer();

           // Replace the fragment
            OrderProductHolderFragmentWeb newFragment = new OrderProductHolderFragmentWeb();
            Bundle bundle = new Bundle();
            bundle.putInt("selected_category_position", DrawerFragmentWeb.getGroupPosition(fragment));
            bundle.putInt("selected_subcategory_position", DrawerFragmentWeb.getChildPosition(fragment));
            bundle.putBoolean("DISPLAY_CATEGORY", false);
            bundle.putBoolean("DRAWER_SELECTION", true);

            newFragment.setArguments(bundle);
            FragmentTransactionManager.replaceFragmentWithTag(fragment.getActivity(),R.id.root_content, newFragment, OrderProductHolderFragmentWeb.class.getSimpleName());

            // Returning true consumes the click, so the list does not try to expand the group.
            return  true;

        } // if-else ends

    } // method ends
}
