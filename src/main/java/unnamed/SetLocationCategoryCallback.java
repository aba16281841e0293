/*
 * Category callback for the set location screen. It does nothing when a request starts; on a
 * response it shows a debug toast and logs the response, with no other effect on the screen.
 */
package unnamed;

import com.fenberio.insta99.bll.CategoryCallBack;
import com.fenberio.insta99.bll.model.CategoryTypeResponse;
import com.fenberio.insta99.ui.activities.SetLocationActivity;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.ToastManager;

/**
 *  Handles the product category response for the set location screen
 */

public class SetLocationCategoryCallback implements CategoryCallBack{


    final SetLocationActivity activity;

    public SetLocationCategoryCallback(SetLocationActivity setLocationActivity){
        activity = setLocationActivity;
    }
    /**
     * Left empty, so no progress is shown while this request runs.
     */
    @Override
    public void onServerRequestStart(){


    }

    @Override
    public void onServerResponseReceived(CategoryTypeResponse response){

        ToastManager.raiseDebugToastSmall(activity,"product Category Response");

        LogManager.e("product Category Response"+response);


    }
}
