/*
 * On each click, reads the chat input through ChatActivity's static accessor and passes the text
 * to sendMessage.
 */
package unnamed;

import android.view.View;

import com.fenberio.insta99.ui.activities.ChatActivity;

/**
 * Sends the typed message and clears the field; an empty field sends nothing.
 */
public class SendButtonClickListener implements View.OnClickListener {


    final ChatActivity activity;

    public SendButtonClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        String message = ChatActivity.getMessageInput(activity).getText().toString();
        // Only the length is checked, so a single space (length 1) is still sent.
        if (message.length() > 0) {
            ChatActivity.sendMessage(activity, message);
            ChatActivity.getMessageInput(activity).setText("");
        }
    }
}
