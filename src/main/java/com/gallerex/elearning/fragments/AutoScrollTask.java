/*
 * Advances the banner pager by one page on each run and wraps back to the first page after the
 * last. It reaches the shared currentPage and the viewPager of the slide task's callback's
 * fragment, and takes the page count from the slide task. Any exception is only logged.
 */
package com.gallerex.elearning.fragments;

import com.gallerex.elearning.utils.AppLogger;

class AutoScrollTask implements Runnable {
    final BannerSlideTask slideTask;

    AutoScrollTask(BannerSlideTask bannerSlideTask) {
        this.slideTask = bannerSlideTask;
    }

    @Override
    public void run() {
        try {
            this.slideTask.bannersCallback.fragment.currentPage = this.slideTask.bannersCallback.fragment.currentPage + 1;
            // With bannerCount 3 the pages go 0, 1, 2, and the increment to 3 then resets to 0.
            if (this.slideTask.bannerCount == this.slideTask.bannersCallback.fragment.currentPage) {
                this.slideTask.bannersCallback.fragment.currentPage = 0;
            }
            this.slideTask.bannersCallback.fragment.viewPager.setCurrentItem(this.slideTask.bannersCallback.fragment.currentPage);
        } catch (Exception e) {
            AppLogger.debug(HomeFragment.TAG, "run e *== " + e);
        }
    }
}
