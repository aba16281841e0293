/*
 * Exercises the chat screens, ChatDialogActivity's dialog list and ChatActivity's conversation,
 * against the chat API served at the stub.server system property. Tests set up state through that
 * same server: storedUser signs a user up and writes its credentials to the Shared_Pref_Login
 * file, storeSays and storeSession act as a store from a separate session, and call sends raw JSON
 * requests. The chat SDK answers asynchronously, so every screen check goes through
 * StandIn.waitFor with a condition built from shown, message or text. Before each test setUp runs
 * StandIn.start and ends any chat login left over from an earlier test.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.adapters.ChatDialogsAdapter;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The Robolectric application context, used for preferences, resources and building intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The chat SDK's login outlives a test: start each one logged out.
        if (QBChatService.getInstance().getUser() != null) {
            // logout is asynchronous, so the test waits until getUser reports no user before the
            // next activity begins its own login.
            QBChatService.getInstance().logout(new QBEntityCallbackImpl());
            StandIn.waitFor(() -> QBChatService.getInstance().getUser() == null);
        }
    }

    @Test
    public void newDeviceRegistersLogsInAndSeesNoChats() throws Exception {
        // With no stored chat user the app creates one from ANDROID_ID; the asserted login is
        // "com.fenberio.insta99_" followed by this id, and the stored password must not be the raw
        // id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "chat-new");
        ChatDialogActivity activity = Robolectric.buildActivity(ChatDialogActivity.class).setup().get();

        // The empty view becoming visible marks that sign-up, login and dialog loading have all
        // finished with no dialogs.
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertEquals("com.fenberio.insta99_chat-new", ChatManager.getInstance().getCurrentUser().getLogin());
        assertNotEquals("chat-new", SharedPrefsManager.getStringPref(app, "Shared_Pref_Login", "Key_Qb_Password"));
        assertTrue(SharedPrefsManager.getBooleanPref(app, "Shared_Pref_Login", "Key_Is_GCM_For_Chat"));
        assertEquals(app.getString(R.string.title_chat_dialog_empty), text(activity, R.id.empty_title));

        // The empty screen's enquiry button starts a chat with a fixed opponent, passed in the
        // opponent_id extra.
        activity.findViewById(R.id.empty_enquiry_btn).performClick();
        assertEquals("3199285", shadowOf(activity).getNextStartedActivity().getStringExtra("opponent_id"));
    }

    @Test
    public void listsDialogsAndOpensOneWithItsHistory() throws Exception {
        // me is the new user's id on the chat server, used as the recipient of the store's
        // messages.
        int me = storedUser("chat-list", "pw1");
        storeSays("store_fresh_basket", "fresh-pass", me, "Your order is packed");
        // Seeded to 3 so the drop to 2 after opening a dialog with one unread message shows that
        // the dialog's count is subtracted.
        SharedPrefsManager.setIntPref(app, "Shared_Pref_Login", "Key_Unread_Message_Count", 3);
        ChatDialogActivity activity = Robolectric.buildActivity(ChatDialogActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.dialogsList);

        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // A null convertView makes the adapter inflate a fresh row, so the assertions see exactly
        // what it binds for this dialog.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("freshbasket", text(row, R.id.dialog_name));
        assertEquals("Your order is packed", text(row, R.id.dialog_last_message));
        assertEquals("1", text(row, R.id.unreadCounterTextView));
        // the row reused for a dialog whose opponent is not among the loaded users
        QBDialog unknown = new Gson().fromJson("{\"type\":\"PRIVATE\",\"occupants_ids\":[" + me + ",1],\"unread_messages_count\":0}", QBDialog.class);
        // Passing the already filled row as convertView checks that the name is cleared rather
        // than left from the previous dialog.
        new ChatDialogsAdapter(Collections.singletonList(unknown), activity).getView(0, row, list);
        assertEquals("", text(row, R.id.dialog_name));

        // Clicking the only row starts ChatActivity and lowers the stored unread count by that
        // dialog's count, 3 - 1 = 2.
        list.performItemClick(null, 0, 0);
        assertEquals(2, SharedPrefsManager.getIntPref(app, "Shared_Pref_Login", "Key_Unread_Message_Count"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The captured intent is fed to a real ChatActivity, so the test follows the same extras
        // the list passed.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertTrue(StandIn.waitFor(() -> shown(chat) == 1));
        assertEquals("Your order is packed", message(chat, 0));
        assertEquals("freshbasket", text(chat, R.id.textOpponentName));
    }

    @Test
    public void chatsWithAStoreBothWaysAndReopensWithTheNewest() throws Exception {
        int me = storedUser("chat-store", "pw2");
        // The conversation is opened by opponent id alone; the activity resolves the name and
        // loads the history itself.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("opponent_id", "3199302");
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = opened.get();
        // shown returns -1 until the adapter exists, so 0 means the empty history has loaded, not
        // merely that nothing is there yet.
        assertTrue(StandIn.waitFor(() -> "greenleaf".equals(text(chat, R.id.textOpponentName)) && shown(chat) == 0));
        EditText input = (EditText) chat.findViewById(R.id.messageEditText);
        // The store logs in to chat from its own session so it can receive the app's messages and
        // reply while the screen is open.
        String store = storeSession("store_green_leaf", "green-pass");
        storeSays("store_green_leaf", "green-pass", me, "Fresh basil today");
        assertTrue(StandIn.waitFor(() -> shown(chat) == 1));

        // Sending with the input still empty leaves the list at one message.
        chat.findViewById(R.id.chatSendButton).performClick();
        assertEquals(1, shown(chat));
        input.setText("Is the basil fresh?");
        chat.findViewById(R.id.chatSendButton).performClick();
        assertTrue(StandIn.waitFor(() -> shown(chat) == 2));
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        input.setText("Two bunches, please");
        chat.findViewById(R.id.chatSendButton).performClick();
        assertTrue(StandIn.waitFor(() -> shown(chat) == 3));

        // The store's dialog list is searched for the one whose recipient is this user; its
        // last_message proves the app's latest send reached the server.
        JsonObject seen = null;
        for (JsonElement d : call(store, "GET", "dialogs", null).getAsJsonArray("items"))
            if (d.getAsJsonObject().get("recipient_id").getAsInt() == me)
                seen = d.getAsJsonObject();
        assertEquals("Two bunches, please", seen.get("last_message").getAsString());

        // A reply posted through the store's logged-in session reaches the open screen as the
        // fourth message.
        call(store, "POST", "messages", "{\"recipient_id\":" + me + ",\"message\":\"Picked this morning\",\"markable\":true,"
                + "\"properties\":{\"save_to_history\":\"1\"}}");
        assertTrue(StandIn.waitFor(() -> shown(chat) == 4));
        assertEquals("Picked this morning", message(chat, 3));

        opened.pause().stop().destroy();
        Thread.sleep(1100);
        storeSays("store_green_leaf", "green-pass", me, "Your order is on its way.");
        // the chat service hands it over while the screen is closed
        assertTrue(StandIn.waitFor(() -> shown(chat) == 5));
        // Reopening with the same intent must load all five messages, with the one received while
        // closed as the newest at index 4.
        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(StandIn.waitFor(() -> "greenleaf".equals(text(reopened, R.id.textOpponentName)) && shown(reopened) == 5));
        assertEquals("Your order is on its way.", message(reopened, 4));
    }

    @Test
    public void failedLoginShowsTheErrorAndIsRetriedWhenOnline() throws Exception {
        // The user exists with password "right" but the app is given "wrong", so its login fails
        // with the server's Unauthorized error.
        storedUser("chat-retry", "right");
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Qb_Password", "wrong");
        ChatDialogActivity activity = Robolectric.buildActivity(ChatDialogActivity.class).setup().get();

        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Unauthorized")));
        AlertDialog dialogsError = ShadowAlertDialog.getLatestAlertDialog();
        // A ChatActivity opened while login still fails raises its own alert, distinct from the
        // list screen's.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("opponent_id", "3199302")).setup();
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialogsError));
        // Back followed by full teardown, so the later connectivity broadcast can only reach the
        // dialog list.
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        assertTrue(chat.get().isFinishing());
        // its connectivity receiver went with it, so it cannot log in again
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.getBroadcastReceiver() == chat.get().chatConnectivityReceiver));

        // With the correct password stored, a connectivity-change broadcast makes the dialog list
        // retry login, and the empty view shows it then loaded the user's dialogs.
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Qb_Password", "right");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertEquals("chat-retry", ChatManager.getInstance().getCurrentUser().getLogin());
    }

    @Test
    public void aMessageSentWhileTheChatIsDownIsReportedAsAnError() throws Exception {
        storedUser("chat-down", "pw3");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("opponent_id", "3199302")).setup().get();
        assertTrue(StandIn.waitFor(() -> "greenleaf".equals(text(chat, R.id.textOpponentName)) && shown(chat) == 0));
        // Logging out behind the open screen leaves it with no chat connection.
        QBChatService.getInstance().logout(new QBEntityCallbackImpl());
        assertTrue(StandIn.waitFor(() -> QBChatService.getInstance().getUser() == null));

        ((EditText) chat.findViewById(R.id.messageEditText)).setText("Are you open today?");
        chat.findViewById(R.id.chatSendButton).performClick();
        // The failed send surfaces as a toast reading processError, and no message is added to the
        // list.
        assertTrue(StandIn.waitFor(() -> "processError".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, shown(chat));
    }

    /** Signs a chat user up on the chat service and stores it as this device's registered user; returns its id. */
    private int storedUser(String login, String password) throws Exception {
        // A session opened with an empty body supplies the token used to create the user; the four
        // Shared_Pref_Login keys then mark this device as registered with those credentials.
        String token = call(null, "POST", "session", "{}").get("token").getAsString();
        int id = call(token, "POST", "users", "{\"login\":\"" + login + "\",\"password\":\"" + password + "\"}").get("id").getAsInt();
        SharedPrefsManager.setBooleanPref(app, "Shared_Pref_Login", "Key_Is_Registered_For_Chat", true);
        SharedPrefsManager.setBooleanPref(app, "Shared_Pref_Login", "Key_Is_GCM_For_Chat", true);
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Qb_Login", login);
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Qb_Password", password);
        return id;
    }

    private static void storeSays(String login, String password, int to, String message) throws Exception {
        // save_to_history set to 1 keeps the message in the dialog history, so ChatActivity loads
        // it when it opens; the text goes into the JSON exactly as passed.
        call(storeSession(login, password), "POST", "messages", "{\"recipient_id\":" + to + ",\"message\":\"" + message
                + "\",\"properties\":{\"save_to_history\":\"1\"}}");
    }

    /** A store's own session, logged in to chat. */
    private static String storeSession(String login, String password) throws Exception {
        // The same credentials open the session and log it in to chat; the token is returned for
        // later calls made as the store.
        String credentials = "{\"login\":\"" + login + "\",\"password\":\"" + password + "\"}";
        String token = call(null, "POST", "session", credentials).get("token").getAsString();
        call(token, "POST", "login", credentials);
        return token;
    }

    private static JsonObject call(String token, String method, String path, String body) throws Exception {
        // Paths are relative to stub.server followed by "chat/", so "dialogs" becomes that base
        // plus "chat/dialogs".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("stub.server") + "chat/" + path).openConnection();
        c.setRequestMethod(method);
        // Without a token the request carries no session; only session creation calls it that way.
        if (token != null)
            c.setRequestProperty("QB-Token", token);
        if (body != null) {
            // Output must be enabled before writing, and writing the body happens before
            // getResponseCode sends the request.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Statuses of 400 and above are read from the error stream, so a failed request still
        // returns its JSON body instead of throwing; any body that is not a JSON object throws
        // here.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Messages the chat's list shows, -1 before it has any adapter. */
    private static int shown(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.listMessages);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String message(ChatActivity chat, int position) {
        // Each adapter item is a QBChatMessage, and its body is the text the list shows.
        return ((QBChatMessage) ((ListView) chat.findViewById(R.id.listMessages)).getAdapter().getItem(position)).getBody();
    }

    private static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any view in the activity's window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
