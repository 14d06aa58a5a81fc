/*
 * The two constructors pick one of two delivery modes: raw JSON text to a ResponseCallback, or the
 * text parsed by Gson into a VideoInfoResponse for a WebServiceListener. Every call goes through
 * post, which enqueues on a shared OkHttp client. On the background thread, post turns any failure
 * or non-2xx status into a null response. deliver then posts the result to the main looper, so
 * both kinds of receiver always run on the UI thread with the command they asked for.
 */
package com.gallerex.elearning.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gallerex.elearning.b.VideoInfoResponse;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the app's web service: POSTs the JSON body to the Parse server's Cloud Code function named by the command
 * (parse_server_url + "functions/" + command) in the background and answers on the main thread with the same
 * command, and the response text (or null on failure).
 */
public class WebServiceCaller {

    private static final String TAG = "WebServiceCaller";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A single static client is shared by all instances.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private ResponseCallback callback;
    private WebServiceListener listener;

    public WebServiceCaller(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public WebServiceCaller(Context context, WebServiceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends the user's session token as well, so the server function runs as that user.
     */
    public void callApi(String command, JsonObject body, String sessionToken) {
        post(command, body, sessionToken);
    }

    public void callWebService(String command, JsonObject body) {
        post(command, body, null);
    }

    /**
     * Sends {"videoId": id}
     */
    public void callWithId(String command, String id) {
        JsonObject body = new JsonObject();
        body.addProperty("videoId", id);
        post(command, body, null);
    }

    private void post(final String command, JsonObject body, String sessionToken) {
        Request.Builder builder = new Request.Builder()
                .url(context.getString(R.string.parse_server_url) + "functions/" + command)
                .header("X-Parse-Application-Id", "YOUR_PARSE_APP_ID")
                .post(RequestBody.create(JSON, body.toString()));
        // A null or empty token leaves the header out, and the call goes out without a session.
        if (sessionToken != null && !sessionToken.isEmpty()) {
            builder.header("X-Parse-Session-Token", sessionToken);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The "e *==" marker in these log lines is what AppTestBase.waitFor collects into
                // its timeout message.
                AppLogger.error(TAG, command + " e *==" + e);
                deliver(command, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                try {
                    // The body is read before the status check so that an error body is still
                    // logged.
                    text = response.body().string();
                    if (!response.isSuccessful()) {
                        AppLogger.error(TAG, command + " HTTP " + response.code() + " *==" + text);
                        // A non-2xx answer reaches the receiver as null, the same as a network
                        // failure.
                        text = null;
                    }
                } catch (IOException e) {
                    AppLogger.error(TAG, command + " e *==" + e);
                } finally {
                    // Closing in finally releases the connection even when reading the body
                    // throws.
                    response.close();
                }
                deliver(command, text);
            }
        });
    }

    private void deliver(final String command, final String response) {
        // Parsing happens on the network thread, and only in listener mode with a non-null
        // response. Malformed JSON is logged and delivered as a null result.
        VideoInfoResponse videoInfo = null;
        if (listener != null && response != null) {
            try {
                videoInfo = new Gson().fromJson(response, VideoInfoResponse.class);
            } catch (Exception e) {
                AppLogger.error(TAG, command + " parse e *==" + e);
            }
        }
        final VideoInfoResponse result = videoInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A caller built with a listener has a null callback, so this branch decides the
                // mode.
                if (callback != null) {
                    callback.onResponse(command, response);
                } else {
                    listener.onResponse(command, result);
                }
            }
        });
    }
}
