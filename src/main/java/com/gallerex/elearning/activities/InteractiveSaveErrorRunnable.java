/*
 * Posted to the UI thread when InteractiveSaveCallback itself throws. It shows the generic error
 * popup on the activity, reached through three parent links.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class InteractiveSaveErrorRunnable implements Runnable {

    final InteractiveSaveCallback parent;

    InteractiveSaveErrorRunnable(InteractiveSaveCallback outer) {
        parent = outer;
    }

    @Override
    public void run() {
        parent.parent.parent.activity.showPopupMessage(parent.parent.parent.activity.getString(R.string.msg_error));
    }
}
