package com.fenberio.insta99.google.constants;

/**
 * Screen names and event categories sent to Google Analytics.
 */
public class GoogleConstants {

    public static final String CATEGORY_SCREEN_OPEN = "Screen Open";

    public static final String SCREEN_NAME_SPLASH_ACTIVITY = "Splash";
    public static final String SCREEN_NAME_DRAWER_FRAGMENT = "Drawer";
    public static final String SCREEN_NAME_ORDER_PRODUCT = "Order Product";
    public static final String SCREEN_NAME_CART_ACTIVITY = "Cart";
    public static final String SCREEN_NAME_SELECT_ADDRESS_ACTIVITY = "Select Address";
    public static final String SCREEN_NAME_PHONE_VERIFICATION_ACTIVITY = "Phone Verification";
    public static final String SCREEN_NAME_CHAT_DIALOG_ACTIVITY = "Chat Dialogs";
    public static final String SCREEN_NAME_CHAT_ACTIVITY = "Chat";
    public static final String SCREEN_NAME_ABOUT_ACTIVITY = "About";
    public static final String SCREEN_NAME_FAQ_ACTIVITY = "FAQ";
    public static final String SCREEN_NAME_TNC_ACTIVITY = "Terms and Conditions";
}
