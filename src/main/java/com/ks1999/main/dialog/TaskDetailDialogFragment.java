/*
 * A bottom sheet that shows the details of one task received as a TaskReceiveBean. setTaskBean
 * keeps the bean in a field and also stores its JSON in the arguments. When the view is created,
 * onActivityCreated uses the field if it is set and otherwise rebuilds the bean from that JSON,
 * then showContent writes the bean's values, with unit suffixes, into the text views. The close
 * button only dismisses.
 */
package com.ks1999.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.main.R;
import com.ks1999.main.bean.TaskReceiveBean;

public class TaskDetailDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private ImageView btnClose;
    private TextView tvName;
    private TextView tvNeed;
    private TextView tvReward;
    private TextView tvReceiveCount;
    private TextView tvDay;
    private TextView tvExpireTime;
    private TextView tvActive;
    /**
     * Set by setTaskBean, or rebuilt from the "bean" argument when the field is null at view
     * creation.
     */
    private TaskReceiveBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task_detail;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width at the bottom, sliding in with the bottom-to-top animation, and only as tall
        // as its content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnClose = mRootView.findViewById(R.id.btn_close);
        tvName = mRootView.findViewById(R.id.tv_name);
        tvNeed = mRootView.findViewById(R.id.tv_need);
        tvReward = mRootView.findViewById(R.id.tv_reward);
        tvReceiveCount = mRootView.findViewById(R.id.tv_receive_count);
        tvDay = mRootView.findViewById(R.id.tv_day);
        tvExpireTime = mRootView.findViewById(R.id.tv_expire_time);
        tvActive = mRootView.findViewById(R.id.tv_active);
        btnClose.setOnClickListener(this);
        // The field is null after the system recreates the fragment. The stored JSON then rebuilds
        // an equal bean, not the caller's instance.
        if (bean == null) {
            bean = JsonUtil.getJsonToBean(getArguments().getString("bean"), TaskReceiveBean.class);
        }
        showContent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        }

    }

    /**
     * Reads bean with no null check, so setTaskBean must be called before the dialog is shown, or
     * this throws NullPointerException; a dialog that Android recreates reads it back from its
     * arguments.
     */
    private void showContent() {
        tvName.setText(bean.getTask_name());
        // Each count is joined as text with its unit suffix, so an unset number shows as its
        // default with the unit.
        tvNeed.setText(bean.getMi_count() + "颗");
        tvReward.setText(bean.getReward_mi_count() + "颗");
        tvReceiveCount.setText(bean.getTask_limit_count() + "个");
        tvDay.setText(bean.getTask_expire_time() + "天");
        tvExpireTime.setText(bean.getActivity_expire_time() + "天");
        // Unlike the lines above, this value is passed to setText without a unit suffix.
        tvActive.setText(bean.getGet_activity_count());

    }

    /**
     * Stores the bean by reference, and a copy in the arguments, which Android saves with the
     * dialog. It is read only when the view is created.
     */
    public void setTaskBean(TaskReceiveBean bean) {
        this.bean = bean;
        Bundle args = new Bundle();
        args.putString("bean", JsonUtil.getBeanToJson(bean));
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
