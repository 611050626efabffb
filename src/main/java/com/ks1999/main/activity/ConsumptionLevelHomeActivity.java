/*
 * Shows the user's consumption level as a refreshable list: a header with daily and total amounts
 * and a collapsible HTML introduction, followed by level log items that can each be claimed by
 * clicking a child view. CommonRefreshView drives loading; getAdapter creates the adapter lazily
 * and binds the header views, loadData issues the consumption level request, and processData
 * parses the first info entry, fills the header and returns the items. After a successful claim
 * the whole list is reloaded through initData.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemChildViewClickListener;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.ConsumptionLevelAdapter;
import com.ks1999.main.bean.ConsumptionLevelBean;
import com.ks1999.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费等级
 */
public class ConsumptionLevelHomeActivity extends AbsActivity implements OnItemChildViewClickListener<ConsumptionLevelBean.GoodsLevelLogDTO> {
    public static final String TAG = "ConsumptionLevelHomeActivity";
    private TextView mTvDailyConsumption;
    private TextView mTvTotalConsumption;
    private TextView mTvFunctionIntroduction;
    private TextView mBtnChange;

    private ConsumptionLevelAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    /**
     * True while the introduction is at its natural height.
     */
    private boolean isExpand = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumption_level;
    }

    @Override
    protected void main() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ConsumptionLevelBean.GoodsLevelLogDTO>() {
            @Override
            public RefreshAdapter<ConsumptionLevelBean.GoodsLevelLogDTO> getAdapter() {
                // The adapter and its header bindings are created once; later refreshes reuse
                // them, so header view fields stay valid for setData.
                if (mAdapter == null) {
                    mAdapter = new ConsumptionLevelAdapter(mContext);
                    mAdapter.setOnChildClickListener(ConsumptionLevelHomeActivity.this);
                    getHeadView();
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored, so every load fetches the same full data set.
                MainHttpUtil.getConsumptionLevel(callback);
            }


            @Override
            public List<ConsumptionLevelBean.GoodsLevelLogDTO> processData(String[] info) {
                // Parsing here also updates the header as a side effect, so header text refreshes
                // together with the list.
                return getGoodsLevelLogDTOS(info);
            }



            @Override
            public void onRefreshSuccess(List<ConsumptionLevelBean.GoodsLevelLogDTO> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ConsumptionLevelBean.GoodsLevelLogDTO> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        mRefreshView.initData();
    }

    private List<ConsumptionLevelBean.GoodsLevelLogDTO> getGoodsLevelLogDTOS(String[] info) {
        List<ConsumptionLevelBean.GoodsLevelLogDTO> list = new ArrayList<>();
        // A null entry at index 0 comes before the log items, so the returned list has at least
        // one element even when info is empty or does not parse.
        list.add(0, null);
        if (info != null && info.length > 0) {
            ConsumptionLevelBean bean = JsonUtil.getJsonToBean(info[0], ConsumptionLevelBean.class);
            if (bean != null) {
                // setData writes into the header views bound in getHeadView, so the adapter must
                // already exist when data is processed.
                setData(bean);
                list.addAll(bean.getGoodsLevelLog());
            }
        }
        return list;
    }


    private void getHeadView() {
        View headView = mAdapter.getHeadView();
        mTvDailyConsumption = headView.findViewById(R.id.tv_daily_consumption);
        mTvTotalConsumption = headView.findViewById(R.id.tv_total_consumption);
        mTvFunctionIntroduction = headView.findViewById(R.id.tv_function_introduction);
        mBtnChange = headView.findViewById(R.id.btn_change);

        // Opens the consumption level log page in a web view.
        headView.findViewById(R.id.tv_right_View).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forwardNew(mContext, HtmlConfig.CONSUMPTION_LEVEL_LOG_URL, true,false);
            }
        });

        mBtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams layoutParams = mTvFunctionIntroduction.getLayoutParams();
                // isExpand starts true, so the first tap shrinks the introduction to 42 dp and the
                // next restores wrap_content; the button label shows the action of the next tap.
                if (isExpand) {
                    mBtnChange.setText(WordUtil.getString(R.string.expand));
                    layoutParams.height = DpUtil.dp2px(42);
                } else {
                    mBtnChange.setText(WordUtil.getString(R.string.shrink));
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                isExpand = !isExpand;
                mTvFunctionIntroduction.requestLayout();
            }
        });
    }

    private void setData(ConsumptionLevelBean bean) {
        mTvDailyConsumption.setText(bean.getMoney());
        mTvTotalConsumption.setText(bean.getZmoney());

        // The introduction arrives as HTML and is rendered with markup rather than shown as raw
        // tags.
        mTvFunctionIntroduction.setText(Html.fromHtml(bean.getPosts()));
    }

    @Override
    public void onItemViewClick(ConsumptionLevelBean.GoodsLevelLogDTO bean, int position, View v) {
        // Any child view click on an item claims it using the item's id.
        receiveConsumptionLevel(bean.getId());
    }

    /***
     * 领取
     */
    public void receiveConsumptionLevel(String consumptionId) {
        MainHttpUtil.receiveConsumptionLevel(consumptionId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 0) {
                    // Reloads from scratch so the header totals and item states reflect the claim;
                    // on any other code only the message is shown.
                    mRefreshView.initData();
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, null);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests by these tags when the screen closes.
        MainHttpUtil.cancel("Anchor.index");
        MainHttpUtil.cancel("Anchor.getanchor");
    }

    @Override
    protected boolean isTextDarkStatusBarMode() {
        // Returning false keeps light status bar text for this screen.
        return false;
    }

}
