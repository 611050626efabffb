/*
 * Replacement for MagicIndicator's IPagerTitleView (not served): a tab title, told when its
 * page is selected or left.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's versions also take totalCount.
 */
public interface IPagerTitleView {

    void onSelected(int index);

    void onDeselected(int index);
}
