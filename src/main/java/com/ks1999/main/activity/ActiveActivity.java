/*
 * Shows the user's personal activity, team activity, direct referral count and parent avatar, and
 * embeds an ActiveViewHolder panel. main binds the views, sets mFirstLoad and starts one index
 * request through initData. The first onResume builds the panel inside frameLayout. The parent row
 * and the tip icon get their click handlers only after a successful response, because both
 * handlers use values from that response; until then, tapping them does nothing.
 */
package com.ks1999.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.main.R;
import com.ks1999.main.dialog.ActiveTeamTipDialogFragment;
import com.ks1999.main.http.MainHttpUtil;
import com.ks1999.main.views.ActiveViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 个人中心-峰峦
 */
public class ActiveActivity extends AbsActivity implements View.OnClickListener {
    private ActiveViewHolder mViewHolder;
    /**
     * Set true in main and cleared on the first onResume, so the panel is built only once even
     * though onResume runs each time the screen returns to the foreground.
     */
    private boolean mFirstLoad;
    private FrameLayout frameLayout;
    private TextView tv_active;//个人峰值
    private ImageView parentAvatar;//直属家族长头像
    private LinearLayout ll_parent;//直属家族长容器
    private TextView tv_direct_count;//直属推广用户量
    private TextView tv_active_team;//团队峰值
    private ImageView img_team_tip;//峰峦能量点数
    private TextView btnLevel;//峰峦等级



    @Override
    protected int getLayoutId() {
        return R.layout.activity_active;
    }

    @Override
    protected void main() {
        mFirstLoad = true;
        frameLayout = findViewById(R.id.frameLayout);
        btnLevel = findViewById(R.id.btn_level);
        tv_active = findViewById(R.id.tv_active);
        tv_direct_count = findViewById(R.id.tv_direct_count);
        tv_active_team = findViewById(R.id.tv_active_team);
        parentAvatar = findViewById(R.id.avatar);
        ll_parent = findViewById(R.id.ll_parent);
        img_team_tip = findViewById(R.id.img_team_tip);
        btnLevel.setOnClickListener(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFirstLoad) {
            mFirstLoad = false;
            // The panel is attached to frameLayout and tied to the activity lifecycle before it
            // loads data, is marked shown and is set to page 0.
            mViewHolder=new ActiveViewHolder(mContext,frameLayout);
            mViewHolder.addToParent();
            mViewHolder.subscribeActivityLifeCycle();
            if (mViewHolder != null) {
                mViewHolder.loadData();
            }
            if (mViewHolder != null) {
                mViewHolder.setShowed(true);
            }
            if (mViewHolder != null) {
                mViewHolder.setCurrentPage(0);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only btn_level is registered with this listener; the parent row and the tip icon get
        // their own listeners in initData.
        if (view.getId() == R.id.btn_level) {
            WebViewActivity.forward(mContext, HtmlConfig.ACTIVE_TIP);
        }
    }

    private void initData() {
        MainHttpUtil.getMyActiveIndex(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or empty info returns early, leaving the layout's default texts
                // and no click handlers on ll_parent or img_team_tip.
                if (code != 0 || info.length == 0) {
                    return;
                }
                // info is joined with Arrays.toString to get one JSON array string, and only the
                // first element is read.
                List<JSONObject> list = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class);
                JSONObject object = list.get(0);
                String self_activity = object.getString("self_activity");//个人峰值
                String team_activity = object.getString("team_activity");//团队峰值
                String direct_count = object.getString("direct_count");//推广量
                String pid = object.getString("pid");
                String avatar = object.getString("avatar");//家族长头像
                String team_tips = object.getString("team_activity_index_desc");//峰峦点数提示

                // An empty or missing personal value or referral count is shown as "0", while
                // team_activity is set exactly as received.
                tv_active.setText(TextUtils.isEmpty(self_activity) ? "0" : self_activity);
                tv_active_team.setText(team_activity);
                tv_direct_count.setText(TextUtils.isEmpty(direct_count) ? "0" : direct_count);
                // A pid of "0" means there is no parent, so no avatar is loaded and the row's
                // click shows a toast instead of opening a user home page.
                if (!pid.equals("0")) {
                    ImgLoader.display(mContext, avatar, parentAvatar);
                }
                // The listener is set inside the callback because it captures pid from this
                // response, and each successful response replaces the previous listener.
                ll_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pid.equals("0")) {
                            ToastUtil.show("没有家族长");
                        } else {
                            RouteUtil.forwardUserHome(mContext, pid);
                        }
                    }
                });
                img_team_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveTeamTipDialogFragment activeTeamTipDialogFragment = new ActiveTeamTipDialogFragment();
                        // The dialog is given a fixed title and the team_activity_index_desc text
                        // from the response, and is shown under a fixed fragment tag.
                        activeTeamTipDialogFragment.setMsg("峰峦能量点数", team_tips);
                        activeTeamTipDialogFragment.show(getSupportFragmentManager(), "ActiveTeamTipDialogFragment");
                    }
                });
            }
        });
    }
}
