/*
 * Edits the price and stock specs of one goods item whose id arrives as the "goods" extra. main()
 * fetches the item, parses its specs JSON into SellerGoodsGuiGeBean rows and gives them to a
 * SellerGoodsGuiGeViewHolder. Confirming reads the edited rows back, requires a name, price and
 * stock on each one, then uploads them as JSON and closes the screen when the server reports code
 * 0. Both requests are cancelled by tag in onDestroy.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerGoodsGuiGeBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.views.SellerGoodsGuiGeViewHolder;

import java.util.List;

/*
* 经营-价格与货存
* */
public class SellerPriceAndInventoryActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Stays null until the first successful spec load, and until then the confirm button does
     * nothing.
     */
    private SellerGoodsGuiGeViewHolder mVh = null;
    private ViewGroup mContainer;
    private List<SellerGoodsGuiGeBean> mGuiGeList;
    private String mId;

    public static void forward(Context context,String id){
        Intent intent=new Intent(context,SellerPriceAndInventoryActivity.class);
        intent.putExtra("goods",id);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_price_and_inventory;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_jiage_and_kucun));
        Intent intent = getIntent();
        // Without an intent there is no goods id to load, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        mContainer = findViewById(R.id.fl_container);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mId = intent.getStringExtra("goods");
        SellerHttpUtil.getGoodsSpecs(mId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0, info[0] holds the goods JSON, whose specs field is itself a JSON list
                // of spec rows.
                if (code == 0) {
                    NewGoodsBean newGoodsBean = JsonUtil.getJsonToBean(info[0], NewGoodsBean.class);
                    if (newGoodsBean != null) {
                        // The holder is created only once, so a repeated callback can't stack a
                        // second one in the container.
                        if (mVh == null) {
                            mVh = new SellerGoodsGuiGeViewHolder(mContext, mContainer, true);
                            mVh.addToParent();
                            mVh.subscribeActivityLifeCycle();
                            mVh.loadData();
                            List<SellerGoodsGuiGeBean> list = JsonUtil.getJsonToList(newGoodsBean.getSpecs(), SellerGoodsGuiGeBean.class);
                            mVh.setGuiGeList(list);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These tags match the spec fetch and spec update requests, so replies arriving after the
        // screen closes are dropped.
        SellerHttpUtil.cancel("anchor.shop_specs");
        SellerHttpUtil.cancel("anchor.shop_specs_update");
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btn_confirm){
            if (mVh == null) {
                return;
            }
            if (!checkGuiGeList()) {
                return;
            }
            // With no goods id nothing is sent, and the button gives no feedback.
            if (!TextUtils.isEmpty(mId)){
                SellerHttpUtil.updateGoodsSpecs(mId, JsonUtil.getBeanToJson(mGuiGeList), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The server message is shown for every reply; only code 0 also closes the
                        // screen.
                        ToastUtil.show(msg);
                        if (code==0){
                            finish();
                        }
                    }
                });
            }
        }
    }

    //校验规格列表是否符合要求
    private boolean checkGuiGeList() {
        // Keeps the holder's current rows in mGuiGeList for the upload. The first row with an
        // empty name, price or stock shows a hint and stops the check; an empty list passes.
        mGuiGeList = mVh.getGuiGeList();
        for (SellerGoodsGuiGeBean bean : mGuiGeList) {
            if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getPrice()) || TextUtils.isEmpty(bean.getStock())) {
                ToastUtil.show(R.string.sell_add_goods_hint_10);
                return false;
            }
        }
        return true;
    }
}
