/*
 * Refreshes the chat message list after its data changes, removes a pending "no message" heading
 * when one is set, and scrolls to the last row.
 */
package unnamed;

import com.fenberio.insta99.ui.activities.ChatActivity;

public class ChatListUpdater implements Runnable{


    final ChatActivity activity;

    public ChatListUpdater(ChatActivity chatActivity){
        activity = chatActivity;
    }
    @Override
    public void run(){

        ChatActivity.getChatAdapter(activity).notifyDataSetChanged();

        // A positive pending value is passed to the adapter; the value is then reset to -1
        // whatever it was.
        if(ChatActivity.getPendingRequest(activity)>0)
            ChatActivity.getChatAdapter(activity).removeNoMessageHeading(ChatActivity.getPendingRequest(activity));

        ChatActivity.setPendingRequest(activity, -1);
        ChatActivity.getMessageList(activity).setSelection(ChatActivity.getMessageList(activity).getCount() - 1);

    }
}
