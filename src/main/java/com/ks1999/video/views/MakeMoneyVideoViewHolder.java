/*
 * Plays money-mode videos in a vertically paged RecyclerView with one shared player. A
 * PagerSnapHelper makes each flick settle on one item, and the scroll listener starts playback
 * when a new item becomes fully visible. Pages of video JSON are fetched on create and again when
 * the last loaded item plays; each arrival is appended to mList and announced as an insert.
 * Playback moves the single player onto the visible item's video view and tells the listener
 * whether that item is an ad. Pause and resume stop and restart the player, and destroy cancels
 * the page request.
 */
package com.ks1999.video.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.views.AbsViewHolder;
import com.ks1999.video.R;
import com.ks1999.video.http.VideoHttpUtil;
import com.ks1999.video.interfaces.ADActionListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 赚钱模式的视频列表：上下翻页，一次播放一条；翻到广告时通知页面
 */
public class MakeMoneyVideoViewHolder extends AbsViewHolder {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Every loaded video in order; the adapter, play and onResume all index it by adapter
     * position.
     */
    private final List<JSONObject> mList = new ArrayList<>();
    private TXLivePlayer mPlayer;
    private ADActionListener mADActionListener;
    /**
     * Position now playing; NO_POSITION until the first item plays, which also keeps onResume from
     * starting anything.
     */
    private int mCurrent = RecyclerView.NO_POSITION;
    /**
     * Last page loaded with code 0; it starts at 0, so the first request asks for page 1.
     */
    private int mPage;
    /**
     * Blocks a second request while one is in flight; reset in onFinish whether or not the request
     * succeeded.
     */
    private boolean mLoading;
    /**
     * Turns false once a page comes back empty, which ends further loads.
     */
    private boolean mHasMore = true;

    public MakeMoneyVideoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_make_money_video;
    }

    @Override
    public void init() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(new VideoAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 整页停稳后才算翻到了这一条
                int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Skipping mCurrent keeps repeated scroll callbacks from restarting the same
                // video.
                if (position != RecyclerView.NO_POSITION && position != mCurrent) {
                    play(position);
                }
            }
        });
        // One player is reused for every item; play only swaps its view and URL.
        mPlayer = new TXLivePlayer(mContext);
        mPlayer.setConfig(new TXLivePlayConfig());
        mPlayer.enableHardwareDecode(false);
        mPlayer.setRenderRotation(0);
        mPlayer.setRenderMode(0);
        mPlayer.setAudioRoute(0);//扬声器模式
    }

    public void setADActionListener(ADActionListener listener) {
        mADActionListener = listener;
    }

    private void loadNextPage() {
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        VideoHttpUtil.getMoneyModeVideos(mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    mPage++;
                    // Each element of info is one JSON object; Arrays.toString wraps them in
                    // brackets so fastjson reads them as one array.
                    List<JSONObject> list = JSON.parseArray(Arrays.toString(info), JSONObject.class);
                    // Any non-empty page allows another request: 10 items keep paging on, 0 items
                    // stop it.
                    mHasMore = list.size() > 0;
                    // Inserted at the old end: with 10 loaded and 10 arriving, positions 10 to 19
                    // are announced.
                    int start = mList.size();
                    mList.addAll(list);
                    mRecyclerView.getAdapter().notifyItemRangeInserted(start, list.size());
                }
            }

            @Override
            public void onFinish() {
                mLoading = false;
            }
        });
    }

    private void play(int position) {
        // Set before anything else, so later scroll callbacks for this position are ignored.
        mCurrent = position;
        JSONObject video = mList.get(position);
        // Null when the item is not laid out; the player then keeps its previous view.
        RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
        mPlayer.stopPlay(true);
        if (vh != null) {
            mPlayer.setPlayerView(((VideoViewHolder) vh).mVideoView);
        }
        mPlayer.startPlay(video.getString("video_url"), 6);
        if (mADActionListener != null) {
            // Only an is_ad value of exactly "1" counts as an ad; any other value or a missing
            // field counts as a normal video.
            mADActionListener.onLoadAd("1".equals(video.getString("is_ad")));
        }
        // 翻到最后一条时加载下一页
        if (position == mList.size() - 1) {
            loadNextPage();
        }
    }

    @Override
    public void onCreate() {
        // Starts the first page load; playback begins from the scroll listener, not here.
        loadNextPage();
    }

    @Override
    public void onResume() {
        if (mCurrent != RecyclerView.NO_POSITION) {
            // Starts the current video's URL again after onPause stopped the player.
            mPlayer.startPlay(mList.get(mCurrent).getString("video_url"), 6);
        }
    }

    @Override
    public void onPause() {
        mPlayer.stopPlay(false);
    }

    @Override
    public void onDestroy() {
        // Cancels by the request name, which is also its tag.
        VideoHttpUtil.cancel("Money.moneyModeVideos");
        mPlayer.stopPlay(true);
    }

    /**
     * Binds only the title and the ad tag; the video view is filled by play, not here.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_make_money_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            JSONObject video = mList.get(position);
            holder.mTitle.setText(video.getString("title"));
            // Same is_ad rule as play.
            holder.mAdTag.setVisibility("1".equals(video.getString("is_ad")) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Holds the three item views; play reaches mVideoView by casting the bound holder.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        final TXCloudVideoView mVideoView;
        final TextView mTitle;
        final View mAdTag;

        VideoViewHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.video_view);
            mTitle = itemView.findViewById(R.id.title);
            mAdTag = itemView.findViewById(R.id.tv_ad);
        }
    }
}
