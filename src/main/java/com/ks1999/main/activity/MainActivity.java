/*
 * Hosts three bottom tabs (near, make money and shop). Each tab is a view holder built the first
 * time it is shown, then kept and toggled by visibility. showTab is the single switching path,
 * used by tab clicks, by the initial tab and by JumpMainTabEvent posts. Key presses and activity
 * results are forwarded to the current tab; key presses go through a listener the tab registers
 * with setOnHomeOnKeyDown. Without a login, the activity sends the user to LoginActivity and
 * finishes before any of this is set up.
 */
package com.ks1999.main.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.event.JumpMainTabEvent;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.main.R;
import com.ks1999.main.interfaces.MainAppBarLayoutListener;
import com.ks1999.main.views.AbsMainViewHolder;
import com.ks1999.main.views.AbsMainWebViewViewHolder;
import com.ks1999.main.views.MainMakeMoneyViewHolder;
import com.ks1999.main.views.MainNearViewHolder;
import com.ks1999.main.views.MainShopViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：附近、赚钱、商城三个tab和底部导航栏
 */
public class MainActivity extends AbsActivity {

    private ViewGroup mContainer;
    private View mBottom;
    private TextView[] mTabs;
    /**
     * Indexed like mTabs; a null slot means that tab has not been opened yet.
     */
    private AbsMainViewHolder[] mViewHolders;
    /**
     * One key handler per tab slot, set by setOnHomeOnKeyDown for whichever tab is current.
     */
    private MainOnKeyDownListener[] mOnKeyDownListeners;
    /**
     * Stays -1 until the first showTab, so onKeyDown and onActivityResult skip forwarding before
     * any tab exists.
     */
    private int mCurrent = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        if (!CommonAppConfig.getInstance().isLogin()) {
            startActivity(LoginActivity.class);
            finish();
            // Returns before any view lookup or EventBus registration, since the activity is
            // finishing.
            return;
        }
        mContainer = findViewById(R.id.container);
        mBottom = findViewById(R.id.bottom);
        mTabs = new TextView[]{findViewById(R.id.tab_near), findViewById(R.id.tab_make_money), findViewById(R.id.tab_shop)};
        mViewHolders = new AbsMainViewHolder[mTabs.length];
        mOnKeyDownListeners = new MainOnKeyDownListener[mTabs.length];
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
        }
        EventBus.getDefault().register(this);
        showTab(0);
    }

    private void showTab(int position) {
        // Ignores reselecting the current tab and any out-of-range position from an event, so
        // neither rebuilds nor reloads a tab.
        if (position == mCurrent || position < 0 || position >= mTabs.length) {
            return;
        }
        mCurrent = position;
        AbsMainViewHolder vh = mViewHolders[position];
        // True only on a tab's first showing. For example, opening tab 1, then 0, then 1 again
        // creates and loads tab 1 once; the later showing only toggles visibility.
        boolean created = vh == null;
        if (created) {
            if (position == 0) {
                vh = new MainNearViewHolder(mContext, mContainer);
            } else if (position == 1) {
                vh = new MainMakeMoneyViewHolder(mContext, mContainer);
            } else {
                vh = new MainShopViewHolder(mContext, mContainer);
            }
            // Web view tabs report scrolling so the bottom bar can hide: hide true gives GONE,
            // false gives VISIBLE.
            if (vh instanceof AbsMainWebViewViewHolder) {
                ((AbsMainWebViewViewHolder) vh).setAppBarLayoutListener(new MainAppBarLayoutListener() {
                    @Override
                    public void onOffsetChanged(boolean hide) {
                        mBottom.setVisibility(hide ? View.GONE : View.VISIBLE);
                    }
                });
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(ContextCompat.getColor(mContext, i == position ? R.color.global : R.color.textColor));
            if (mViewHolders[i] != null) {
                mViewHolders[i].getContentView().setVisibility(i == position ? View.VISIBLE : View.GONE);
            }
        }
        // Each switch shows the bottom bar again, even if the previous web tab had hidden it.
        mBottom.setVisibility(View.VISIBLE);
        // loadData runs only on creation, after the holder has been added, subscribed and made
        // visible.
        if (created) {
            vh.loadData();
        }
    }

    /**
     * 当前tab的网页处理返回键
     */
    public void setOnHomeOnKeyDown(MainOnKeyDownListener listener) {
        // Stored under the tab that is current at call time, so a tab must register while it is
        // the one shown.
        mOnKeyDownListeners[mCurrent] = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MainOnKeyDownListener listener = mCurrent >= 0 ? mOnKeyDownListeners[mCurrent] : null;
        // The listener consumes the key by returning true; otherwise the default handling runs, so
        // back closes the activity.
        if (listener != null && listener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpMainTabEvent(JumpMainTabEvent e) {
        showTab(e.getMainTabPosition());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a web view tab receives the result; other tab types get nothing.
        if (mCurrent >= 0 && mViewHolders[mCurrent] instanceof AbsMainWebViewViewHolder) {
            ((AbsMainWebViewViewHolder) mViewHolders[mCurrent]).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
