/*
 * An image view built on RatioImageView that shows the bonus icon when checked and shows no image
 * when unchecked.
 */
package com.ks1999.main.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ks1999.common.custom.RatioImageView;
import com.ks1999.main.R;

public class BonusItemView extends RatioImageView {

    public BonusItemView(Context context) {
        super(context);
    }

    public BonusItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BonusItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked) {
        // Unchecked sets a null drawable, so the view keeps its place in the layout but draws
        // nothing.
        if (checked)
            setImageResource(R.mipmap.icon_bonus_1);
        else
            setImageDrawable(null);
    }
}
