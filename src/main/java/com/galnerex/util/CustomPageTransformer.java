/*
 * Page transformer that CarouselPicker installs; it leaves every page's drawing unchanged.
 */
package com.galnerex.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomPageTransformer implements ViewPager.PageTransformer {
    public ViewPager viewPager;

    @Override
    public void transformPage(View page, float position) {
    }
}
