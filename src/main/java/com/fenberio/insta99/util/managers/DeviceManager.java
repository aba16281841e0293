/*
 * Static reads of device identity, hardware, telephony, screen and connectivity state. Each call
 * goes straight to a system service or a Build field, and nothing is cached between calls. Several
 * methods take a Context without using it.
 */
package com.fenberio.insta99.util.managers;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Facts about the device, read from the system on every call.
 */
public class DeviceManager {

    /**
     * Settings.Secure.ANDROID_ID, the id the backend and chat know this device by.
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The telephony device id (IMEI or MEID), null when the device has none.
     */
    public static String getDeviceID(Context context) {
        // Reading the device id needs the READ_PHONE_STATE permission; without it the call throws
        // SecurityException.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getPlatformVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context context) {
        // The Wi-Fi service is taken from the application context, so the manager is not tied to
        // the calling activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getDeviceType(Context context) {
        return "android";
    }

    public static String getCarrierName(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /**
     * Lower-case ISO country code of the SIM, e.g. "in"; empty without a SIM.
     */
    public static String getCountryCodeSIM(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }

    public static int getScreenWidth(Context context) {
        // Pixel size in the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Name of the density bucket the screen falls in: "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" or
     * "xxxhdpi".
     */
    public static String screenDensityCategory(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Buckets by upper bound: 420 dpi is above DENSITY_XHIGH (320) and at most DENSITY_XXHIGH
        // (480), so it gives "xxhdpi"; a value between buckets, such as 213, goes to the next
        // bucket up, here "hdpi".
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    public static boolean isGPSEnabled(Context context) {
        // True when the GPS provider is switched on in settings; it says nothing about whether a
        // fix is available.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Connected means a link is up, not that the backend is reachable; null means there is no
        // active network at all, as in airplane mode.
        return networkInfo != null && networkInfo.isConnected();
    }
}
