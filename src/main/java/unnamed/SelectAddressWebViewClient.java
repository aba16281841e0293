/*
 * Ties a WebView's page-finished event to SelectAddressActivity, whose static getLoadingView
 * supplies the view to hide.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenberio.insta99.ui.activities.SelectAddressActivity;

/**
 * Hides the address list's loading view once the page finishes loading.
 */
public class SelectAddressWebViewClient extends WebViewClient{


    final SelectAddressActivity activity;

    public SelectAddressWebViewClient(SelectAddressActivity selectAddressActivity){
        activity = selectAddressActivity;
    }
    @Override
    public void onPageFinished(WebView view, String url){
        // The base handling runs first. The loading view is then hidden on every finished page,
        // later navigations included.
        super.onPageFinished(view, url);
        SelectAddressActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
}
