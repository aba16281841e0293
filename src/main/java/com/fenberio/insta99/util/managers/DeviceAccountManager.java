/*
 * Looks up an account name on the device through AccountManager.
 */
package com.fenberio.insta99.util.managers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class DeviceAccountManager {

    /**
     * Name (the email) of the first account of the given type, e.g. "com.google", or "" when the
     * device has none.
     */
    public static String getEmail(Context context, String accountType) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(accountType);
        // Takes the first account in AccountManager's order and ignores any others of that type;
        // the result is never null.
        return accounts.length > 0 ? accounts[0].name : "";
    }
}
