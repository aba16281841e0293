/*
 * Calls AboutActivity's static reloadContent with the activity given at construction, so the
 * listener always has a screen to reload.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.AboutActivity;

public class RetryClickListener implements View.OnClickListener{


    final AboutActivity activity;

    public RetryClickListener(AboutActivity aboutActivity){
        activity = aboutActivity;
    }
    @Override
    public void onClick(View view){

        // Any click on the attached view reloads the about screen.
        AboutActivity.reloadContent(activity);

    }
}
