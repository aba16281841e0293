/*
 * Session callback for a returning chat user. Each stage reports to the request callback held by
 * BaseChatActivity. A successful session at once starts the chat login with the stored user, while
 * a failure forwards the session data as the error list.
 */
package unnamed;

import com.fenberio.insta99.chat.quickblox.ChatConstants;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.SessionCallBack;
import com.fenberio.insta99.ui.activities.BaseChatActivity;

import java.util.List;

/**
 * Reports the stored user's session as request 101 and then logs that user in to chat (104).
 */
public class ExistingUserSessionCallback implements SessionCallBack {


    final BaseChatActivity activity;

    public ExistingUserSessionCallback(BaseChatActivity baseChatActivity) {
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
            // The login starts only after the session succeeds and reports to the same callback
            // under LOGIN_USER_REQUEST, so the session result reaches the caller before any login
            // result.
            ChatManager.getInstance().loginToQuickBloxChat(BaseChatActivity.getHostActivity(activity), ChatManager.getInstance().getLogInQBUser(activity), BaseChatActivity.getRequestCallback(activity), ChatConstants.LOGIN_USER_REQUEST);
        } else {
            // The unchecked cast assumes that sessionData is the error list whenever success is
            // false.
            BaseChatActivity.getRequestCallback(activity).onRequestError((List<String>) sessionData);
        }
    }

    @Override
    public void onNoNetworkAvailable() {
        BaseChatActivity.getRequestCallback(activity).onNoNetworkAvailable();
    }
}
