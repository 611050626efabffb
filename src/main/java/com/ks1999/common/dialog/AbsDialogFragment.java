/*
 * Base for dialog fragments: it inflates a subclass-chosen layout into a plain Dialog with a
 * subclass-chosen theme, applies the subclass's cancel rule and window setup, and keeps the root
 * view for lookups. An optional LifeCycleListener is told when the fragment is created and when it
 * is destroyed, then dropped. mContext is set in onCreate and set again in onCreateDialog if still
 * null, so it exists before the layout is inflated.
 */
package com.ks1999.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ks1999.common.utils.ClickUtil;

/**
 * 弹窗基类：子类给出布局、样式、能否取消和窗口属性，在 onActivityCreated 里用 mRootView 找控件
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;
    /**
     * Must be set before onCreate runs, otherwise the show notification is missed and only the
     * hide one arrives.
     */
    private LifeCycleListener mLifeCycleListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentShow(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        // Inflated with a null parent, so the layout root's own layout params are not applied;
        // sizing comes from setWindowAttributes instead.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        boolean canCancel = canCancel();
        // DialogFragment 在 onActivityCreated 里会用自己的 cancelable 覆盖 Dialog 的设置，所以两处都设
        setCancelable(canCancel);
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    /**
     * Returns null until onCreateDialog has inflated mRootView.
     */
    protected View findViewById(int id) {
        if (mRootView != null) {
            return mRootView.findViewById(id);
        }
        return null;
    }

    /**
     * 防止快速重复点击
     */
    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        mLifeCycleListener = lifeCycleListener;
    }

    @Override
    public void onDestroy() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onDialogFragmentHide(this);
        }
        // Cleared so the hide notification fires at most once and the listener is not held after
        // destroy.
        mLifeCycleListener = null;
        super.onDestroy();
    }

    public interface LifeCycleListener {
        void onDialogFragmentShow(AbsDialogFragment fragment);

        void onDialogFragmentHide(AbsDialogFragment fragment);
    }
}
