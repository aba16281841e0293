/*
 * Click listener that reruns the cart screen's setup on the stored activity, through
 * CartActivityWeb's static setupCart.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.CartActivityWeb;

public class CartRetryClickListener implements View.OnClickListener{


    /**
     * The activity whose cart is set up again.
     */
    final CartActivityWeb activity;

    public CartRetryClickListener(CartActivityWeb cartActivityWeb){
        activity = cartActivityWeb;
    }
    @Override
    public void onClick(View view){

        // Any click on the attached view sets up the cart screen again.
        CartActivityWeb.setupCart(activity);

    }
}
