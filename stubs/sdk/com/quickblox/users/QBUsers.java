/*
 * Stand-in for the QuickBlox SDK's users: signs a user up on the chat service and fetches users by
 * id, a page at a time.
 */
package com.quickblox.users;

import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class QBUsers
{
    public static void signUp(QBUser user, QBEntityCallbackImpl<QBUser> callback)
    {
        QBSettings.perform("POST", "users", null, QBSettings.toJson(user), callback, reply -> QBSettings.fromJson(reply, QBUser.class));
    }

    public static void getUsersByIDs(Collection<Integer> ids, QBPagedRequestBuilder builder, QBEntityCallbackImpl<ArrayList<QBUser>> callback)
    {
        Map<String, String> params = new LinkedHashMap<>(builder.getParameters());
        StringBuilder list = new StringBuilder();
        for (Integer id : ids)
            list.append(list.length() > 0 ? "," : "").append(id);
        params.put("ids", list.toString());
        QBSettings.perform("GET", "users", params, null, callback, reply -> QBSettings.list(reply.getAsJsonArray("items"), QBUser.class));
    }
}
