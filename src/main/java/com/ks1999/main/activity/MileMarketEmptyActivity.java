/*
 * Shows the empty market layout and nothing else; main adds no views or listeners.
 */
package com.ks1999.main.activity;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.main.R;

public class MileMarketEmptyActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mile_market_empty;
    }

    @Override
    protected void main() {

    }
}
