/*
 * When any group of the drawer's expandable list expands, puts the up-arrow drawable at the right
 * end of the fragment's selected item text, whichever group it was.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;

public class DrawerGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{

    final DrawerFragmentWeb fragment;


    public DrawerGroupExpandListener(DrawerFragmentWeb fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition)
    {
        DrawerFragmentWeb.getSelectedItemText(fragment).setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getResources().getDrawable(R.drawable.img_drawer_arrow_up), null);

    }

}
