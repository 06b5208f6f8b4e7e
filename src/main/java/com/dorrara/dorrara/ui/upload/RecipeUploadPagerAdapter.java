/*
 * Supplies the four recipe editor pages to a pager. Each position becomes the page number of a
 * RecipeUploadPageFragment, and titles come from a parallel string array.
 */
package com.dorrara.dorrara.ui.upload;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrara.dorrara.BaseApplication;
import com.dorrara.dorrara.R;

/**
 * The four pages of the recipe editor: info (name and photo), ingredients, step by step and
 * categories, each with its title.
 */
public class RecipeUploadPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order here must follow the page numbers 0 to 3, and the length sets the page count.
     */
    private static final int[] TITLES = {
            R.string.recipe_upload_title_1, R.string.recipe_upload_title_2,
            R.string.recipe_upload_title_3, R.string.recipe_upload_title_4};

    public RecipeUploadPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return RecipeUploadPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    public int getPageCount() {
        return TITLES.length;
    }

    /**
     * Any position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public String getTitleText(int position) {
        return BaseApplication.getAppContext().getString(TITLES[position]);
    }
}
