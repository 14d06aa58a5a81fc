package com.gallerex.elearning.utils;

/**
 * Marker type of the app's screens, fragments and adapters.
 */
public interface AdapterCallback {
}
