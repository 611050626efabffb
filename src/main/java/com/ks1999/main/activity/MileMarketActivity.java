/*
 * Shows an exchange market in which up to five bobbing cards display orders fetched for the
 * current exchange direction, a text switcher announces the latest finished exchange, and a dialog
 * publishes a new order. main starts the card animations, sets up the text switcher and fetches
 * orders. The type button flips curType, swaps the images and fetches again. Each reply fills
 * cards in list order, then hides any card whose text was written for the other direction. Dialog
 * fragments report show and hide through the life cycle listener, which keeps mDialogFragmentSet
 * current.
 */
package com.ks1999.main.activity;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.L;
import com.ks1999.main.R;
import com.ks1999.main.bean.TaskOrder;
import com.ks1999.main.bean.TaskOrderFinish;
import com.ks1999.main.bean.TaskOrders;
import com.ks1999.main.dialog.MileMarketPublishDialogFragment;
import com.ks1999.main.http.MainHttpUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Market screen showing up to five floating order items. The set of visible orders depends on
 * curType, and the button toggles between the two types.
 */
public class MileMarketActivity extends AbsActivity implements View.OnClickListener, AbsDialogFragment.LifeCycleListener {

    private View item1;
    private View item2;
    private View item3;
    private View item4;
    private View item5;
    /**
     * One vertical float animation per card, each with its own duration, so the cards drift out of
     * step.
     */
    private TranslateAnimation animation1;
    private TranslateAnimation animation2;
    private TranslateAnimation animation3;
    private TranslateAnimation animation4;
    private TranslateAnimation animation5;
    private TextSwitcher tvMsg;

    private ImageView mBtnZgt;
    private ImageView mBtnType;
    private ImageView img_bg;

    /**
     * Dialogs currently shown, kept up to date by onDialogFragmentShow and onDialogFragmentHide.
     */
    private HashSet<DialogFragment> mDialogFragmentSet;

