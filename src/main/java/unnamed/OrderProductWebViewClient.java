/*
 * WebView client for the order product page. It hides the fragment's loading view once a page
 * finishes. On each link navigation, it lets the WebView load the page only while the network is
 * available, advancing a shared history index. When offline, it shows a disconnect toast and
 * blocks the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.fragments.OrderProductFragmentWeb;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.ToastManager;

public class OrderProductWebViewClient extends WebViewClient
{

    final OrderProductFragmentWeb fragment;


    public OrderProductWebViewClient(OrderProductFragmentWeb fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        OrderProductFragmentWeb.getLoadingView(fragment).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (DeviceManager.isNetworkAvailable(OrderProductFragmentWeb.getHostContext(fragment)))
        {

            OrderProductFragmentWeb.nextHistoryIndex();


            // Returning false lets the WebView load the URL itself; returning true marks it
            // handled, so nothing loads.
            return false;
        }
        else
        {
            ToastManager.raiseToastSmall(OrderProductFragmentWeb.getHostContext(fragment), fragment.getResources().getString(R.string.toast_msg_network_disconnected));
            return true;
        }
    }
}
