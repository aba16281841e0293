/*
 * Bridges JavaScript running in a WebView to native screens: each @JavascriptInterface method
 * turns a page call into an Intent, a broadcast or a call on the hosting activity or fragment.
 * Every action goes through the one context given to the constructor, and several act only when
 * that context is a particular activity type. callStoreMobile and onTwoButtonDialogResponse work
 * as a pair: the number is stored first, then a confirmation dialog is raised with this object as
 * listener, and the dial intent starts only after the user confirms.
 */
package com.fenberio.insta99.bll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.fenberio.insta99.R;
import com.fenberio.insta99.ui.activities.CartActivityWeb;
import com.fenberio.insta99.ui.activities.ChatActivity;
import com.fenberio.insta99.ui.activities.HomeActivity;
import com.fenberio.insta99.ui.activities.SelectAddressActivity;
import com.fenberio.insta99.ui.activities.TrackActivity;
import com.fenberio.insta99.ui.activities.UserPhoneVerificationActivity;
import com.fenberio.insta99.ui.fragments.OrderProductFragmentWeb;
import com.fenberio.insta99.ui.fragments.OrderProductHolderFragmentWeb;
import com.fenberio.insta99.util.callbacks.DialogResponseListener;
import com.fenberio.insta99.util.managers.AppFlowManager;
import com.fenberio.insta99.util.managers.FragmentTransactionManager;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.Util;

/**
 * Java script interface class
 */

public class InstaJavaScriptInterface implements DialogResponseListener {

	/**
	 * Used for every intent, toast and dialog; closeScreen casts it to Activity and setChooser to
	 * FragmentActivity, so those calls need it to be one.
	 */
	private Context context;
    /**
     * Number from the last callStoreMobile call, read back when the dial dialog is confirmed; a
     * second call before confirmation replaces it.
     */
    private String phoneNumber;

    /**
     * Passed to the two-button dialog and matched in onTwoButtonDialogResponse so this dialog's
     * answer is told apart from others.
     */
    private static final int INSTA_ALERT_DIAL_REQUEST_CODE =102;

	/***
	 * *Constructor initialize the instance
	 * 
	 * @param c
	 */
	public InstaJavaScriptInterface(Context c) {
		context = c;
	}

	/***
	 * To set cart count
	 * 
	 * @param count
	 *            no of item in cart
	 */
	@JavascriptInterface
	public void cartCount(int count) {

		// Sent as a broadcast rather than a direct call, so any receiver registered for this
		// action can read the CART_COUNT extra.
		Intent intent = new Intent();
		intent.putExtra("CART_COUNT", count);
		intent.setAction("com.fenberio.insta99.new.cart");
		context.sendBroadcast(intent);
	}

	/***
	 * To open cart
	 * 
	 */
	@JavascriptInterface
	public void openCart() {
		Intent intent = new Intent(context, CartActivityWeb.class);
		// Same activity as checkOut; only this flag differs, true here and false there.
		intent.putExtra("OPEN_CART", true);
		context.startActivity(intent);
	}

	/***
	 * To Checkout
	 */
	@JavascriptInterface
	public void checkOut() {

		Intent intent = new Intent(context, CartActivityWeb.class);
		intent.putExtra("OPEN_CART", false);
		context.startActivity(intent);
	}

	/***
	 * To close the screen
	 */
	@JavascriptInterface
	public void closeScreen() {
		((Activity) context).finish();
	}

	/***
	 * To get called when order placed
	 */
	@JavascriptInterface
	public void orderPlacedSuccessfully() {

		// Does nothing unless the page is hosted by the cart screen; the cart count is reset
		// before the screen is cleared and closed.
		if (context instanceof CartActivityWeb) {
			CategoryImpl.getInstance().resetCartCount();
			((CartActivityWeb) context).clearWebHistoryAndClose();
		}
	}

	/***
	 * To Show or hide the search bar
	 * @param isEnable true to show the search bar and false to hide the search
	 *                     bar
	 */
	@JavascriptInterface
	public void showSearch(boolean isEnable) {
		// Ignored on any other host.
		if (context instanceof HomeActivity) {
			((HomeActivity) context).toggleSearch(isEnable);
		}
	}

