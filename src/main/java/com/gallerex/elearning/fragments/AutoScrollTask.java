package com.gallerex.elearning.fragments;

import com.gallerex.elearning.utils.AppLogger;

class AutoScrollTask implements Runnable {
    final BannerSlideTask holder;

    AutoScrollTask(BannerSlideTask bannerSlideTask) {
        this.holder = bannerSlideTask;
    }

    @Override
    public void run() {
        try {
            this.holder.bannersCallback.fragment.currentPage = this.holder.bannersCallback.fragment.currentPage + 1;
            if (this.holder.bannerCount == this.holder.bannersCallback.fragment.currentPage) {
                this.holder.bannersCallback.fragment.currentPage = 0;
            }
            this.holder.bannersCallback.fragment.viewPager.setCurrentItem(this.holder.bannersCallback.fragment.currentPage);
        } catch (Exception e) {
            AppLogger.debug(HomeFragment.TAG, "run e *== " + e);
        }
    }
}
