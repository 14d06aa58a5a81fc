package com.gallerex.elearning.b;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The GetVideoInfo answer, read by Gson from {"result": [{"items": [{"value": url}, ...]}]}:
 * items 0, 1, 2 are the HLS stream, the 640x320 MP4 and the 960x480 MP4.
 */
public class VideoInfoResponse {

    @SerializedName("result")
    private List<VideoInfoData> data;

    public List<VideoInfoData> getData() {
        return data;
    }

    public static class VideoInfoData {

        private List<VideoInfoItem> items;

        public List<VideoInfoItem> getItems() {
            return items;
        }
    }

    public static class VideoInfoItem {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
