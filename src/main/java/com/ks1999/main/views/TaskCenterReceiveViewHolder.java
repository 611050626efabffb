/*
 * Shows a pull-to-refresh list of tasks the user can receive, loaded page by page through
 * VideoHttpUtil.getReceiveTaskList and parsed from the response's info array into TaskReceiveBean
 * items. Tapping a row opens a TaskDetailDialogFragment with this holder as its lifecycle
 * listener, so open detail dialogs are kept in a set until they report being hidden. Tapping the
 * receive button asks for confirmation, then sends MainHttpUtil.receiveTask with the bean's id; on
 * success the server message is toasted and the whole list is reloaded through refreshData.
 */
package com.ks1999.main.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.main.R;
import com.ks1999.main.activity.TaskCenterActivity;
import com.ks1999.main.adapter.TaskCenterReceiveAdapter;
import com.ks1999.main.bean.TaskReceiveBean;
import com.ks1999.main.dialog.TaskDetailDialogFragment;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.video.http.VideoHttpUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 任务中心 - 领取任务
 */
public class TaskCenterReceiveViewHolder extends AbsTaskCenterChildViewHolder implements AbsDialogFragment.LifeCycleListener {
    /**
     * Created in init, which is why loadData and refreshData check it for null before asking it to
     * load.
     */
    private CommonRefreshView mRefreshView;
    private TaskCenterReceiveAdapter mAdapter;
    /**
     * Detail dialogs currently on screen: added in onDialogFragmentShow and removed in
     * onDialogFragmentHide; being a HashSet, a second show of the same fragment is stored once.
     */
    private HashSet<DialogFragment> mDialogFragmentSet;

    public TaskCenterReceiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_task_center_receive;
    }

    @Override
    public void init() {
        // Built before any dialog can be opened, because the show and hide callbacks skip their
        // work while it is null.
        mDialogFragmentSet = new HashSet<>();
        mRefreshView = findViewById(R.id.refreshView);
        // This layout appears instead of rows when a load yields no items.
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_task);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 0, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TaskReceiveBean>() {
            @Override
            public RefreshAdapter<TaskReceiveBean> getAdapter() {
                // The adapter is created only on the first call and reused after that, while the
                // action listener is assigned again on every call.
                if (mAdapter == null) {
                    mAdapter = new TaskCenterReceiveAdapter(mContext);
                }
                mAdapter.setActionListener(new TaskCenterReceiveAdapter.ActionListener() {
                    @Override
                    public void onItemClick(TaskReceiveBean bean, int position) {
                        // A tap on the row itself opens the details, while the receive button goes
                        // to receiveTask.
                        openDetailWindow(bean);
                    }

                    @Override
                    public void onReceiveClick(TaskReceiveBean bean, int position) {
                        // Receiving the task asks for confirmation first.
                        receiveTask(bean);
                    }
                });
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view, and the callback's info array
                // is later handed to processData.
                VideoHttpUtil.getReceiveTaskList(p, callback);
            }

            @Override
            public List<TaskReceiveBean> processData(String[] info) {
                // The info strings are joined by Arrays.toString into "[a, b]" form, which is JSON
                // array text when each element is a JSON object; for example two objects with ids
                // 1 and 2 become a two-element array and parse into two beans.
                Log.d("TaskCenterReceive", Arrays.toString(info));
                return JsonUtil.getJsonToList(Arrays.toString(info), TaskReceiveBean.class);
            }

            // No extra work is done on refresh, load-more or their failures.
            @Override
            public void onRefreshSuccess(List<TaskReceiveBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<TaskReceiveBean> list, int count) {
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void loadData() {
        // isFirstLoadData gates the fetch, so switching back to this tab does not reload;
        // refreshData is the way to force a reload.
        if (isFirstLoadData()) {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * The cast below needs mContext to be a TaskCenterActivity; any other context throws
     * ClassCastException when a row is tapped.
     */
    public void openDetailWindow(TaskReceiveBean bean){
        TaskDetailDialogFragment fragment = new TaskDetailDialogFragment();
        // Registering this holder makes the dialog report its show and hide, which keeps
        // mDialogFragmentSet current.
        fragment.setLifeCycleListener(this);
        fragment.setTaskBean(bean);
        fragment.show(((TaskCenterActivity)mContext).getSupportFragmentManager(), "TaskDetailDialogFragment");
    }
    private void receiveTask(TaskReceiveBean bean) {
        // Nothing is sent to the server unless the user confirms in this dialog.
        DialogUitl.showSimpleDialog(mContext, "您要领取任务吗？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                //领取任务
                MainHttpUtil.receiveTask(bean.getId(),new HttpCallback(){

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        try {
                            // The list is reloaded after a successful receive so it reflects the
                            // server's state for the task just taken.
                            ToastUtil.show(msg);
                            refreshData();
                        }catch (Exception e){

                        }

                    }
                });
            }
        });

    }
    @Override
    public void onDialogFragmentShow(AbsDialogFragment dialogFragment) {
        // Both the set and the fragment must be non-null; otherwise the call is ignored.
        if (mDialogFragmentSet != null && dialogFragment != null) {
            mDialogFragmentSet.add(dialogFragment);
        }
    }

    @Override
    public void onDialogFragmentHide(AbsDialogFragment dialogFragment) {
        if (mDialogFragmentSet != null && dialogFragment != null) {
            mDialogFragmentSet.remove(dialogFragment);
        }
    }
}
