/*
 * On each timer tick, posts an AutoScrollTask built from itself to the banner pager so the scroll
 * runs on the UI thread.
 */
package com.gallerex.elearning.fragments;

import java.util.TimerTask;

class BannerSlideTask extends TimerTask {
    final BannersCallback bannersCallback;
    final int bannerCount;

    BannerSlideTask(BannersCallback bannersCallback, int bannerCount) {
        this.bannersCallback = bannersCallback;
        this.bannerCount = bannerCount;
    }

    @Override
    public void run() {
        bannersCallback.fragment.viewPager.post(new AutoScrollTask(this));
    }
}
