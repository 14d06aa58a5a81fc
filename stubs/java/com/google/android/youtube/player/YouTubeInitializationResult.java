// Stand-in for the YouTube Android Player API (not served by any registry): the result of a failed player initialisation.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
