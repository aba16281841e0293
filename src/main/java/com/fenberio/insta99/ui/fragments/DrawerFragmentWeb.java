/*
 * Builds the navigation drawer: an expandable category list with a location header and a footer of
 * account, count-badge and info items, and routes their taps to activities, to the host activity's
 * listener, or to a logout request. onCreateView inflates the layout, wires the views, fills the
 * unread badges and registers three broadcast receivers, which onDestroyView unregisters, so those
 * two calls stay paired. setAdapter fills the list from the CategoryImpl singleton and stores the
 * user's login status in shared preferences. onResume and the login item read that flag back, and
 * a successful logout response writes it as false. The logout request reports back through the
 * AsyncOperationListener callbacks, which show and dismiss a progress dialog around it.
 */
package com.fenberio.insta99.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.DrawerCategoryListAdapterWeb;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.ui.activities.AboutActivity;
import com.fenberio.insta99.ui.activities.CartActivityWeb;
import com.fenberio.insta99.ui.activities.ChatDialogActivity;
import com.fenberio.insta99.ui.activities.FAQActivity;
import com.fenberio.insta99.ui.activities.NotificationActivity;
import com.fenberio.insta99.ui.activities.SetLocationActivity;
import com.fenberio.insta99.ui.activities.TNCActivity;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.callbacks.OnFragmentInteractionListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.AppFlowManager;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatReceiver;
import unnamed.CartCountReceiver;
import unnamed.NotificationReceiver;
import unnamed.DrawerGroupClickListener;
import unnamed.DrawerChildClickListener;
import unnamed.DrawerGroupCollapseListener;
import unnamed.DrawerGroupExpandListener;

public class DrawerFragmentWeb extends BaseFragment implements View.OnClickListener,AsyncOperationListener {
	
	/**
	 * Read and written only through the static accessors below; nothing else in this class touches
	 * these two positions.
	 */
	private int groupPosition;
	private int childPosition;
	
	/**
	 * Assigned in onAttach from the host activity; onClick hands it the ids of the account,
	 * wishlist, address, profile and wallet items, and of the login item when the user is logged
	 * out.
	 */
	OnFragmentInteractionListener listener;
	private OnFragmentInteractionListener savedListener;
	
	private View rootView;
	
	private TextView selectedItemText, locationText, accountItem, wishlistItem, addressItem, profileItem, cartCountText, walletItem, notificationCountText,
			messageCountText, feedbackItem, faqItem,termsItem, aboutItem, rateItem, shareItem, loginText;

	private LinearLayout locationContainer;
	private ImageView locationIcon,logoutIcon;
	private ProgressDialog progressDialog;
	private ExpandableListView categoryList;
	/**
	 * Cached copy of the "Key_Is_Logged_In" preference; onClick uses it to decide whether the
	 * login item logs out or asks the host to log in.
	 */
	private boolean isLoggedIn = false;
	
	// Static accessors for this fragment's state
	public static int setGroupPosition(DrawerFragmentWeb fragment, int position) {
		fragment.groupPosition = position;
		return position;
	}
	
	public static TextView getCartCountText(DrawerFragmentWeb fragment) {
		return fragment.cartCountText;
	}
	
	public static TextView setSelectedItemText(DrawerFragmentWeb fragment, TextView textView) {
		fragment.selectedItemText = textView;
		return textView;
	}
	
	public static int getGroupPosition(DrawerFragmentWeb fragment) {
		return fragment.groupPosition;
	}
	
	public static int setChildPosition(DrawerFragmentWeb fragment, int position) {
		fragment.childPosition = position;
		return position;
	}
	
	public static int getChildPosition(DrawerFragmentWeb fragment) {
		return fragment.childPosition;
	}
	
