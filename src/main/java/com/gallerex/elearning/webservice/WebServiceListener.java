package com.gallerex.elearning.webservice;

import com.gallerex.elearning.b.VideoInfoResponse;

/**
 * Receives a web-service answer read into a VideoInfoResponse (null on failure), with the command that was called.
 */
public interface WebServiceListener {

    void onResponse(String command, VideoInfoResponse response);
}
