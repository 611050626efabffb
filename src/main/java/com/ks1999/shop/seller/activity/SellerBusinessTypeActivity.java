/*
 * Lets the seller pick one or more business categories from a server list and returns the choice
 * through EventBus. main reads two values from the intent: the comma separated ids already chosen,
 * and an edit flag. It then loads the category list behind a loading dialog. When the list is
 * non-empty, initRecyclerView builds the adapter and marks the preselected categories through
 * initSelectId. In edit mode it also registers this activity to receive check changes, which keep
 * mChooseList in sync. commit posts mChooseList in a SellerBusinessTypeSelectEvent and finishes.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.adapter.SellerCategoryAdapter;
import com.ks1999.shop.seller.bean.SellerProductCategoryBean;
import com.ks1999.shop.seller.event.SellerBusinessTypeSelectEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.interfaces.OnItemSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 经营类型设置
 */

public class SellerBusinessTypeActivity extends AbsActivity implements OnItemSelectListener<SellerProductCategoryBean> {

    private RecyclerView mRecyclerView;
    private List<SellerProductCategoryBean> mList;
    private List<SellerProductCategoryBean> mChooseList;
    private TextView mBtnConfirm;
    /**
     * Comma separated ids chosen before this screen opened, for example "3,7". Null means nothing
     * is preselected.
     */
    private String mClassId;
    /**
     * When false, the adapter is told not to allow editing and no select listener is registered,
     * so mChooseList never changes after preselection.
     */
    private boolean isCanEdit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_business_type;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_business_type_setting));
        mRecyclerView = findViewById(R.id.recyclerView);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mClassId = getIntent().getStringExtra("class_id");
        isCanEdit = getIntent().getBooleanExtra("isCanEdit", true);
        loadListData();
    }

    /**
     * 获取商家类型列表
     */
    private void loadListData() {
        SellerHttpUtil.getProductCategoryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins info into "[a, b]", which fastjson parses as a JSON
                    // array of category beans.
                    mList = JSON.parseArray(Arrays.toString(info), SellerProductCategoryBean.class);
                    // An empty or null list leaves the adapter unset, so initSelectId never runs.
                    if (mList != null && mList.size() > 0) {
                        initRecyclerView();
                    }

                } else {
                    ToastUtil.show(code + msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });

    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        SellerCategoryAdapter categoryAdapter = new SellerCategoryAdapter(mContext, mList, 2);
        if (isCanEdit) {
            categoryAdapter.setOnItemSelectListener(this);
        } else {
            categoryAdapter.setCanEdit(false);
        }

        // Preselection runs before setAdapter so the checked flags are already on the beans when
        // the rows first bind.
        initSelectId();
        mRecyclerView.setAdapter(categoryAdapter);
    }

    /**
     * 本来已选中的
     */
    private void initSelectId() {
        // Created lazily; both preselection and later checks add to this same list.
        if (mChooseList == null) {
            mChooseList = new ArrayList<>();
        }
        if (mClassId != null) {
            // Each id is matched to the first bean with an equal id string, and ids with no match
            // are skipped. For example, "3,7" against categories 3 and 5 checks only 3. Matching
            // is exact, so " 7" with a leading space would not match 7.
            String[] s = mClassId.split(",");
            for (String ss : s) {
                for (SellerProductCategoryBean bean : mList) {
                    if (ss.equals(bean.getId())) {
                        bean.setChecked(true);
                        mChooseList.add(bean);
                        break;
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Anchor.classdata");
    }

    @Override
    public void checked(SellerProductCategoryBean categoryBean, int position) {
        // Reads the bean's current checked flag to decide between adding and removing it; removal
        // goes by equals. The confirm button is enabled only while at least one category is
        // chosen.
        if (categoryBean.isChecked()) {
            mChooseList.add(categoryBean);
        } else {
            mChooseList.remove(categoryBean);
        }
        mBtnConfirm.setEnabled(mChooseList.size() > 0);
    }

    /**
     * Posts the live list, including preselected entries, then closes the screen.
     */
    public void commit(View v) {
        EventBus.getDefault().post(new SellerBusinessTypeSelectEvent(mChooseList));
        finish();
    }
}
