/*
 * Runs one HTTP request as an AsyncTask. onPreExecute tells the listener on the UI thread that the
 * operation started. doInBackground checks connectivity, opens the connection, optionally writes
 * the form body and reads the whole reply as UTF-8 text. onPostExecute passes that text with
 * requestCode back to the listener on the UI thread, so each run gives one start call and, when
 * the task finishes, one completion call.
 */
package com.fenberio.insta99.util.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.managers.DeviceManager;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Sends one request in the background and hands the reply body to the listener under the given
 * request code. The body is empty when the device is offline or the request fails.
 */
public class NetworkTaskUtility extends AsyncTask<Void, Void, String> {

    private Context context;
    private String url;
    private List<NameValuePair> params;
    private String method;
    private AsyncOperationListener listener;
    private int requestCode;

    /**
     * params, when not null, are sent form-encoded as the request body.
     */
    public NetworkTaskUtility(Context context, String url, List<NameValuePair> params, String method,
                              AsyncOperationListener listener, int requestCode) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.method = method;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        listener.onAsyncOperationStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Connectivity is checked before any connection is opened, so while offline no network
        // work is done and the listener receives an empty string.
        if (!DeviceManager.isNetworkAvailable(context)) {
            return "";
        }
        HttpURLConnection connection = null;
        StringBuilder body = new StringBuilder();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // doOutput must be set before getOutputStream is called; with null params no body is
            // written and the reply is read straight away.
            if (params != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                // For example, the pairs a=1 and b="x y" are written as the bytes of a=1&b=x+y.
                out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
                out.close();
            }
            InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
            char[] buff = new char[1024];
            int read;
            // Reads in 1024-char chunks and appends only the count actually read, so a short last
            // chunk adds no stale characters.
            while ((read = in.read(buff)) != -1) {
                body.append(buff, 0, read);
            }
            in.close();
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return body.toString();
    }

    @Override
    protected void onPostExecute(String response) {
        listener.onAsyncOperationComplete(requestCode, response);
    }
}
