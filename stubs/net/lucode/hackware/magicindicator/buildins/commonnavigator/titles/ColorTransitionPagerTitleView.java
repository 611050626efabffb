/*
 * Replacement for MagicIndicator's ColorTransitionPagerTitleView (not served): here it is a
 * SimplePagerTitleView, whose colour changes when the page is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * No colour blending, unlike the library.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
