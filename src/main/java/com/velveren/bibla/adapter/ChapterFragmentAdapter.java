/*
 * Supplies the chapter pager with a fixed number of pages. Each page is a new ChapterFragment that
 * learns its own position from its arguments bundle. The page count is set once, at construction.
 */
package com.velveren.bibla.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velveren.bibla.fragment.ChapterFragment;

/**
 * One page per chapter: page i is a ChapterFragment with the argument "pos" = i.
 */
public class ChapterFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages the pager is told about. Nothing here changes it after the constructor.
     */
    private int count;

    public ChapterFragmentAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int i) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        // Chapter pages are found again by this "pos" key; BibleReaderTest.page matches fragments
        // on it.
        args.putInt("pos", i);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
