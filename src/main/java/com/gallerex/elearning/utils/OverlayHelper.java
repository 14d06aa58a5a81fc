package com.gallerex.elearning.utils;

/**
 * The video players' floating-overlay helper. Both players only declare a field of it and call it from
 * onActivityResult(5), which no screen starts; nothing creates one, so there is no overlay to show.
 */
public class OverlayHelper {

    /**
     * The body is empty, so a call has no effect in any state.
     */
    public void showOverlay() {
    }
}
