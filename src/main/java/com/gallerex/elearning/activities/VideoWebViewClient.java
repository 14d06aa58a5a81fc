/*
 * WebView client for the interactive video screen that ties the activity's progress indicator to
 * page loading. The indicator is shown when a page starts and dismissed when it finishes, and any
 * exception from either step is only logged. The other overrides defer to the default
 * WebViewClient, so links keep loading inside the WebView.
 */
package com.gallerex.elearning.activities;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallerex.elearning.utils.AppLogger;

class VideoWebViewClient extends WebViewClient {
    final InteractiveVideoPlayAct activity;

    VideoWebViewClient(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            // Each page start calls show, and only onPageFinished hides the indicator again.
            activity.progressHelper.show();
        } catch (Exception ex) {
            AppLogger.error(InteractiveVideoPlayAct.LOG_TAG, "onPageStarted  e *==" + ex);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            activity.progressHelper.dismiss();
        } catch (Exception ex) {
            AppLogger.error(InteractiveVideoPlayAct.LOG_TAG, "onPageFinished  e *==" + ex);
        }
    }
}
