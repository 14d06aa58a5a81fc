/*
 * Supplies a ViewPager with one fragment per tab title. The page count comes from the titles
 * array, but pages come from the list filled by addFragment. Callers must therefore add one
 * fragment per title, in title order, before the pager asks for items.
 */
package com.gallerex.elearning.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class CourseTabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    public CourseTabsAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