	public static TextView getSelectedItemText(DrawerFragmentWeb fragment) {
		return fragment.selectedItemText;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OnFragmentInteractionListener, so any activity hosting this drawer must implement it.
		listener = (OnFragmentInteractionListener)activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		savedListener = null;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// All three receivers are registered against the activity in registerReceivers during
		// onCreateView, so they are released here, once per view lifecycle.
		getActivity().unregisterReceiver(notificationReceiver);
		getActivity().unregisterReceiver(cartCountReceiver);
		getActivity().unregisterReceiver(chatReceiver);
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs in onCreate rather than onCreateView, so the screen-open event is tracked once per
		// fragment instance and not on each view rebuild.
		GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_DRAWER_FRAGMENT, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");
	}
	
	BroadcastReceiver notificationReceiver;
	BroadcastReceiver cartCountReceiver;
	BroadcastReceiver chatReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_drawer, container,false);
		
		// initViews must run before registerReceivers, because registerReceivers first calls
		// updateDrawerUI, which writes to the badge views found here.
		initViews();

		registerReceivers();

		return rootView;
	}
	
	private void initViews() {
		categoryList	= (ExpandableListView) rootView.findViewById(R.id.expandableListViewActivityNavigation);
		
		// Header and footer are attached before setAdapter sets the adapter; on older Android
		// versions, adding a header after an adapter is set throws. They scroll together with the
		// category rows.
		RelativeLayout headerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.header_drawer, null);
		categoryList.addHeaderView(headerView);
		
		RelativeLayout footerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.footer_drawer, null);
		categoryList.addFooterView(footerView);
		
		locationContainer = (LinearLayout) headerView.findViewById(R.id.drawerLocationLayout);
		locationText = (TextView) headerView.findViewById(R.id.textViewDrawerCurrentLocation);
		locationIcon = (ImageView) headerView.findViewById(R.id.imageViewDrawerCurrentLocation);
		
		accountItem = (TextView) footerView.findViewById(R.id.textViewDrawerAccount);
		wishlistItem = (TextView) footerView.findViewById(R.id.textViewDrawerWishlist);
		addressItem = (TextView) footerView.findViewById(R.id.textViewDrawerAddressBook);
		profileItem = (TextView) footerView.findViewById(R.id.textViewDrawerProfile);
		cartCountText = (TextView) footerView.findViewById(R.id.textViewDrawerCartCount);
		walletItem = (TextView) footerView.findViewById(R.id.textViewDrawerWallet);
		notificationCountText = (TextView) footerView.findViewById(R.id.textViewDrawerNotificationCount);
		messageCountText  = (TextView) footerView.findViewById(R.id.textViewDrawerMessageCount);
		feedbackItem = (TextView) footerView.findViewById(R.id.textViewDrawerFeedback);
		faqItem = (TextView) footerView.findViewById(R.id.textViewDrawerFAQ);
		termsItem = (TextView) footerView.findViewById(R.id.textViewDrawerTermsCheck);
		aboutItem = (TextView) footerView.findViewById(R.id.textViewDrawerAbout);
		rateItem = (TextView) footerView.findViewById(R.id.textViewDrawerRate);
		shareItem = (TextView) footerView.findViewById(R.id.textViewDrawerShare);
		loginText = (TextView) footerView.findViewById(R.id.textViewDrawerLogin);
		logoutIcon = (ImageView) footerView.findViewById(R.id.imageViewLogoutIcon);
		// All three location views open the same screen, so a tap anywhere on the location row
		// works.
		locationContainer.setOnClickListener(this);
		locationText.setOnClickListener(this);
		locationIcon.setOnClickListener(this);
		
		accountItem.setOnClickListener(this);
		wishlistItem.setOnClickListener(this);
		addressItem.setOnClickListener(this);
		profileItem.setOnClickListener(this);
		// The count badges are clickable themselves and open the cart, notification and chat
		// screens in onClick.
		cartCountText.setOnClickListener(this);
		walletItem.setOnClickListener(this);
		notificationCountText.setOnClickListener(this);
		messageCountText.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		faqItem.setOnClickListener(this);
		termsItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		rateItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		loginText.setOnClickListener(this);
		
	}
	
	/**
	 * Required by the base class; the drawer takes no action on network state changes.
	 */
	@Override
	public void networkState() {

	}

	private void registerReceivers() {

		// Fills the notification and message badges from preferences before the receivers start
		// delivering updates.
		updateDrawerUI();

		IntentFilter mIntentFilter = new IntentFilter();
		// Each action string must match the action used by whoever sends the broadcast, or the
		// receiver never fires. Each receiver is constructed with this fragment.
		mIntentFilter.addAction("com.fenberio.insta99.new.notification");
		notificationReceiver = new NotificationReceiver(this);
		getActivity().registerReceiver(notificationReceiver, mIntentFilter);

		IntentFilter mCartIntentFilter = new IntentFilter();
		mCartIntentFilter.addAction("com.fenberio.insta99.new.cart");
		cartCountReceiver = new CartCountReceiver(this);
		getActivity().registerReceiver(cartCountReceiver, mCartIntentFilter);

		IntentFilter mChatIntentFilter = new IntentFilter();
		mChatIntentFilter.addAction("com.fenberio.insta99.new.chat");
		chatReceiver = new ChatReceiver(this);
		getActivity().registerReceiver(chatReceiver, mChatIntentFilter);

		// Each of the four list listeners is constructed with this fragment instance.
		categoryList.setOnGroupClickListener(new DrawerGroupClickListener(this));
		categoryList.setOnChildClickListener(new DrawerChildClickListener(this));
		categoryList.setOnGroupCollapseListener(new DrawerGroupCollapseListener(this));
		categoryList.setOnGroupExpandListener(new DrawerGroupExpandListener(this));
		
	}

	public void setAdapter(){
		// Must be called after onCreateView, since categoryList is assigned in initViews; the
		// adapter takes the category response held by the CategoryImpl singleton.
		categoryList.setAdapter(new DrawerCategoryListAdapterWeb((getActivity()),CategoryImpl.getInstance().getObjCategoryTypeResponse()));

		boolean isCartCountAvailable = false;
		String count= CategoryImpl.getInstance().getCartCount();
		// Example: a count of "5" gives 5, and the badge shows "5"; a count of "0" gives 0, and
		// the badge is hidden.
		int countResult = Util.hasValue(count) ? Integer.valueOf(count) : 0;
		if(!Util.hasValue(count)||(countResult>0)){
			isCartCountAvailable = true;
		}

		if(isCartCountAvailable){
			cartCountText.setVisibility(View.VISIBLE);
			cartCountText.setText(""+countResult);
		}else{
			cartCountText.setVisibility(View.INVISIBLE);
		}

		// A status above zero, such as "1", counts as logged in. The result is saved to
		// preferences so that onResume and the login item see the same state.
		String result = CategoryImpl.getInstance().getUserStatus();
		if(Util.hasValue(result) && (Integer.valueOf(result)>0)){
			isLoggedIn = true;
			SharedPrefsManager.setBooleanPref(getActivity(),"Shared_Pref_Login", "Key_Is_Logged_In", isLoggedIn);
			loginText.setText(getResources().getString(R.string.DRAWER_MENU_LOG_OUT));
			logoutIcon.setImageResource(R.drawable.ic_action_logout_dark);
		}else{
			isLoggedIn = false;
			SharedPrefsManager.setBooleanPref(getActivity(),"Shared_Pref_Login", "Key_Is_Logged_In", isLoggedIn);
			loginText.setText(getResources().getString(R.string.DRAWER_MENU_LOG_IN));
			logoutIcon.setImageResource(R.drawable.ic_action_login_dark);
		}
	}

	public void updateDrawerUI(){
		int notificationCount;
		try {
			// The unread notification count comes from its own preferences file; if reading it
			// throws, the badge is hidden instead of showing a stale number.
			notificationCount = SharedPrefsManager.getIntPref(getActivity(),"Shared_Pref_Notification", "Key_Notification_Unread_Count");
			if(notificationCount>0){
				notificationCountText.setVisibility(View.VISIBLE);
				notificationCountText.setText(""+notificationCount);
			}else{
				notificationCountText.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			notificationCountText.setVisibility(View.INVISIBLE);
		}


		int unReadMessageCount;
		try {
			// The unread message count is kept in the "Shared_Pref_Login" file rather than the
			// notification file; the same rule applies: above zero shows the number, otherwise the
			// badge is hidden.
			unReadMessageCount = SharedPrefsManager.getIntPref(getActivity(),"Shared_Pref_Login", "Key_Unread_Message_Count");
			if(unReadMessageCount>0){
				messageCountText.setVisibility(View.VISIBLE);
				messageCountText.setText(""+ unReadMessageCount);
			}else{
				messageCountText.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			messageCountText.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; the three location ids fall through to one shared
		// case.
		switch (v.getId()) { 
		case R.id.drawerLocationLayout:
		case R.id.textViewDrawerCurrentLocation:
		case R.id.imageViewDrawerCurrentLocation:
			startActivity(new Intent(getActivity(),SetLocationActivity.class));
			break;
		case R.id.textViewDrawerAccount:
			// Navigation for account-related items is left to the host activity, which receives
			// the item id and a null payload.
			listener.onFragmentInteraction(R.id.textViewDrawerAccount,null);
			break;
		case R.id.textViewDrawerWishlist:
			listener.onFragmentInteraction(R.id.textViewDrawerWishlist,null);
			break;
			
		case R.id.textViewDrawerAddressBook:
			listener.onFragmentInteraction(R.id.textViewDrawerAddressBook,null);
			break;
		case R.id.textViewDrawerProfile:
			listener.onFragmentInteraction(R.id.textViewDrawerProfile,null);
			break;
		case R.id.textViewDrawerWallet:
			listener.onFragmentInteraction(R.id.textViewDrawerWallet,null);
			break;
		case R.id.textViewDrawerNotificationCount:
			startActivity(new Intent(getActivity(), NotificationActivity.class));
			break;
		case R.id.textViewDrawerMessageCount:
			startActivity(new Intent(getActivity(), ChatDialogActivity.class));
			break;
		case R.id.textViewDrawerCartCount:
			// The OPEN_CART extra is set to true so the cart screen receives that flag.
			startActivity(new Intent(getActivity(), CartActivityWeb.class).putExtra("OPEN_CART", true));
			break;
		case R.id.textViewDrawerFeedback:
			// Builds a mailto intent with a fixed subject and opens a chooser so the user picks
			// the mail app.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@shop.example", null));
			intent.putExtra(Intent.EXTRA_SUBJECT, "[Customer] Feedback");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "Send email..."));
			break;
		case R.id.textViewDrawerFAQ:
			startActivity(new Intent(getActivity(),FAQActivity.class));
			break;
		case R.id.textViewDrawerTermsCheck:
			startActivity(new Intent(getActivity(), TNCActivity.class));
			break;
		case R.id.textViewDrawerAbout:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.textViewDrawerRate:
			// Passes this app's package name so the store page for the app is opened for rating.
			AppFlowManager.openPlayStore(getActivity(),"com.fenberio.insta99");
			break;
		case R.id.textViewDrawerShare:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "Here is the share content body";
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;
		case R.id.textViewDrawerLogin:
			try {
				// Preferences decide the state here; if reading them throws, the field keeps its
				// previous value.
				isLoggedIn = SharedPrefsManager.getBooleanPref(getActivity(),"Shared_Pref_Login", "Key_Is_Logged_In");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A logged-in user triggers the logout network request; otherwise the host activity
			// handles the login flow.
			if(isLoggedIn){
				logout();
			}else{
				listener.onFragmentInteraction(R.id.textViewDrawerLogin,null);
			}
			break;
		
		default:
			break;
		
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Re-reads the login flag on each resume so the label and icon match whatever was last
			// saved, including a logout completed earlier.
			isLoggedIn = SharedPrefsManager.getBooleanPref(getActivity(),"Shared_Pref_Login", "Key_Is_Logged_In");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(isLoggedIn){
			loginText.setText(getResources().getString(R.string.DRAWER_MENU_LOG_OUT));
			logoutIcon.setImageResource(R.drawable.ic_action_logout_dark);
		}else{
			loginText.setText(getResources().getString(R.string.DRAWER_MENU_LOG_IN));
			logoutIcon.setImageResource(R.drawable.ic_action_login_dark);
		}
		// Repeats setAdapter's badge rule, so a cart count that changed while the fragment was
		// paused is shown on return: "2" shows 2, "0" hides the badge.
		boolean isCartCountAvailable = false;
		String count= CategoryImpl.getInstance().getCartCount();
		int countResult = Util.hasValue(count) ? Integer.valueOf(count) : 0;
		if(!Util.hasValue(count)||(countResult>0)){
			isCartCountAvailable = true;
		}
		if(isCartCountAvailable){
			cartCountText.setVisibility(View.VISIBLE);
			cartCountText.setText(""+countResult);
		}else{
			cartCountText.setVisibility(View.INVISIBLE);
		}
		try {
			// Shows the saved location address; any error while reading leaves the previous text
			// in place.
			locationText.setText(SharedPrefsManager.getStringPref(getActivity(), "Shared_Pref_Login", "Key_Location_Address"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void logout(){
		// The URL is the logout endpoint plus an os_id query parameter carrying the device's
		// Android ID. It is sent as a GET with no body, and the 115 request id tags the response
		// so that onAsyncOperationComplete can recognize it.
		String os_id = DeviceManager.getAndroidID(getActivity());
		String url = AppAPIConstants.getLOGOUT()+"?os_id="+os_id;
		NetworkTaskUtility networkTaskUtility = new NetworkTaskUtility(getActivity(), url, null,"GET" ,this, 115);
		networkTaskUtility.execute();
	}

	@Override
	public void onAsyncOperationStart() {
		
		try {
			// The dialog is created once and reused across requests. It is made non-cancelable so
			// the user waits for the response, and any exception, such as getString on a detached
			// fragment, is swallowed so that no dialog appears.
			if(progressDialog==null){
				progressDialog = new ProgressDialog(getActivity());
			}
			progressDialog.setTitle(getString(R.string.PLEASE_WAIT));
			progressDialog.setMessage(getString(R.string.REQUEST_IN_TRANSIT));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onAsyncOperationComplete(int id, String result) {
		switch (id) {
		case 115:
			// The dialog is dismissed first, whatever the outcome of parsing the response.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			try {
				// A missing "status" key or a body that is not valid JSON raises JSONException,
				// which gives the no-response toast.
				JSONObject obj = new JSONObject(result);
				String status = obj.getString("status");
				if(Util.hasValue(status)){
					// Example: status "1" logs the user out locally by updating the label, the
					// icon and the saved flag; status "0" shows the generic error toast and leaves
					// the login state unchanged.
					if (Integer.valueOf(status) > 0) {
						isLoggedIn = false;
						loginText.setText(getResources().getString(R.string.DRAWER_MENU_LOG_IN));
						logoutIcon.setImageResource(R.drawable.ic_action_login_dark);
						SharedPrefsManager.setBooleanPref(getActivity(),"Shared_Pref_Login", "Key_Is_Logged_In", isLoggedIn);
						ToastManager.raiseToastSmall(getActivity(),getString(R.string.LOGOUT_SUCESSFULLY));
					}else{
						ToastManager.raiseToastSmall(getActivity(),getString(R.string.something_wrong_happened));
					}
				}else{
					ToastManager.raiseToastSmall(getActivity(),getString(R.string.something_wrong_happened));
				}
			} catch (JSONException e) {
				ToastManager.raiseToastSmall(getActivity(),getString(R.string.SERVER_NO_RESPONSE));
			}
			break;
		
		// Responses with any other request id are ignored.
		default:
			break;
		}

	}
}
