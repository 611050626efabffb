/*
 * Replacement for MagicIndicator's IPagerIndicator (not served): the mark drawn at the selected
 * tab title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /**
     * The library gets no title view.
     */
    void onPageSelected(int index, View titleView);
}
