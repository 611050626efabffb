/*
 * Shows the page at the home_url intent extra inside a MyPinkFamilyViewHolder. In main the holder
 * is created, attached, subscribed to the activity lifecycle and loaded, in that order. Key
 * presses go first to a listener registered through setOnOnKeyDown, and activity results are
 * passed on to the holder.
 */
package com.ks1999.main.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.main.R;
import com.ks1999.main.views.MyPinkFamilyViewHolder;

/**
 * 我的哔粉家族：显示 home_url 的网页
 */
public class MyPinkFamilyActivity extends AbsActivity {

    private MyPinkFamilyViewHolder mViewHolder;
    private MainOnKeyDownListener mOnKeyDownListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_pink_family;
    }

    @Override
    protected void main() {
        ViewGroup container = findViewById(R.id.container);
        mViewHolder = new MyPinkFamilyViewHolder(mContext, container, getIntent().getStringExtra("home_url"));
        mViewHolder.addToParent();
        mViewHolder.subscribeActivityLifeCycle();
        mViewHolder.loadData();
    }

    public void setOnOnKeyDown(MainOnKeyDownListener listener) {
        mOnKeyDownListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true return from the listener consumes the key, for example a back press the page
        // handles itself; otherwise the default handling runs.
        if (mOnKeyDownListener != null && mOnKeyDownListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mViewHolder.onActivityResult(requestCode, resultCode, data);
    }
}
