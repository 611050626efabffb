/*
 * Fetches the list of levels, shows it in a two-column grid, and marks the entry matching the
 * "dLevel" intent extra as selected. The extra is read in main() before the request, so it is
 * ready when setData runs in the callback.
 */
package com.ks1999.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.DarenLsAdapter;
import com.ks1999.main.bean.Daren;
import com.ks1999.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class StarUserLevelActivity extends AbsActivity {
    private RecyclerView mRecyclerView;
    private List<Daren> mList;
    private DarenLsAdapter mAdapter;
    private String dLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_user_level;
    }

    @Override
    protected void main() {
        super.main();
        // Holds a 1-based level number as a string; it may be missing.
        dLevel = getIntent().getStringExtra("dLevel");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        getData();
    }

    private void getData() {
        MainHttpUtil.getStarUserLevel(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                Log.d("StarUserLevelActivity", Arrays.toString(info));
                mList = JsonUtil.getJsonToList(Arrays.toString(info),Daren.class);
                // If the parse yields null, no adapter is set and the grid stays empty.
                if (mList != null) {
                    setData();
                }
            }
        });
    }

    private void setData() {
        // All entries are cleared first so that at most one ends up selected.
        for (Daren daren : mList) {
            daren.setSelect(false);
        }
        try {
            if (!TextUtils.isEmpty(dLevel)) {
                // The level is turned into a list index: "3" gives index 2, which is marked when
                // the list has at least three entries. "0" gives -1, which passes the size check,
                // but get(-1) then throws into the catch. A non-numeric value throws
                // NumberFormatException there too.
                int dInt = Integer.parseInt(dLevel) - 1;
                if (mList.size() > dInt) {
                    mList.get(dInt).setSelect(true);
                }
            }
        } catch (Exception e) {
            // an invalid level leaves nothing selected
        }
        mAdapter = new DarenLsAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
    }
}
