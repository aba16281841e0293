/*
 * Stand-in for the QuickBlox SDK's sessions: creates one on the chat service, for a user (login and
 * password) or for the application alone, and makes its token the one later requests carry.
 */
package com.quickblox.auth;

import com.google.gson.JsonObject;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;
import com.quickblox.users.model.QBUser;

public class QBAuth
{
    public static void createSession(QBUser user, QBEntityCallbackImpl<QBSession> callback)
    {
        JsonObject body = new JsonObject();
        body.addProperty("login", user.getLogin());
        body.addProperty("password", user.getPassword());
        start(body, callback);
    }

    public static void createSession(QBEntityCallbackImpl<QBSession> callback)
    {
        start(new JsonObject(), callback);
    }

    private static void start(JsonObject body, QBEntityCallbackImpl<QBSession> callback)
    {
        body.addProperty("application_id", QBSettings.getInstance().getApplicationId());
        QBSettings.perform("POST", "session", null, body, callback, reply -> {
            QBSession session = QBSettings.fromJson(reply, QBSession.class);
            QBSettings.getInstance().setToken(session.getToken());
            return session;
        });
    }
}
