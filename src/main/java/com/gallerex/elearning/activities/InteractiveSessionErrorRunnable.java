/*
 * Shows the generic error popup on the activity held by the given UpdateSessionUsageTask, as a
 * Runnable that can be posted to the UI thread.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class InteractiveSessionErrorRunnable implements Runnable {

    final UpdateSessionUsageTask parent;

    InteractiveSessionErrorRunnable(UpdateSessionUsageTask outer) {
        parent = outer;
    }

    @Override
    public void run() {
        parent.activity.showPopupMessage(parent.activity.getString(R.string.msg_error));
    }
}
