/*
 * Lists nearby users in a paged refresh view. init wires a data helper that fetches each page from
 * the nearby endpoint, parses the returned strings into JSON objects and feeds a lazily built
 * adapter. loadData starts the first fetch through initData, and onDestroy cancels a pending
 * nearby request after the base cleanup. Each row shows avatar, nickname, and city joined with
 * distance.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.main.R;
import com.ks1999.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 附近的人，由近到远
 */
public class MainNearNearViewHolder extends AbsMainHomeChildViewHolder {

    private CommonRefreshView mRefreshView;

    public MainNearNearViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_near_near;
    }

    @Override
    public void init() {
        // init must run before loadData, because loadData uses mRefreshView without a null check.
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<JSONObject>() {
            private NearAdapter mAdapter;

            @Override
            public RefreshAdapter<JSONObject> getAdapter() {
                // Built on the first request and then reused, so every page goes into the same
                // adapter.
                if (mAdapter == null) {
                    mAdapter = new NearAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p comes from the refresh view and is passed on unchanged; the reply reaches the
                // view through callback.
                MainHttpUtil.getNearby(p, callback);
            }

            @Override
            public List<JSONObject> processData(String[] info) {
                // Arrays.toString joins the entries as one bracketed, comma-separated text that is
                // then parsed as a JSON array, e.g. two entries {..} and {..} become "[{..},
                // {..}]". This relies on each entry being the text of one JSON object.
                return JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class);
            }

            // No extra work is done after refresh or load-more results, nor on their failures.
            @Override
            public void onRefreshSuccess(List<JSONObject> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<JSONObject> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    public void loadData() {
        mRefreshView.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under this tag once the holder is destroyed.
        MainHttpUtil.cancel("Home.getNearby");
    }

    private static class NearAdapter extends RefreshAdapter<JSONObject> {

        NearAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_main_near, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JSONObject bean = mList.get(position);
            Vh vh = (Vh) holder;
            ImgLoader.display(mContext, bean.getString("avatar"), vh.mAvatar);
            vh.mName.setText(bean.getString("user_nicename"));
            // City and distance share one text view with a space between, e.g. city "A" and
            // distance "3" show "A 3". A missing key yields null from getString, which
            // concatenation prints as "null".
            vh.mDistance.setText(bean.getString("city") + " " + bean.getString("distance"));
        }

        static class Vh extends RecyclerView.ViewHolder {
            final ImageView mAvatar;
            final TextView mName;
            final TextView mDistance;

            Vh(View itemView) {
                super(itemView);
                mAvatar = itemView.findViewById(R.id.avatar);
                mName = itemView.findViewById(R.id.tv_name);
                mDistance = itemView.findViewById(R.id.tv_distance);
            }
        }
    }
}
