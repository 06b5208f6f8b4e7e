package com.dorrara.dorrara.view.listener;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager page listener whose callbacks do nothing, so a caller overrides only the ones it
 * needs.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The bodies are empty, so an override need not call super or handle the other events.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
