package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;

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
            int newCartCount = intent.getIntExtra("CART_COUNT",Integer.valueOf(CategoryImpl.getInstance().getCartCount()));

            // Without a CART_COUNT extra, the count from CategoryImpl is used; zero or negative
            // hides the badge.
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
