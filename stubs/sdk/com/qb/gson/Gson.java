/*
 * Stand-in for QuickBlox's bundled copy of Gson: hands on to com.google.gson.
 */
package com.qb.gson;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
