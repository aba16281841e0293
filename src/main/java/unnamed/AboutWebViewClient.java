/*
 * WebView client for the about screen whose only custom step hides the activity's progress view
 * after each page load.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenberio.insta99.ui.activities.AboutActivity;

/**
 * Hides the about screen's progress view once the page finishes loading.
 */
public class AboutWebViewClient extends WebViewClient{


    final AboutActivity activity;

    public AboutWebViewClient(AboutActivity aboutActivity){
        activity = aboutActivity;
    }
    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        // Reaches the view through AboutActivity's static accessor, and fires for every finished
        // page, not just the first.
        AboutActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
