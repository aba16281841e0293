/*
 * Both hooks reach the cart activity's views and context through CartActivityWeb's static
 * accessors. shouldOverrideUrlLoading blocks a link only while the device is offline, and
 * otherwise lets the WebView load it itself.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.activities.CartActivityWeb;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.ToastManager;

/**
 * Hides the cart's loading view when a page finishes, and stops link navigation while offline.
 */
public class CartWebViewClient extends WebViewClient{


    final CartActivityWeb activity;

    public CartWebViewClient(CartActivityWeb cartActivityWeb){
        activity = cartActivityWeb;
    }
    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        CartActivityWeb.getLoadingView(activity).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url){

        // Returning true tells the WebView the URL has been handled, so the current page stays;
        // returning false lets the load go ahead normally.
        if(!DeviceManager.isNetworkAvailable(CartActivityWeb.getContext(activity))){
            ToastManager.raiseToastSmall(CartActivityWeb.getContext(activity),activity.getResources().getString(R.string.screen_error_no_network_data_present));
            return  true;
        }
        else{
            return  false;
        }

    }
}
