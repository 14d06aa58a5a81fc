/*
 * Handles the banner query result for the home fragment. It fills the banner pager with the
 * returned objects, or with three placeholder pages when none came back. It then starts a timer
 * that runs a BannerSlideTask carrying the page count. Errors either open the session-closed
 * dialog or show a generic toast, and results that arrive after the fragment is detached are
 * ignored.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;


import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

class BannersCallback implements FindCallback<ParseObject> {

    final HomeFragment fragment;

     BannersCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> objectList, ParseException e) {
        try {
            if (fragment.isAdded()) {
                if (e == null) {
                    AppLogger.debug(HomeFragment.TAG, "O/P getBanners *==" + objectList);

                    int  bannerCount;
                    if(objectList.size()>0){
                        bannerCount = objectList.size();
                        // fragment.new creates the adapter as an inner-class instance tied to this
                        // fragment; real results pass false here, and the placeholders below pass
                        // true.
                        HomeFragment.BannerPagerAdapter bannerPagerAdapter = fragment.new BannerPagerAdapter(fragment.getContext(), objectList,false);
                        fragment.viewPager.setAdapter(bannerPagerAdapter);
                    }else{
                        // No banners: show three empty placeholder pages
                        List<ParseObject> emptyBanners = new ArrayList<>();
                        // The same empty object is added three times, so bannerCount becomes 3 and
                        // all three pages share one instance.
                        ParseObject bannerParseObject = new ParseObject("elearning_Banners");
                        emptyBanners.add(bannerParseObject);
                        emptyBanners.add(bannerParseObject);
                        emptyBanners.add(bannerParseObject);
                        bannerCount = emptyBanners.size();
                        HomeFragment.BannerPagerAdapter bannerPagerAdapter = fragment.new BannerPagerAdapter(fragment.getContext(), emptyBanners, true);
                        fragment.viewPager.setAdapter(bannerPagerAdapter);
                    }

                    // Advance the banner pager every six seconds
                    BannerSlideTask bannerSlideTask = new BannerSlideTask(this, bannerCount);
                    // Delay and period are both 6 * 1000 = 6000 ms, so slides fire at 6 s, 12 s,
                    // 18 s and onward, and the Timer is kept in the fragment's bannerTimer.
                    fragment.bannerTimer = new Timer();
                    fragment.bannerTimer.schedule(bannerSlideTask, 6 * 1000, 6 * 1000);
                } else {
                    AppLogger.debug(HomeFragment.TAG, "getBanners e *== " + e);
                    if (e.getMessage().equals(fragment.context.getString(R.string.invalid_session_token))) {
                        fragment.showSessionClosedDialog();
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                AppLogger.debug(HomeFragment.TAG, "getBanners exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
