/*
 * Session callback for a first-time chat user. A successful session is reported, and then the user
 * built by ChatManager.getRegisterQBUser is saved to preferences and signed up. Every stage
 * reports to the request callback held by BaseChatActivity, so the caller sees the session result
 * and the sign-up result under their own request codes.
 */
package unnamed;

import com.fenberio.insta99.chat.quickblox.ChatConstants;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.SessionCallBack;
import com.fenberio.insta99.ui.activities.BaseChatActivity;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.quickblox.users.model.QBUser;

import java.util.List;

/**
 * Reports the new-user session as request 101 and then signs this device's user up (103). Its
 * login and password are stored first, as the login that follows the sign-up reads them.
 */
public class NewUserSessionCallback implements SessionCallBack {


    final BaseChatActivity activity;

    public NewUserSessionCallback(BaseChatActivity baseChatActivity) {
        activity = baseChatActivity;
    }

    @Override
    public void onSessionRequestBeginning() {
        BaseChatActivity.getRequestCallback(activity).onRequestBeginning(ChatConstants.CREATE_SESSION_REQUEST);
    }

    @Override
    public void onSessionRequestComplete(boolean success, Object sessionData) {
        if (success) {
            BaseChatActivity.getRequestCallback(activity).onRequestSuccess(ChatConstants.CREATE_SESSION_REQUEST, sessionData);
            // The user is fetched once and reused, so the stored credentials and the sign-up share
            // the same login and password.
            QBUser user = ChatManager.getInstance().getRegisterQBUser(activity);
            SharedPrefsManager.setStringPref(activity, "Shared_Pref_Login", "Key_Qb_Login", user.getLogin());
            SharedPrefsManager.setStringPref(activity, "Shared_Pref_Login", "Key_Qb_Password", user.getPassword());
            ChatManager.getInstance().registerToQuickBloxChat(BaseChatActivity.getHostActivity(activity), user, BaseChatActivity.getRequestCallback(activity), ChatConstants.REGISTER_USER_REQUEST);
        } else {
            // The unchecked cast assumes that sessionData is the error list whenever success is
            // false.
            BaseChatActivity.getRequestCallback(activity).onRequestError((List<String>) sessionData);
        }
    }

    @Override
    public void onNoNetworkAvailable() {
        // Only forwards the notice: nothing is stored and no sign-up starts.
        BaseChatActivity.getRequestCallback(activity).onNoNetworkAvailable();
    }
}
