/*
 * AsyncTask that runs the blocking QBChatService.getDialogMessages call off the UI thread for
 * ChatActivity's current dialog. On the UI thread it then dismisses the progress dialog, sets the
 * chat adapter on the message list and, when messages came back, adds them and runs
 * ChatListUpdater.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenberio.insta99.ui.activities.ChatActivity;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.request.QBRequestGetBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches the dialog's messages with the built request in the background, then shows the chat's
 * list with them added oldest first (the request sorts them newest first). A failed fetch adds
 * nothing.
 */
public class HistoryLoadTask extends AsyncTask<Void, Void, ArrayList<QBChatMessage>> {


    final ChatActivity activity;
    final QBRequestGetBuilder requestBuilder;

    /**
     * Older and newer loads alike are added after the messages shown.
     */
    public HistoryLoadTask(ChatActivity chatActivity, QBRequestGetBuilder builder, boolean loadingOlder) {
        activity = chatActivity;
        requestBuilder = builder;
    }

    @Override
    protected ArrayList<QBChatMessage> doInBackground(Void... params) {
        try {
            return QBChatService.getDialogMessages(ChatActivity.getDialog(activity), requestBuilder);
        } catch (QBChatException e) {
            e.printStackTrace();
            // Null marks a failed fetch for onPostExecute, which still dismisses the dialog and
            // sets the adapter.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<QBChatMessage> messages) {
        activity.dismissProgressDialog();
        // The adapter is set whatever the result, so after a failed load the list still shows the
        // messages already in the adapter.
        ChatActivity.getMessageList(activity).setAdapter(ChatActivity.getChatAdapter(activity));
        if (messages != null) {
            // Reverses the list in place: for example, messages fetched as C, B, A are added as A,
            // B, C.
            Collections.reverse(messages);
            ChatActivity.getChatAdapter(activity).add(messages);
            new ChatListUpdater(activity).run();
        }
    }
}
