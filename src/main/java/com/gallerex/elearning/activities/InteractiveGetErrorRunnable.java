/*
 * Runs on the UI thread after the session-usage fetch fails. It shows the generic error popup on
 * the activity reached through the get callback and its usage task.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class InteractiveGetErrorRunnable implements Runnable {

    final InteractiveSessionGetCallback parent;

    InteractiveGetErrorRunnable(InteractiveSessionGetCallback outer) {
        parent = outer;
    }

    @Override
    public void run() {
        parent.parent.activity.showPopupMessage(parent.parent.activity.getString(R.string.msg_error));
    }
}
