/*
 * Click handler that asks the fragment given at construction to reload its content; the clicked
 * view is ignored.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.fragments.OrderProductFragmentWeb;

public class OrderProductClickListener implements View.OnClickListener
{

    final OrderProductFragmentWeb fragment;


    public OrderProductClickListener(OrderProductFragmentWeb fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        OrderProductFragmentWeb.reloadContent(fragment);
    }
}
