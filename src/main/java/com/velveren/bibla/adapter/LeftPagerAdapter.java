/*
 * Backs the left drawer's two-tab pager. Position 0 gives the bookmarks fragment and any other
 * position gives the comments fragment. Tab titles are string resources read through the
 * application instance.
 */
package com.velveren.bibla.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velveren.bibla.MainApp;
import com.velveren.bibla.R;
import com.velveren.bibla.fragment.KomentFragment;
import com.velveren.bibla.fragment.PreferuaratFragment;

/**
 * The left drawer's two tabs: bookmarks, then comments.
 */
public class LeftPagerAdapter extends FragmentPagerAdapter {

    public LeftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Since getCount is 2, position 1 is the only other position the pager requests.
        if (i == 0) {
            return PreferuaratFragment.newInstance();
        }
        return KomentFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return MainApp.getApp().getString(i == 0 ? R.string.tab_preferuarat : R.string.tab_komentet);
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which both choose only on i == 0.
        return 2;
    }
}
