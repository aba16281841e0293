/*
 * WebView client for the FAQ screen that hides the layout returned by FAQActivity's static
 * getProgressLayout after each finished page.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenberio.insta99.ui.activities.FAQActivity;

/**
 * Hides the FAQ screen's progress view once the page finishes loading.
 */
public class FaqWebViewClient extends WebViewClient{


    final FAQActivity activity;

    public FaqWebViewClient(FAQActivity faqActivity){
        activity = faqActivity;
    }
    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        // Fires for every finished page, so later navigations also leave the layout hidden.
        FAQActivity.getProgressLayout(activity).setVisibility(View.GONE);
    }
}
