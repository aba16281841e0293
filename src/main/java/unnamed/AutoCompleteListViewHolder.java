/*
 * Plain holder that caches a prediction row's text view for reuse.
 */
package unnamed;

import android.widget.TextView;

/**
 * Holds the views of one row of the place prediction list.
 */
public class AutoCompleteListViewHolder{

    public TextView placeText;
}
