/*
 * Click handler that calls SelectAddressActivity.reloadLayout for the held activity, ignoring
 * which view was clicked.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.SelectAddressActivity;

public class SelectAddressClickListener implements View.OnClickListener{


    final SelectAddressActivity activity;

    public SelectAddressClickListener(SelectAddressActivity selectAddressActivity){
        activity = selectAddressActivity;
    }
    @Override
    public void onClick(View view){

        SelectAddressActivity.reloadLayout(activity);

    }
}
