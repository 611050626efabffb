/*
 * Replacement for MagicIndicator's SimplePagerTitleView (not served): a centred tab title in the
 * normal colour, or in the selected colour while its page is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;
    private boolean mTabSelected;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Both setters repaint the text at once here, whereas in the library a new colour only
        // takes effect at the next selection change.
        updateColor();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        updateColor();
    }

    @Override
    public void onSelected(int index) {
        mTabSelected = true;
        updateColor();
    }

    @Override
    public void onDeselected(int index) {
        mTabSelected = false;
        updateColor();
    }

    private void updateColor() {
        setTextColor(mTabSelected ? mSelectedColor : mNormalColor);
    }
}
