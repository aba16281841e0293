/*
 * Click handler that refreshes the order detail screen through OrderDetailActivity.refresh; the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.OrderDetailActivity;

public class OrderDetailClickListener implements View.OnClickListener{


    final OrderDetailActivity activity;

    public OrderDetailClickListener(OrderDetailActivity orderDetailActivity){
        activity = orderDetailActivity;
    }
    @Override
    public void onClick(View view){

        OrderDetailActivity.refresh(activity);

    }
}
