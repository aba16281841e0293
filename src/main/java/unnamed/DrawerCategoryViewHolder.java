/*
 * Plain holder of the drawer list's row text views, used for both category rows and subcategory
 * rows.
 */
package unnamed;

import android.widget.TextView;

/**
 * Holds the views of one drawer row: groupText on category rows, childText on subcategory rows.
 */
public class DrawerCategoryViewHolder{

    public TextView groupText;
    public TextView childText;
}
