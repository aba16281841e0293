/*
 * Stand-in for the QuickBlox SDK's push notifications: subscribes the session's user on this
 * device (its GCM registration id) to the chat service's pushes; the result holds the
 * subscription ids.
 */
package com.quickblox.messages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;
import com.quickblox.messages.model.QBEnvironment;

import java.util.ArrayList;

public class QBMessages
{
    public static void subscribeToPushNotificationsTask(String registrationId, String deviceId, QBEnvironment environment,
                                                        QBEntityCallbackImpl<ArrayList<Long>> callback)
    {
        JsonObject body = new JsonObject();
        body.addProperty("registration_id", registrationId);
        body.addProperty("device_id", deviceId);
        body.addProperty("environment", environment == null ? null : environment.name());
        QBSettings.perform("POST", "subscriptions", null, body, callback, reply -> {
            ArrayList<Long> ids = new ArrayList<>();
            for (JsonElement subscription : reply.getAsJsonArray("items"))
                ids.add(subscription.getAsJsonObject().get("id").getAsLong());
            return ids;
        });
    }
}
