/*
 * When any group of the drawer's expandable list collapses, puts the down-arrow drawable at the
 * right end of the fragment's selected item text; groupPosition is ignored.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;

public class DrawerGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener
{

    final DrawerFragmentWeb fragment;


    public DrawerGroupCollapseListener(DrawerFragmentWeb fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition)
    {
        DrawerFragmentWeb.getSelectedItemText(fragment).setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getResources().getDrawable(R.drawable.img_drawer_arrow_down), null);

    }
}
