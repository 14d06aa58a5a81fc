/*
 * Click handler that finishes the owning CMDownloadsVListAct, closing that screen whatever view
 * was clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CMDownloadsCloseListener implements View.OnClickListener {

    final CMDownloadsVListAct activity;

    CMDownloadsCloseListener(CMDownloadsVListAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
