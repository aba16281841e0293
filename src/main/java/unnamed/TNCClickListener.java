/*
 * Click handler that reloads the TNCActivity content through TNCActivity.reloadContent on the held
 * activity.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.TNCActivity;

public class TNCClickListener implements View.OnClickListener{


    final TNCActivity activity;

    public TNCClickListener(TNCActivity tNCActivity){
        activity = tNCActivity;
    }
    @Override
    public void onClick(View view){

        TNCActivity.reloadContent(activity);

    }
}
