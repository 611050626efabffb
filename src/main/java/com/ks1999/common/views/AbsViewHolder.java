/*
 * Base for a reusable part of a page. The constructors store the context and parent, optionally
 * hand extra arguments to processArguments, then inflate getLayoutId() and call init(). The view
 * is inflated against the parent only for layout params and is not attached until addToParent.
 * When the context is a LifecycleOwner, subscribeActivityLifeCycle makes the empty onCreate,
 * onResume, onPause and onDestroy hooks follow the host's lifecycle, and
 * unSubscribeActivityLifeCycle stops it.
 */
package com.ks1999.common.views;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面的一部分：加载自己的布局，可以跟随所在页面的生命周期
 */
public abstract class AbsViewHolder implements LifecycleObserver {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // init runs inside this super constructor, before subclass field initializers, so fields a
        // subclass assigns in their declarations still hold defaults during init.
        inflate();
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        // Runs before inflate so that init can use whatever processArguments stored.
        processArguments(args);
        inflate();
    }

    private void inflate() {
        // attachToRoot is false, so the parent only supplies layout params here.
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    public View getContentView() {
        return mContentView;
    }

    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        // Adds only when there is a parent and the view has no parent yet, so repeated calls do
        // not throw for a view already attached.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void subscribeActivityLifeCycle() {
        // A context that is not a LifecycleOwner is skipped silently, and the hooks then never
        // fire.
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().addObserver(this);
        }
    }

    public void unSubscribeActivityLifeCycle() {
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().removeObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    /**
     * Empty hook for subclasses to free their resources.
     */
    public void release() {
    }

    protected void finishAcitivty() {
        // Does nothing when the context is not an Activity.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
