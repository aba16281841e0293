/*
 * Controls page loading in the order detail web view. The progress view is hidden when a page
 * finishes, and link navigation is blocked with a toast while the device has no network.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.activities.OrderDetailActivity;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.ToastManager;

public class OrderDetailWebViewClient extends WebViewClient{


    final OrderDetailActivity activity;

    public OrderDetailWebViewClient(OrderDetailActivity orderDetailActivity){
        activity = orderDetailActivity;
    }
    /**
     * Only delegates to the superclass; no progress is shown here.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        // Hides the progress view once any page finishes loading.
        OrderDetailActivity.getProgressView(activity).setVisibility(View.GONE);
    }

    /**
     * Returning true stops the WebView from loading the url, and false lets it load normally in
     * the same view, so links are followed only while a network is available.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url){

        //Check network connection
        if(!DeviceManager.isNetworkAvailable(OrderDetailActivity.getContext(activity))){
            ToastManager.raiseToastSmall(OrderDetailActivity.getContext(activity),activity.getResources().getString(R.string.screen_error_no_network_data_present));
            return  true;
        }
        else{
            return  false;
        }

    }
}
