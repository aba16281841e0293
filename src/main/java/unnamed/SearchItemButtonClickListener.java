/*
 * Click handler for the search screen's button; it starts voice search by calling
 * SearchItemActivity.launchVoiceSearch on the held activity.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.SearchItemActivity;

public class SearchItemButtonClickListener implements View.OnClickListener{


    final SearchItemActivity activity;

    public SearchItemButtonClickListener(SearchItemActivity searchItemActivity){
        activity = searchItemActivity;
    }

    @Override
    public void onClick(View searchButton){

        SearchItemActivity.launchVoiceSearch(activity);
    }
}