    /**
     * Starts as Midou2Coin, which getOrders sends as type "1".
     */
    public ExchangeType curType = ExchangeType.Midou2Coin;
    /**
     * Request type sent with the last fetch, "1" for Midou2Coin and "0" for Coin2Midou;
     * showOrderItem reads it to pick the text layout.
     */
    private String allType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mile_market;
    }

    @Override
    protected void main() {

        item1 = findViewById(R.id.item_1);
        item2 = findViewById(R.id.item_2);
        item3 = findViewById(R.id.item_3);
        item4 = findViewById(R.id.item_4);
        item5 = findViewById(R.id.item_5);

        // Each moves the view from 15 pixels above its position to 15 below; TranslateAnimation
        // takes these as absolute pixel deltas.
        animation1 = new TranslateAnimation(0, 0, -15, 15);
        animation2 = new TranslateAnimation(0, 0, -15, 15);
        animation3 = new TranslateAnimation(0, 0, -15, 15);
        animation4 = new TranslateAnimation(0, 0, -15, 15);
        animation5 = new TranslateAnimation(0, 0, -15, 15);

        // Durations differ per card; for example card 2 takes 800 ms each way while card 1 takes
        // 400 ms.
        initAnimation(animation1, 400);
        initAnimation(animation2, 800);
        initAnimation(animation3, 600);
        initAnimation(animation4, 500);
        initAnimation(animation5, 700);

        item1.setAnimation(animation1);
        item2.setAnimation(animation2);
        item3.setAnimation(animation3);
        item4.setAnimation(animation4);
        item5.setAnimation(animation5);

        animation1.start();
        animation2.start();
        animation3.start();
        animation4.start();
        animation5.start();

        tvMsg = findViewById(R.id.tv_msg);
        mBtnZgt = findViewById(R.id.btn_zgt);
        mBtnType = findViewById(R.id.btn_type);
        img_bg = findViewById(R.id.img_bg);

        mDialogFragmentSet = new HashSet<>();


        mBtnZgt.setOnClickListener(this);
        mBtnType.setOnClickListener(this);


        initMsgText();
        getOrders();
    }

    /**
     * With REVERSE, a full down-and-up cycle lasts twice the given duration, e.g. 800 ms for card
     * 1.
     */
    private void initAnimation(TranslateAnimation animation, int duration) {
        animation.setDuration(duration);
        animation.setRepeatCount(TranslateAnimation.INFINITE);//无限重复
        animation.setRepeatMode(Animation.REVERSE);//反向重复，即来回移动
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_zgt) {
            openPublishWindow();
        } else if (v.getId() == R.id.btn_type) {
            // Flipping the direction also swaps the type button, publish button and background
            // images, then refetches so the cards follow the new direction.
            if (curType == ExchangeType.Midou2Coin) {
                curType = ExchangeType.Coin2Midou;
                mBtnType.setImageResource(R.mipmap.btn_mb_my);
                mBtnZgt.setImageResource(R.mipmap.btn_sale_buy_md);
                img_bg.setImageResource(R.mipmap.pic_market_bg_sell2);
            } else {
                curType = ExchangeType.Midou2Coin;
                mBtnType.setImageResource(R.mipmap.btn_md_my);
                mBtnZgt.setImageResource(R.mipmap.btn_sale_buy_mb);
                img_bg.setImageResource(R.mipmap.pic_market_bg_sell3);
            }
            getOrders();
        }
    }

    public void openPublishWindow() {
        MileMarketPublishDialogFragment fragment = new MileMarketPublishDialogFragment();
        // Set before show so the dialog's show and hide callbacks reach this activity's set.
        fragment.setLifeCycleListener(this);
        fragment.show(getSupportFragmentManager(), "LiveRedPackSendDialogFragment");
    }

    @Override
    public void onDialogFragmentShow(AbsDialogFragment fragment) {
        // Null fragments are ignored, and the HashSet holds each fragment at most once.
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.add(fragment);
        }
    }

    @Override
    public void onDialogFragmentHide(AbsDialogFragment fragment) {
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.remove(fragment);
        }
    }

    private void getOrders() {

        // curType is read when the request is built, so a later toggle starts another fetch with
        // the other type.
        allType = curType == ExchangeType.Midou2Coin ? "1" : "0";
        // A reply still coming for the other direction would be shown with this type, so it is
        // dropped.
        MainHttpUtil.cancel("Mi.GetOrder");
        MainHttpUtil.getMiCoinOrders(allType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                try {
                    // An empty finish_order array is rewritten as an empty object so it parses
                    // into a TaskOrderFinish. Any parse error, or empty data, is logged and leaves
                    // the items shown so far unchanged.
                    List<TaskOrders> taskOrdersList = JsonUtil.getJsonToList(Arrays.toString(data).replace("finish_order\":[]","finish_order\":{}"), TaskOrders.class);
                    // Only the first element is used; it carries both the order list and the
                    // latest finished order.
                    TaskOrders taskOrders = taskOrdersList.get(0);
                    showOrders(taskOrders);
                    showMsgText(taskOrders);
                } catch (Exception e) {
                    L.e("MileMarketActivity", "getOrders: " + e);
                }
            }


        });
    }

    /**
     * Cards are filled by list index. With 3 orders, cards 1 to 3 get orders 0 to 2, and cards 4
     * and 5 are not refilled here. An empty list stops and hides all five.
     */
    private void showOrders(TaskOrders taskOrders) {

        // getOrder_lists must not return null, since size() is called on it directly.
        List<TaskOrder> dataList = taskOrders.getOrder_lists();
        if (dataList.size() > 0) {
            TaskOrder data = dataList.get(0);
            showOrderItem(data, item1);
        }

        if (dataList.size() > 1) {
            TaskOrder data = dataList.get(1);
            showOrderItem(data, item2);
        }
        if (dataList.size() > 2) {
            TaskOrder data = dataList.get(2);
            showOrderItem(data, item3);
        }
        if (dataList.size() > 3) {
            TaskOrder data = dataList.get(3);
            showOrderItem(data, item4);
        }
        if (dataList.size() > 4) {
            TaskOrder data = dataList.get(4);
            showOrderItem(data, item5);
        }

        if (dataList.size() == 0) {
            item1.clearAnimation();
            item2.clearAnimation();
            item3.clearAnimation();
            item4.clearAnimation();
            item5.clearAnimation();
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
            item3.setVisibility(View.GONE);
            item4.setVisibility(View.GONE);
            item5.setVisibility(View.GONE);
        }

    }

    /**
     * Restarts all five card animations on every call, fills the given card, then hides any card
     * whose text holds the opposite direction's pattern.
     */
    private void showOrderItem(TaskOrder dataItem, View item) {
        // Clearing and reattaching restarts every card animation, including on cards hidden by an
        // earlier reply.
        item1.clearAnimation();
        item2.clearAnimation();
        item3.clearAnimation();
        item4.clearAnimation();
        item5.clearAnimation();

        item1.setAnimation(animation1);
        item2.setAnimation(animation2);
        item3.setAnimation(animation3);
        item4.setAnimation(animation4);
        item5.setAnimation(animation5);

        animation1.start();
        animation2.start();
        animation3.start();
        animation4.start();
        animation5.start();

        // For type "1" the text reads coin count, then points. For example, zuan_count "12.7" and
        // mi_count "30" give 12乾坤石➨30svip积分, because the int cast drops the fraction.
        if (allType.equals("1")) {
            TextView tvText = item.findViewById(R.id.text);
            RoundedImageView avatar = item.findViewById(R.id.avatar);
            // A count that does not parse makes parseDouble throw; the catch in getOrders logs it,
            // and later cards stay unfilled.
            tvText.setText((int) Double.parseDouble(dataItem.getZuan_count()) + "乾坤石➨" + (int) Double.parseDouble(dataItem.getMi_count()) + "svip积分");

            //头像
            ImgLoader.display(mContext, dataItem.getAvatar_thumb(), avatar);
            item.setVisibility(View.VISIBLE);
        } else {
            TextView tvText = item.findViewById(R.id.text);
            RoundedImageView avatar = item.findViewById(R.id.avatar);
            tvText.setText((int) Double.parseDouble(dataItem.getMi_count()) + "svip积分➨" + (int) Double.parseDouble(dataItem.getZuan_count()) + "乾坤石");
            ImgLoader.display(mContext, dataItem.getAvatar_thumb(), avatar);
            item.setVisibility(View.VISIBLE);
        }

        // Cards keep text from earlier replies, so after a direction switch any card still showing
        // the other direction's pattern is hidden. A card just filled here never matches, because
        // its text uses the current pattern.
        if (allType.equals("1")) {
            TextView tvText = item1.findViewById(R.id.text);
            if (tvText.getText().toString().contains("svip积分➨")) {
                item1.clearAnimation();
                item1.setVisibility(View.GONE);
            }
            tvText = item2.findViewById(R.id.text);
            if (tvText.getText().toString().contains("svip积分➨")) {
                item2.clearAnimation();
                item2.setVisibility(View.GONE);
            }
            tvText = item3.findViewById(R.id.text);
            if (tvText.getText().toString().contains("svip积分➨")) {
                item3.clearAnimation();
                item3.setVisibility(View.GONE);
            }
            tvText = item4.findViewById(R.id.text);
            if (tvText.getText().toString().contains("svip积分➨")) {
                item4.clearAnimation();
                item4.setVisibility(View.GONE);
            }
            tvText = item5.findViewById(R.id.text);
            if (tvText.getText().toString().contains("svip积分➨")) {
                item5.clearAnimation();
                item5.setVisibility(View.GONE);
            }
        } else {
            TextView tvText = item1.findViewById(R.id.text);
            if (tvText.getText().toString().contains("乾坤石➨")) {
                item1.clearAnimation();
                item1.setVisibility(View.GONE);
            }
            tvText = item2.findViewById(R.id.text);
            if (tvText.getText().toString().contains("乾坤石➨")) {
                item2.clearAnimation();
                item2.setVisibility(View.GONE);
            }
            tvText = item3.findViewById(R.id.text);
            if (tvText.getText().toString().contains("乾坤石➨")) {
                item3.clearAnimation();
                item3.setVisibility(View.GONE);
            }
            tvText = item4.findViewById(R.id.text);
            if (tvText.getText().toString().contains("乾坤石➨")) {
                item4.clearAnimation();
                item4.setVisibility(View.GONE);
            }
            tvText = item5.findViewById(R.id.text);
            if (tvText.getText().toString().contains("乾坤石➨")) {
                item5.clearAnimation();
                item5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each view the switcher creates is a white 13dp TextView, and text changes use the
     * enter_bottom and leave_top animations.
     */
    private void initMsgText() {
        tvMsg.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getApplicationContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setTextColor(Color.WHITE);
                return textView;
            }
        });
        tvMsg.setInAnimation(getApplicationContext(), R.anim.enter_bottom);
        tvMsg.setOutAnimation(getApplicationContext(), R.anim.leave_top);
    }

    public enum ExchangeType {
        Coin2Midou,//兑米逗
        Midou2Coin//米逗交易
    }

    /**
     * Nothing is shown when there is no finished order. The nickname is cut to its first character
     * plus "**", so a name starting with L becomes L**, and both counts are formatted with one
     * decimal, e.g. 12 becomes 12.0.
     */
    private void showMsgText(TaskOrders data) {
       TaskOrderFinish order = data.getFinish_order();
        if(order!=null){
            String user_nicename = order.getUser_nicename();
            // An empty name is left empty, so the message starts directly with the exchange text.
            if (user_nicename.length() > 0) {
                user_nicename = String.valueOf(user_nicename.charAt(0)) + "**";
            }
            DecimalFormat df = new DecimalFormat("0.0");
            String zuanshi = df.format(order.getZuan_count());
            String midou = df.format(order.getMi_count());
            user_nicename += "刚刚以" + zuanshi + "乾坤石交换了" + midou + "svip积分";
            tvMsg.setText(user_nicename);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any fetch still pending under the order request tag.
        MainHttpUtil.cancel("Mi.GetOrder");
    }
}
