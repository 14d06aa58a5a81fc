/*
 * Posted to the UI thread by InteractiveSaveCallback when the save reports an error, and shows the
 * generic error popup on the activity.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class InteractiveFetchErrorRunnable implements Runnable {

    final InteractiveSaveCallback parent;

    InteractiveFetchErrorRunnable(InteractiveSaveCallback outer) {
        parent = outer;
    }

    @Override
    public void run() {
        // There are three parent hops: the save callback, then the get callback, then the usage
        // task whose activity shows the popup.
        parent.parent.parent.activity.showPopupMessage(parent.parent.parent.activity.getString(R.string.msg_error));
    }
}
