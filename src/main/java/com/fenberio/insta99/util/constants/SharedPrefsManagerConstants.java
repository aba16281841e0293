/*
 * String names for stored preferences: the first group names preference files and the second names
 * keys read and written inside them. Only the string values reach storage, so changing a value
 * leaves data saved under the old string unreachable on installed devices, while renaming a
 * constant is harmless. Which key belongs to which file is decided by the callers.
 */
package com.fenberio.insta99.util.constants;

public class SharedPrefsManagerConstants {
    public static final String SHARED_PREF_LOGIN = "Shared_Pref_Login";
    public static final String SHARED_PREF_ORDER_PLACED = "Shared_Pref_Order_Placed";
    public static final String SHARED_PREF_PROFILE = "Shared_Pref_Profile";
    public static final String SHARED_PREF_NOTIFICATION = "Shared_Pref_Notification";
    public static final String SHARED_PREF_GCM = "Shared_Pref_gcm";

    public static final String KEY_IS_LOGGED_IN = "Key_Is_Logged_In";
    public static final String KEY_IS_GCM_FOR_CHAT = "Key_Is_GCM_For_Chat";
    public static final String KEY_IS_REGISTERED_FOR_CHAT = "Key_Is_Registered_For_Chat";
    /**
     * The stored value reads "Key_Is_Logged_For_Chat", not the constant's name; the value is what
     * identifies the entry.
     */
    public static final String KEY_IS_LOGGED_IN_FOR_CHAT = "Key_Is_Logged_For_Chat";
    public static final String KEY_IS_FIRST_VISIT = "Key_Is_First_Visit";
    public static final String KEY_GCM_REG_ID = "Key_GCM_Reg_ID";
    public static final String KEY_QB_ID = "Key_Qb_Id";
    public static final String KEY_QB_LOGIN = "Key_Qb_Login";
    public static final String KEY_QB_PASSWORD = "Key_Qb_Password";
    public static final String KEY_LAST_ONLINE_TIME_STAMP = "Key_Last_Online_Time_Stamp";
    public static final String KEY_LOCATION_LATITUDE = "Key_Location_Latitude";
    public static final String KEY_LOCATION_LONGITUDE = "Key_Location_Longitude";
    public static final String KEY_LOCATION_ADDRESS = "Key_Location_Address";
    public static final String KEY_CURRENT_LOCATION_LATITUDE = "Key_Current_Location_Latitude";
    public static final String KEY_CURRENT_LOCATION_LONGITUDE = "Key_Current_Location_Longitude";
    public static final String KEY_NOTIFICATION = "Key_Notification";
    /**
     * Stored as "Key_Notification_Count", which is shorter than the constant's name.
     */
    public static final String KEY_NOTIFICATION_ID_COUNT = "Key_Notification_Count";
    /**
     * Stored as "Key_Unread_Message_Count", without the word "Chat".
     */
    public static final String KEY_UNREAD_CHAT_MESSAGE_COUNT = "Key_Unread_Message_Count";
    public static final String KEY_ORDER_ITEM_COUNT = "Key_Order_Item_Count";
    public static final String KEY_NOTIFICATION_UNREAD_COUNT = "Key_Notification_Unread_Count";
    public static final String KEY_APP_VERSION_CODE = "Key_App_Version_Code";
    public static final String KEY_ORDER = "Key_Order";
    /**
     * Distinct from KEY_ORDER_ITEM_COUNT ("Key_Order_Item_Count"), so the two keys hold separate
     * values.
     */
    public static final String KEY_ORDER_SIZE = "Key_Order_Item_Size";
}
