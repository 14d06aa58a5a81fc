package com.gallerex.elearning.activities;

import android.view.View;

/**
 * PdfCloseClickListener is the listener for the close button of the
 * PDF Viewer. Upon click closes the activity.
 *
 */
class PdfCloseClickListener implements View.OnClickListener {

    final PDFViwerAct activity;

    PdfCloseClickListener(PDFViwerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing only finishes the viewer; no result is set.
        activity.finish();
    }
}
