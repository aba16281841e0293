/*
 * Handles a tap on a subcategory row in the navigation drawer: it records the group and child
 * positions on the drawer fragment, closes the drawer and replaces the root content with a new
 * product-holder fragment opened at that category and subcategory.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.activities.HomeActivity;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;
import com.fenberio.insta99.ui.fragments.OrderProductHolderFragmentWeb;
import com.fenberio.insta99.util.managers.FragmentTransactionManager;

public class DrawerChildClickListener implements ExpandableListView.OnChildClickListener{


    final DrawerFragmentWeb fragment;

    public DrawerChildClickListener(DrawerFragmentWeb drawerFragmentWeb){
        fragment = drawerFragmentWeb;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

        // Set the pending drawer selection details
        DrawerFragmentWeb.setGroupPosition(fragment, groupPosition);
        // The hosting activity must be a HomeActivity, or the cast on the next call throws
        // ClassCastException.
        DrawerFragmentWeb.setChildPosition(fragment, childPosition);

        // Collapse the panel
        ((HomeActivity)fragment.getActivity()).closeDrawer();



        OrderProductHolderFragmentWeb newFragment = new OrderProductHolderFragmentWeb();
        Bundle bundle = new Bundle();
        // The positions are read back from the fragment right after being set, so the arguments
        // match what was stored.
        bundle.putInt("selected_category_position", DrawerFragmentWeb.getGroupPosition(fragment));
        bundle.putInt("selected_subcategory_position", DrawerFragmentWeb.getChildPosition(fragment));
        // The group click listener sets the same two flags for groups that have no children.
        bundle.putBoolean("DRAWER_SELECTION", true);
        bundle.putBoolean("DISPLAY_CATEGORY", false);
        newFragment.setArguments(bundle);
        FragmentTransactionManager.replaceFragmentWithTag(fragment.getActivity(), R.id.root_content, newFragment, OrderProductHolderFragmentWeb.class.getSimpleName());

        // Returning true reports the child click as handled.
        return  true;
    }
}
