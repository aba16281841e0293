/*
 * WebChromeClient for the select address screen that only stores the activity and overrides no
 * callback, so defaults apply.
 */
package unnamed;

import android.webkit.WebChromeClient;

import com.fenberio.insta99.ui.activities.SelectAddressActivity;

public class SelectAddressWebChromeClient extends WebChromeClient{


    final SelectAddressActivity activity;

    public SelectAddressWebChromeClient(SelectAddressActivity selectAddressActivity){
        activity = selectAddressActivity;
    }
}
