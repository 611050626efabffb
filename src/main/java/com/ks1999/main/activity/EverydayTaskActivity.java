/*
 * Hosts the daily task screen by handing the content to EveryDayTaskViewHolder, which gets the
 * container, the title bar and a URL passed in the everyday_task_url extra. Key presses go first
 * to an optional listener registered through setOnOnKeyDown before the activity handles back
 * itself.
 */
package com.ks1999.main.activity;

import android.view.KeyEvent;
import android.view.View;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.views.EveryDayTaskViewHolder;

/**
 * 每日任务
 */
public class EverydayTaskActivity extends AbsActivity {

    private EveryDayTaskViewHolder holder;
    private MainOnKeyDownListener mMainOnKeyDownListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_every_day_task;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.task_every_day));
        View titleBar = findViewById(R.id.titleBar);
        // The URL comes from the everyday_task_url extra and is null when the launching Intent
        // omits it.
        holder = new EveryDayTaskViewHolder(mContext,
                findViewById(R.id.container),
                getIntent().getStringExtra("everyday_task_url"));
        holder.setTitleBar(titleBar);
        holder.loadData();
        holder.addToParent();
        // Subscribing to lifecycle events after the holder is attached is paired with the
        // unsubscribe in onDestroy.
        holder.subscribeActivityLifeCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (holder != null) {
            holder.unSubscribeActivityLifeCycle();
            // Dropping the reference after unsubscribing keeps a repeated destroy path from
            // unsubscribing twice.
            holder = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMainOnKeyDownListener != null) {
            // The listener gets the first chance; only when it returns false does the back key
            // fall through to onBackPressed.
            if (!mMainOnKeyDownListener.onKeyDown(keyCode, event)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
            }
        }
        // Returns false even after handling back, so the key is reported as not consumed.
        return false;
    }

    public void setOnOnKeyDown(MainOnKeyDownListener onKeyDown) {
        mMainOnKeyDownListener = onKeyDown;
    }

}
