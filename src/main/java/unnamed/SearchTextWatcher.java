/*
 * Forwards each text change to whichever activity this watcher was built for, through that
 * activity's static helpers. Each constructor sets one activity field and leaves the other null,
 * and that null field picks the branch in onTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenberio.insta99.ui.activities.SearchItemActivity;
import com.fenberio.insta99.ui.activities.SetLocationActivity;

/**
 * Searches for the typed text on each change: product suggestions on the search screen, place
 * predictions on the set location screen. Only one of the two activities is set.
 */
public class SearchTextWatcher implements TextWatcher{

    final SearchItemActivity searchActivity;
    final SetLocationActivity locationActivity;

    public SearchTextWatcher(SearchItemActivity searchItemActivity){
        searchActivity = searchItemActivity;
        locationActivity = null;
    }

    public SearchTextWatcher(SetLocationActivity setLocationActivity){
        searchActivity = null;
        locationActivity = setLocationActivity;
    }

    /**
     * Left empty because TextWatcher requires the method and only onTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // A null searchActivity means the location constructor was used, so the else branch always
        // gets a non-null locationActivity.
        if(searchActivity != null){
            // setKeyword runs before loadSuggestions on every keystroke, so a new load never comes
            // before the keyword for that change.
            SearchItemActivity.setKeyword(searchActivity, charSequence.toString());
            SearchItemActivity.loadSuggestions(searchActivity);
        }
        else
            SetLocationActivity.startPlacesSearch(locationActivity, charSequence.toString());

    } // method ends

    @Override
    public void afterTextChanged(Editable s) {

    } // method ends
}
