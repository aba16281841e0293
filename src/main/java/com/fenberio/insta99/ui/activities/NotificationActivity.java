package com.fenberio.insta99.ui.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.NotificationAdapter;
import com.fenberio.insta99.bll.model.NotificationData;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import unnamed.NotificationListReceiver;

/**
 * Lists the notifications kept in "Shared_Pref_Notification", each shown as read or unread as it
 * was stored; loading the list marks them read and clears the unread count. The list reloads on
 * the new-notification broadcast.
 */
public class NotificationActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private ListView listView;
    private NotificationListReceiver notificationReceiver;

    public static void refresh(NotificationActivity activity) {
        activity.loadNotifications();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.notificationList);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        getSupportActionBar().setTitle(getString(R.string.title_activity_notification));
        loadNotifications();
    }

    private void loadNotifications() {
        ArrayList<NotificationData> notifications = new ArrayList<NotificationData>();
        Gson gson = new Gson();
        for (Map.Entry<String, ?> entry : SharedPrefsManager.getMapFromPref(this, "Shared_Pref_Notification").entrySet()) {
            // The records are the text values, kept under their ids; the two counters are ints.
            if (entry.getValue() instanceof String) {
                notifications.add(gson.fromJson((String) entry.getValue(), NotificationData.class));
                NotificationData data = gson.fromJson((String) entry.getValue(), NotificationData.class);
                data.setRead(true);
                SharedPrefsManager.setStringPref(this, "Shared_Pref_Notification", entry.getKey(), data.toString());
            }
        }
        SharedPrefsManager.setIntPref(this, "Shared_Pref_Notification", "Key_Notification_Unread_Count", 0);
        listView.setAdapter(new NotificationAdapter(this, notifications));
    }

    @Override
    protected void onResume() {
        super.onResume();
        notificationReceiver = new NotificationListReceiver(this);
        registerReceiver(notificationReceiver, new IntentFilter("com.fenberio.insta99.new.notification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(notificationReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
