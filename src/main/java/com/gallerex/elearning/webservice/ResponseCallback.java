package com.gallerex.elearning.webservice;

/**
 * Receives the raw JSON text a web-service command answered (null on failure), with the command that was called.
 */
public interface ResponseCallback {

    void onResponse(String command, String response);
}
