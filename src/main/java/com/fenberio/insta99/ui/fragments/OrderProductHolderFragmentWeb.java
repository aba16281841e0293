/*
 * Holds the order pages in a ViewPager. On view creation it reads the positions and store id from
 * its arguments, plus DISPLAY_CATEGORY only when DRAWER_SELECTION is set, and binds the pager. It
 * then asks CategoryImpl for the category list with an OrderProductHolderCallback bound to this
 * fragment. It also registers cartReceiver for the cart action that OrderProductFragmentWeb
 * broadcasts, and starts a keyboard-state check. Static accessors expose the pager, the adapter
 * and the argument values, and setPagerAdapter stores an adapter and returns it. Activity results
 * are passed on to the visible OrderProductFragmentWeb pages.
 */
package com.fenberio.insta99.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.OrderProductPagerAdapterWeb;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.util.callbacks.KeyBoardStateListener;
import com.fenberio.insta99.util.managers.AppFlowManager;
import com.fenberio.insta99.util.managers.FragmentTransactionManager;

import java.util.List;

import unnamed.OrderProductHolderCallback;

public class OrderProductHolderFragmentWeb extends BaseFragment implements KeyBoardStateListener {

    Context context;
    private ViewPager viewPager;
    private View rootView;
    BroadcastReceiver cartReceiver;
    private OrderProductPagerAdapterWeb pagerAdapter;

    // Keyboard anchor
    private View keyboardAnchorView;

    /**
     * Defaults to true and is replaced only on a drawer selection, so in every other case the
     * category list is shown.
     */
    private boolean displayCategory = true;
    private int categoryPosition = 0;
    private int subcategoryPosition = 0;
    private String storeId = "";

    // Static accessors for this fragment's state
    public static ViewPager getViewPager(OrderProductHolderFragmentWeb fragment) {
        return fragment.viewPager;
    }

    public static OrderProductPagerAdapterWeb getPagerAdapter(OrderProductHolderFragmentWeb fragment) {
        return fragment.pagerAdapter;
    }

    public static OrderProductPagerAdapterWeb setPagerAdapter(OrderProductHolderFragmentWeb fragment, OrderProductPagerAdapterWeb adapter) {
        fragment.pagerAdapter = adapter;
        return adapter;
    }

    public static int getCategoryPosition(OrderProductHolderFragmentWeb fragment) {
        return fragment.categoryPosition;
    }

    public static int getSubcategoryPosition(OrderProductHolderFragmentWeb fragment) {
        return fragment.subcategoryPosition;
    }

    public static String getStoreId(OrderProductHolderFragmentWeb fragment) {
        return fragment.storeId;
    }

    public static boolean isDisplayCategory(OrderProductHolderFragmentWeb fragment) {
        return fragment.displayCategory;
    }

    /**
     * Fragment life cycle onAttach
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_order_product_holder_web, container, false);

        // Read the arguments
        readArguments();

        // Bind the views with their inflated controls
        bindViews();

        setupCategoryList();

        return rootView;
    }

    /*
     * Reads the arguments
     */
    private void readArguments() {

        // A missing position stays 0 through the explicit defaults, while a missing store id comes
        // back as null and replaces the "" default.
        categoryPosition = getArguments().getInt("selected_category_position", 0);
        subcategoryPosition = getArguments().getInt("selected_subcategory_position", 0);

        // Check if the drawer is clicked or it is from sliding fragment
        if (getArguments().getBoolean("DRAWER_SELECTION")) {
            displayCategory = getArguments().getBoolean("DISPLAY_CATEGORY");
        }
        storeId = getArguments().getString("selected_store_id");
    }

    /*
     * Bind the views with their layout controls
     */
    private void bindViews() {

        keyboardAnchorView = rootView.findViewById(R.id.rl_fragment_holder);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_holder);
    }

    /*
     * Loads the category list and registers the cart receiver
     */
    private void setupCategoryList() {

        // Get Category list
        CategoryImpl.getInstance().getCategoryList(context, new OrderProductHolderCallback(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenberio.insta99.new.cart");
        // Needs the context set in onAttach. The filter uses the same action string as the intent
        // OrderProductFragmentWeb broadcasts on every load.
        context.registerReceiver(cartReceiver, filter);

        // Here this fragment is the listener, and its onKeyBoardStateChanged does nothing.
        AppFlowManager.checkKeyBoardState(getActivity(), this, keyboardAnchorView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void networkState() {

    }

    @Override
    public void onKeyBoardStateChanged(boolean isShown) {

    }

    /**
     * Results of requests started from the activity, such as 302, arrive here. Each is passed to
     * every child of the active fragment returned by FragmentTransactionManager that is an
     * OrderProductFragmentWeb with its user-visible hint set. Null entries in the list fail the
     * instanceof test and are skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        List<Fragment> fragmentList = FragmentTransactionManager.getActiveFragment((FragmentActivity) context).getChildFragmentManager().getFragments();

        if (fragmentList.size() > 0)
            for (Fragment fragment : FragmentTransactionManager.getActiveFragment((FragmentActivity) context).getChildFragmentManager().getFragments()) {

                if (fragment instanceof OrderProductFragmentWeb && fragment.getUserVisibleHint())
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
    }

}
