/*
 * WebChromeClient for the order history screen; it only keeps the activity reference and leaves
 * every callback at its default.
 */
package unnamed;

import android.webkit.WebChromeClient;

import com.fenberio.insta99.ui.activities.OrderHistoryActivity;

public class OrderHistoryWebChromeClient extends WebChromeClient{


    final OrderHistoryActivity activity;

    public OrderHistoryWebChromeClient(OrderHistoryActivity orderHistoryActivity){
        activity = orderHistoryActivity;
    }
}
