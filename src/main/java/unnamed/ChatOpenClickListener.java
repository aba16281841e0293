/*
 * Starts the chat screen from the dialog list with a fixed opponent id and an empty Bundle under
 * "selected_chat_dialog".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenberio.insta99.ui.activities.ChatActivity;
import com.fenberio.insta99.ui.activities.ChatDialogActivity;

public class ChatOpenClickListener implements View.OnClickListener{


    final ChatDialogActivity activity;

    public ChatOpenClickListener(ChatDialogActivity chatDialogActivity){
        activity = chatDialogActivity;
    }
    @Override
    public void onClick(View view){

        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity,ChatActivity.class);
        // The Bundle goes in as one extra value rather than through putExtras, so no dialog
        // travels with it.
        intent.putExtra("selected_chat_dialog", bundle);
        intent.putExtra("opponent_id", "3199285");


        activity.startActivity(intent);

    }

}
