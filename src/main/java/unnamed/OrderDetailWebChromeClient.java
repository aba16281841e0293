/*
 * WebChromeClient for the order detail screen that holds the activity but overrides nothing, so
 * every callback keeps its default behaviour.
 */
package unnamed;

import android.webkit.WebChromeClient;

import com.fenberio.insta99.ui.activities.OrderDetailActivity;

public class OrderDetailWebChromeClient extends WebChromeClient{


    final OrderDetailActivity activity;

    public OrderDetailWebChromeClient(OrderDetailActivity orderDetailActivity){
        activity = orderDetailActivity;
    }
}
