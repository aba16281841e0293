/*
 * Click handler that triggers OrderHistoryActivity.refresh for the held activity; the clicked view
 * itself is not used.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.OrderHistoryActivity;

public class OrderHistoryClickListener implements View.OnClickListener{


    final OrderHistoryActivity activity;

    public OrderHistoryClickListener(OrderHistoryActivity orderHistoryActivity){
        activity = orderHistoryActivity;
    }
    @Override
    public void onClick(View view){

        OrderHistoryActivity.refresh(activity);

    }
}
