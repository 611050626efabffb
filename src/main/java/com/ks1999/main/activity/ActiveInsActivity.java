/*
 * Loads the user's current activity level and the full list of levels in one request. It puts the
 * level name and exp into two text views and shows the list in a vertical RecyclerView. main sets
 * up the list and starts getData, setData fills the screen on success, and onDestroy cancels the
 * request by its tag.
 */
package com.ks1999.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.ActiveLevelAdapter;
import com.ks1999.main.bean.ActiveInsLevel;
import com.ks1999.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所有峰峦等级
 */
public class ActiveInsActivity extends AbsActivity {
    private List<ActiveInsLevel> mList;
    private TextView tvLevel;
    private TextView tvCount;
    private RecyclerView mRecyclerView;
    private ActiveLevelAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_ins;
    }

    @Override
    protected void main() {
        super.main();
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        tvLevel = findViewById(R.id.tv_level);
        tvCount = findViewById(R.id.tv_count);
        // An empty placeholder list; setData replaces it with the parsed list from the response.
        mList = new ArrayList<>();
        getData();

    }

    private void getData() {
        MainHttpUtil.getMyActiveLevel(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    return;
                }
                // info is joined into one JSON array string, and only its first object is read.
                List<JSONObject> list = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class);
                JSONObject object = list.get(0);
                JSONObject my_activity_level = object.getJSONObject("my_activity_level");
                // activity_level_list arrives as a nested JSON value, is read back as a string and
                // is parsed a second time into ActiveInsLevel beans.
                List<ActiveInsLevel> activity_level_list = JsonUtil.getJsonToList(object.getString("activity_level_list"), ActiveInsLevel.class);
                setData(my_activity_level, activity_level_list);
            }
        });
    }

    private void setData(JSONObject my_activity_level, List<ActiveInsLevel> activity_level_list) {
        // If my_activity_level is absent, the two text views keep their layout text, but the level
        // list is still shown.
        if (my_activity_level != null) {
            tvLevel.setText(my_activity_level.getString("level_name"));
            tvCount.setText(my_activity_level.getString("exp"));
        }
        mList = activity_level_list;
        // A new adapter is built and attached on each call instead of updating an existing one.
        mAdapter = new ActiveLevelAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding level request by its tag before the base class tears down the
        // activity.
        MainHttpUtil.cancel("Active.getMyActiveLevel");
        super.onDestroy();
    }
}
