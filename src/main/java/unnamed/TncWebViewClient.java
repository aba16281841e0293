/*
 * Hooks TNCActivity's WebView to its loading container, which it reaches through the static
 * getLoadingContainer.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenberio.insta99.ui.activities.TNCActivity;

/**
 * Hides the terms screen's loading container once the page finishes loading.
 */
public class TncWebViewClient extends WebViewClient{


    final TNCActivity activity;

    public TncWebViewClient(TNCActivity tNCActivity){
        activity = tNCActivity;
    }
    @Override
    public void onPageFinished(WebView view, String url){
        // The base handling runs first. The container is then hidden on every finished page, not
        // only the first one.
        super.onPageFinished(view, url);
        TNCActivity.getLoadingContainer(activity).setVisibility(View.GONE);
    }
}
