/*
 * Gives InteractiveVideoPlayAct's WebView full-screen video and permission handling. When the page
 * asks for a custom view, the WebView is hidden and the view is placed in customViewContainer.
 * When the page hides it, the WebView comes back. This state is kept in the activity's customView
 * and customViewCallback fields, which are shared by both callbacks. Permission requests are
 * granted only when their origin matches the page currently loaded and denied otherwise.
 */
package com.gallerex.elearning.activities;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.gallerex.elearning.utils.AppLogger;

class VideoChromeClient extends WebChromeClient {
    final InteractiveVideoPlayAct activity;

    VideoChromeClient(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is shown at a time; a second request is refused at once through its
        // own callback.
        if (this.activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.activity.customView = view;
        this.activity.webView.setVisibility(View.GONE);
        this.activity.customViewContainer.setVisibility(View.VISIBLE);
        this.activity.customViewContainer.addView(view);
        // The callback is kept so that onHideCustomView can tell the WebView when the custom view
        // has been removed.
        this.activity.customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // The guard makes a hide with nothing shown do nothing beyond the superclass call.
        if (this.activity.customView != null) {
            this.activity.webView.setVisibility(View.VISIBLE);
            this.activity.customViewContainer.setVisibility(View.GONE);
            this.activity.customView.setVisibility(View.GONE);
            this.activity.customViewContainer.removeView(this.activity.customView);
            this.activity.customViewCallback.onCustomViewHidden();
            // Clearing the field lets the next onShowCustomView be accepted.
            this.activity.customView = null;
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        AppLogger.debug(InteractiveVideoPlayAct.LOG_TAG, "onPermissionRequest: *==" + request.getOrigin().toString());
        AppLogger.debug(InteractiveVideoPlayAct.LOG_TAG, "onPermissionRequest: *==" + request.getResources().toString());
        AppLogger.debug(InteractiveVideoPlayAct.LOG_TAG, "onPermissionRequest: *==" + new com.google.gson.Gson().toJson(request.getResources()));

        // PermissionRequest exists only from API 21, so on older devices the request is neither
        // granted nor denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String pageUrl = this.activity.webView.getUrl();
            if (pageUrl != null && isSameOrigin(request.getOrigin(), Uri.parse(pageUrl))) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    }

    private static boolean isSameOrigin(Uri a, Uri b) {
        if (a == null || b == null || a.getScheme() == null || a.getHost() == null) {
            return false;
        }
        return a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }
}
