/*
 * Opens the chat screen for a tapped row in the dialog list, passing the chosen QBDialog in the
 * intent extras under "selected_chat_dialog". Before the activity starts, that dialog's unread
 * count is subtracted from the unread-message total kept in shared preferences.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenberio.insta99.adapters.ChatDialogsAdapter;
import com.fenberio.insta99.ui.activities.ChatActivity;
import com.fenberio.insta99.ui.activities.ChatDialogActivity;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.quickblox.chat.model.QBDialog;

public class ChatDialogItemClickListener implements AdapterView.OnItemClickListener {


    final ChatDialogActivity activity;
    final ChatDialogsAdapter adapter;

    public ChatDialogItemClickListener(ChatDialogActivity dialogActivity,ChatDialogsAdapter chatAdapter){
        activity = dialogActivity;
        adapter = chatAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){


        QBDialog selectedDialog = (QBDialog) adapter.getItem(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_chat_dialog", selectedDialog);


        // Any exception while reading or updating the stored total is printed and swallowed, so
        // the chat screen still opens.
        try{


            int currentCount = SharedPrefsManager.getIntPref(activity, "Shared_Pref_Login", "Key_Unread_Message_Count");

            // Only a positive stored total is reduced, e.g. a total of 5 and a dialog count of 2
            // stores 3; a total of 0 is left as it is.
            if(currentCount > 0){
                currentCount =   currentCount - Integer.valueOf(selectedDialog.getUnreadMessageCount());
                SharedPrefsManager.setIntPref(activity, "Shared_Pref_Login", "Key_Unread_Message_Count", currentCount);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        Intent intent = new Intent(activity,ChatActivity.class);

        intent.putExtras(bundle);

        activity.startActivity(intent);


    }
}
