/*
 * Click handler that reloads the FAQ screen by calling FAQActivity.reload on the held activity.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.FAQActivity;

public class FAQClickListener implements View.OnClickListener{


    final FAQActivity activity;

    public FAQClickListener(FAQActivity faqActivity){
        activity = faqActivity;
    }
    @Override
    public void onClick(View view){

        FAQActivity.reload(activity);

    }
}
