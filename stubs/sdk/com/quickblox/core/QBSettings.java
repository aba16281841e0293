/*
 * Stand-in for the QuickBlox SDK's settings: the application's id, the session token and
 * the link to the chat service of the stand-in server (system property "stub.server", default
 * http://localhost:8099/, paths under chat/) that the other stand-in classes work through.
 * Requests with a callback run on the SDK's own background thread, as the SDK's do.
 */
package com.quickblox.core;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class QBSettings
{
    private static final QBSettings instance = new QBSettings();
    private static final Gson gson = new Gson();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "QuickBlox");
        thread.setDaemon(true);
        return thread;
    });
    private static boolean debug;
    private String applicationId;
    private volatile String token;

    public static QBSettings getInstance()
    {
        return instance;
    }

    /** Keeps the application id, sent when a session is created; the stand-in server checks no key or secret. */
    public void fastConfigInit(String applicationId, String authKey, String authSecret)
    {
        this.applicationId = applicationId;
    }

    public String getApplicationId()
    {
        return applicationId;
    }

    /** The token of the current session, sent with every request. */
    public void setToken(String token)
    {
        this.token = token;
    }

    /** With debug on, each request and its reply are printed (the fetches of new messages only when they fail). */
    public static void setDebug(boolean enabled)
    {
        debug = enabled;
    }

    /**
     * Calls the chat service and returns its JSON reply. An error reply throws ProtocolException
     * with the service's errors; a failed connection throws IOException.
     */
    public static JsonObject call(String method, String path, Map<String, String> params, JsonObject body) throws IOException
    {
        StringBuilder url = new StringBuilder(System.getProperty("stub.server", "http://localhost:8099/")).append("chat/").append(path);
        if (params != null)
            for (Map.Entry<String, String> param : params.entrySet())
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setRequestMethod(method);
        if (instance.token != null)
            connection.setRequestProperty("QB-Token", instance.token);
        if (body != null)
        {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            JsonElement json = in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (json == null || !json.isJsonObject())
                throw new IOException("HTTP " + code + " with no JSON reply");
            JsonObject reply = json.getAsJsonObject();
            if (debug && (code >= 400 || !path.equals("messages/new")))
                System.out.println("QuickBlox " + method + " " + url + " " + body + " -> " + code + " " + reply);
            if (code >= 400)
                throw new ProtocolException(reply.has("errors") ? String.join(", ", gson.fromJson(reply.get("errors"), String[].class)) : "HTTP " + code);
            return reply;
        }
    }

    /**
     * Calls the chat service on the background thread and reports to the callback: onSuccess(result,
     * params) with what the result function makes of the reply, onSuccess() when it makes null,
     * onError with the errors.
     */
    public static <T> void perform(final String method, final String path, final Map<String, String> params, final JsonObject body,
                                   final QBEntityCallbackImpl<T> callback, final Function<JsonObject, T> result)
    {
        worker.execute(() -> {
            T value;
            try
            {
                value = result.apply(call(method, path, params, body));
            }
            catch (IOException e)
            {
                callback.onError(Collections.singletonList(String.valueOf(e.getMessage())));
                return;
            }
            if (value == null)
                callback.onSuccess();
            else
                callback.onSuccess(value, new Bundle());
        });
    }

    public static <T> T fromJson(JsonElement json, Class<T> type)
    {
        return gson.fromJson(json, type);
    }

    public static JsonObject toJson(Object object)
    {
        return gson.toJsonTree(object).getAsJsonObject();
    }

    /** Sets the fields of target that the JSON holds, leaving the others. */
    @SuppressWarnings("unchecked")
    public static <T> T fill(final T target, JsonElement json)
    {
        return new GsonBuilder().registerTypeAdapter(target.getClass(), (InstanceCreator<T>) type -> target).create()
                .fromJson(json, (Class<T>) target.getClass());
    }

    public static <T> ArrayList<T> list(JsonArray items, Class<T> type)
    {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement item : items)
            list.add(gson.fromJson(item, type));
        return list;
    }
}
