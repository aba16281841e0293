/*
 * WebChromeClient subclass built around the cart activity, giving the cart WebView a chrome client
 * of this type.
 */
package unnamed;

import android.webkit.WebChromeClient;

import com.fenberio.insta99.ui.activities.CartActivityWeb;

/**
 * Holds the activity but keeps the default chrome client behaviour.
 */
public class CartWebChromeClient extends WebChromeClient{


    final CartActivityWeb activity;

    public CartWebChromeClient(CartActivityWeb cartActivityWeb){
        activity = cartActivityWeb;
    }
}
