/*
 * Lets the seller pick a product category from a two-level list. Top-level categories load once
 * with a loading dialog and fill the left list, where the first entry is checked and its children
 * fill the right list. Selecting a left entry swaps the right list to that entry's children.
 * Tapping a right entry posts SellerProductCategorySelectEvent with it and closes the screen. The
 * category request is cancelled in onDestroy.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.adapter.SellerCategoryAdapter;
import com.ks1999.shop.seller.bean.SellerProductCategoryBean;
import com.ks1999.shop.seller.event.SellerProductCategorySelectEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.interfaces.OnItemSelectListener;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
* 选择商品类型
*/
public class SellerProductCategoryActivity extends AbsActivity implements OnItemSelectListener<SellerProductCategoryBean>,
        OnItemClickListener<SellerProductCategoryBean> {
    private RecyclerView mRvLeft;
    private RecyclerView mRvRight;
    private List<SellerProductCategoryBean> mList;
    private SellerCategoryAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_product_category;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_choose_product_category));

        mRvLeft = findViewById(R.id.rv_left);
        mRvRight = findViewById(R.id.rv_right);

        loadLeftListData();
    }


    private void loadLeftListData() {
        SellerHttpUtil.getProductCategoryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info strings as "[a, b]", which forms a JSON array
                    // when each element is a JSON object, so fastjson can parse it into beans.
                    mList = JSON.parseArray(Arrays.toString(info), SellerProductCategoryBean.class);
                    if (mList != null && mList.size() > 0) {
                        initLeftRecyclerView(mList);
                    }
                } else {
                    // Errors show the code and message run together, for example "1001" followed
                    // straight by the message text.
                    ToastUtil.show(code + msg);
                }
            }

           // Returning true from showLoadingDialog makes the callback display this dialog while
           // the request runs.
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

    private void initLeftRecyclerView(List<SellerProductCategoryBean> list) {
        initRecyclerView(list, mRvLeft, 0);
        // The list is known to be non-empty here, so the first category is checked and its
        // children are shown by default.
        SellerProductCategoryBean topItem = list.get(0);
        if (topItem != null) {
            topItem.setChecked(true);
            initRightRecyclerView(topItem);
        }
    }

    /**
     * When the parent has no children, an existing right adapter is given that list and refreshed;
     * if no right adapter exists yet, the right side stays empty.
     */
    private void initRightRecyclerView(SellerProductCategoryBean parentItem) {
        List<SellerProductCategoryBean> list = parentItem.getChildList();
        if (list != null && list.size() > 0) {
            initRecyclerView(list, mRvRight, 1);
        } else {
            if (mAdapter != null) {
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Type 0 is the left list, which gets a new adapter on each call and reports selections. Type
     * 1 is the right list, which reuses the single mAdapter and only swaps its data.
     */
    private void initRecyclerView(List<SellerProductCategoryBean> list, RecyclerView rv, int type) {
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (type == 0) {
            SellerCategoryAdapter adapter = new SellerCategoryAdapter(mContext, list, type);
            adapter.setOnItemSelectListener(this);
            rv.setAdapter(adapter);
        } else {
            if (mAdapter == null) {
                mAdapter = new SellerCategoryAdapter(mContext, list, type);
                mAdapter.setOnItemClickListener(this);
                rv.setAdapter(mAdapter);
            } else {
                if (mAdapter != null) {
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The category list request has this tag, so a reply arriving after the screen closes is
        // dropped.
        SellerHttpUtil.cancel("Anchor.classdata");
    }

    @Override
    public void checked(SellerProductCategoryBean bean, int position) {
        initRightRecyclerView(bean);
    }

    @Override
    public void onItemClick(SellerProductCategoryBean bean, int position) {
        EventBus.getDefault().post(new SellerProductCategorySelectEvent(bean));
        finish();
    }
}