	@JavascriptInterface
	public void verifyuser() {
		try {
			// Logged-in users go straight to address selection, others to phone verification; any
			// exception from the preference read or the launch is only logged.
			if (SharedPrefsManager.getBooleanPref(context,
					"Shared_Pref_Login",
					"Key_Is_Logged_In")) {

				Intent intent = new Intent(context, SelectAddressActivity.class);
				context.startActivity(intent);

			} else {
				Intent intent = new Intent(context, UserPhoneVerificationActivity.class);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			LogManager.e(e.toString());
		}
	}

	public void orderDetail(String s) {
		}

	@JavascriptInterface
	public void callStoreMobile(String number) {
		phoneNumber = number;
		// The dialog shows the info text with the number on a new line; the answer comes back
		// through onTwoButtonDialogResponse.
		AppFlowManager.twoButtonAlertDialog(context,
				context.getString(R.string.insta_alert_dial_info) + " " + "\n" + number, INSTA_ALERT_DIAL_REQUEST_CODE, this);
	}

	@JavascriptInterface
	public void chatStore(String storeOpponentId) {
		// An id that Util.hasValue rejects, or the value "0", means there is no chat, so a toast
		// is shown instead.
		if(Util.hasValue(storeOpponentId) && !storeOpponentId.contentEquals("0")) {
			Intent intent = new Intent(context, ChatActivity.class);
			Bundle bundle = new Bundle();
			// An empty bundle is sent alongside the opponent id.
			intent.putExtra("selected_chat_dialog", bundle);
			intent.putExtra("opponent_id", storeOpponentId);
			context.startActivity(intent);
		} else {
			ToastManager.raiseToastSmall(context, context.getString(R.string.App_Message_CurrentlyOrderChatNotExists));
		}
	}

	/**
	 * To Track the order
	 */
	@JavascriptInterface
	public void trackOrder(String storeLong,String storeLat,String deliveryboyLong,String deliveryboyLat,String deliveryId) {
		Intent intent = new Intent(context, TrackActivity.class);
		// The parameters arrive longitude before latitude while the extras are keyed by name, so
		// swapping the arguments on the page swaps the coordinates.
		intent.putExtra("store_lat", storeLat);
		intent.putExtra("store_lon", storeLong);
		intent.putExtra("delivery_boy_lat", deliveryboyLat);
		intent.putExtra("delivery_boy_lon", deliveryboyLong);
		intent.putExtra("delivery_order_id", deliveryId);
		context.startActivity(intent);
	}

	@Override
	public void onTwoButtonDialogResponse(int requestId, boolean userResponse) {
		// A declined dialog or an unknown request id does nothing.
		if(userResponse) {
			switch (requestId) {
				case INSTA_ALERT_DIAL_REQUEST_CODE:
					// ACTION_DIAL only fills in the dialer; the user still places the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
					context.startActivity(callIntent);
					break;
			}
		}
	}

	@JavascriptInterface
	public void setChooser(String osId,String productId,String productName,String quantity,String storeId){
		// Ignored unless hosted by HomeActivity.
		if(context instanceof HomeActivity ){
			// Forwards only when the visible fragment is the order-product holder and it has child
			// fragments; only the OrderProductFragmentWeb child on show gets the call.
			if(FragmentTransactionManager.getActiveFragment(
					(FragmentActivity)context) instanceof OrderProductHolderFragmentWeb &&
					FragmentTransactionManager.getActiveFragment(
							(FragmentActivity)context).getChildFragmentManager().getFragments().size() > 0){
				for(Fragment fragment : FragmentTransactionManager.getActiveFragment(
						(FragmentActivity)context).getChildFragmentManager().getFragments()){

					if(fragment instanceof OrderProductFragmentWeb && fragment.getUserVisibleHint()){
						((OrderProductFragmentWeb)fragment).createChooser(osId,productId,productName,quantity,storeId);
					}

				}
			}
		}
	}

}
