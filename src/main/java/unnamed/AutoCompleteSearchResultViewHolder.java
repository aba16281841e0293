/*
 * Plain holder that caches a search row's text view for reuse.
 */
package unnamed;

import android.widget.TextView;

/**
 * Holds the views of one row of the product search list.
 */
public class AutoCompleteSearchResultViewHolder{

    public TextView productText;
}
