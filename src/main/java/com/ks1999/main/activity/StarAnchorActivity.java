/*
 * Shows a three-column grid of purchase options and a paged list of past purchase records. It also
 * shows the expiration time, a renew-or-buy button and HTML intro text. main() sets up both lists
 * with the record list showing its empty view, then loadData() fetches the options. setData()
 * fills the grid and the texts, and only then starts the record list's first load. The grid
 * adapter reports picks back through checked/unChecked, which store the chosen id and enable or
 * disable the button. A confirmed purchase sends that id and, on success, reloads everything.
 */
package com.ks1999.main.activity;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.custom.RecyclerViewNoBugLinearLayoutManager;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.BuyQksRecordAdapter;
import com.ks1999.main.adapter.StarAnchorAdapter;
import com.ks1999.main.bean.StarAnchorBean;
import com.ks1999.main.bean.StarAnchorRecordBean;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.interfaces.QKSSelectListener;

import java.util.Arrays;
import java.util.List;

public class StarAnchorActivity extends AbsActivity implements QKSSelectListener {
    public static final String TAG = StarAnchorActivity.class.getSimpleName();

    private TextView tvExpirationTime;
    private TextView btnRenewNow;
    /**
     * Copied from the fetched data in setData; "1" selects the renew label and tip, and any other
     * value selects the buy ones.
     */
    private String isHuiyuan;
    private TextView mTvFunctionIntroduction;
    private RecyclerView mRecyclerView;
    private BuyQksRecordAdapter mBuyQksRecordAdapter;
    /**
     * Id of the last option picked in the grid; buyQiangKunShi sends it, and unChecked does not
     * clear it.
     */
    private String mCheckedID;
    protected CommonRefreshView mRefreshView;
    private StarAnchorAdapter mStarAnchorAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_anchor;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.star_anchor));
        tvExpirationTime = findViewById(R.id.tv_expiration_time);
        btnRenewNow = findViewById(R.id.btn_renew_now);
        mTvFunctionIntroduction = findViewById(R.id.tv_function_introduction);
        initRechargeList();
        initBuyRecordList();
        loadData();
    }

    private void initRechargeList() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void initBuyRecordList() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The refresh view calls these hooks with a page number p and passes raw response strings
        // to processData before they reach the adapter.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<StarAnchorRecordBean>() {
            @Override
            public RefreshAdapter<StarAnchorRecordBean> getAdapter() {
                if (mBuyQksRecordAdapter == null) {
                    mBuyQksRecordAdapter = new BuyQksRecordAdapter(mContext);
                }
                return mBuyQksRecordAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getBuyQiangKunShiRecordList(p, callback);
            }

            @Override
            public List<StarAnchorRecordBean> processData(String[] info) {
                // Arrays.toString wraps the elements as "[a, b]", so two JSON object strings
                // {"{..}", "{..}"} become one JSON array text "[{..}, {..}]".
                return JSON.parseArray(Arrays.toString(info), StarAnchorRecordBean.class);
            }

            @Override
            public void onRefreshSuccess(List<StarAnchorRecordBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<StarAnchorRecordBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // The empty view stays up until setData calls initData, so records are requested only
        // after the options have arrived.
        mRefreshView.showEmpty();
    }

    private void loadData() {
        MainHttpUtil.getStarAnchorList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null or empty response leaves the screen unchanged, and only the first parsed
                // bean is used.
                if (info != null && info.length > 0) {
                    List<StarAnchorBean> starAnchorBeanList = JsonUtil.getJsonToList(Arrays.toString(info), StarAnchorBean.class);
                    StarAnchorBean starAnchorBean = starAnchorBeanList.get(0);
                    if (starAnchorBean != null) {
                        setData(starAnchorBean);
                    }
                }
            }
        });
    }

    private void setData(StarAnchorBean starAnchorBean) {
        if (mRecyclerView != null) {
            // A new adapter is built on every load, so reloading after a purchase also drops any
            // earlier pick in the grid.
            mStarAnchorAdapter = new StarAnchorAdapter(mContext, starAnchorBean.getList(),StarAnchorActivity.this);
            mRecyclerView.setAdapter(mStarAnchorAdapter);
        }
        tvExpirationTime.setText(WordUtil.getString(R.string.expiration_time, starAnchorBean.getHuiyuanEnd()));
        isHuiyuan = starAnchorBean.getHuiyuan();
        if (isHuiyuan.equals("1")) {
            btnRenewNow.setText(WordUtil.getString(R.string.renew_now));
        } else {
            btnRenewNow.setText(WordUtil.getString(R.string.buy_now));
        }
        mTvFunctionIntroduction.setText(Html.fromHtml(starAnchorBean.getPostContent()));
        if (mRefreshView != null) {
            // showLoading comes after initData has started the first page request.
            mRefreshView.initData();
            mRefreshView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainHttpUtil.cancel("Anchor.xinlist");
        MainHttpUtil.cancel("Anchor.buy_xin");
        MainHttpUtil.cancel("anchor.buy_log");
    }

    @Override
    public void checked(StarAnchorBean.ListDTO listDTO,int p) {
        // The position p is not kept; only the id is needed for the purchase.
        mCheckedID = listDTO.getId();
        btnRenewNow.setEnabled(true);
    }
    @Override
    public void unChecked() {
        // The button stays disabled whenever nothing is picked, so a purchase cannot be confirmed
        // without a selection.
        btnRenewNow.setEnabled(false);
    }

    public void renewNow(View v) {
        // The tip text depends on isHuiyuan; the purchase runs only from the dialog's confirm
        // callback.
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(isHuiyuan.equals("1")?R.string.renew_now_tip:R.string.buy_now_tip), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                buyQiangKunShi();
            }
        });
    }

    private void buyQiangKunShi() {
        Log.d(TAG, "buyQiangKunShi: mCheckedID="+mCheckedID);
        MainHttpUtil.buyQiangKunShi(mCheckedID, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                // Only code 0 counts as success; the server message is toasted in every case.
                if (code == 0) {
                    loadData();
                    // Disabled because the reload rebuilds the grid with no option picked.
                    btnRenewNow.setEnabled(false);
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
}
