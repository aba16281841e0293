package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;
import com.fenberio.insta99.util.utility.Util;

public class CartCountReceiver extends BroadcastReceiver{


    final DrawerFragmentWeb fragment;

    public CartCountReceiver(DrawerFragmentWeb drawerFragmentWeb){
        fragment = drawerFragmentWeb;
    }
    @Override
    public void onReceive(Context context,Intent intent){

        // Only the new-cart action is handled; other broadcasts are ignored.
        if(intent.getAction().equals("com.fenberio.insta99.new.cart")){

            // Get the cart count and update the cart counter
            String count = CategoryImpl.getInstance().getCartCount();
            int newCartCount = intent.getIntExtra("CART_COUNT",Util.hasValue(count) ? Integer.valueOf(count) : 0);

            // Without a CART_COUNT extra, the count from CategoryImpl is used (0 when it has none);
            // zero or negative hides the badge.
            if(newCartCount <= 0){
                DrawerFragmentWeb.getCartCountText(fragment).setVisibility(View.INVISIBLE);
            }
            else{
                DrawerFragmentWeb.getCartCountText(fragment).setVisibility(View.VISIBLE);
                DrawerFragmentWeb.getCartCountText(fragment).setText(""+newCartCount);
            }
        }
    }
}
