/*
 * Stand-in for a page transformer of a ViewPager transforms library that no registry here
 * serves: a page fades out and shifts half as far as it slides.
 */
package com.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeShiftTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f - Math.min(1f, Math.abs(position)));
        page.setTranslationX(-position * page.getWidth() / 2f);
    }
}
