package com.gallerex.elearning.activities;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.gallerex.elearning.utils.AppLogger;

/**
 * PdfViewerPageListener is the callback for page change events
 * during PDF reading.
 *
 */
class PdfViewerPageListener implements OnPageChangeListener {

    /**
     * pageCount is ignored. Only the latest page reported is kept in pageIndex.
     */
    private final PDFViwerAct activity;

    PdfViewerPageListener(PDFViwerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        AppLogger.info(PDFViwerAct.TAG, "onPageChanged*==");
        // Set current reading page
        activity.pageIndex = page;
    }
}
