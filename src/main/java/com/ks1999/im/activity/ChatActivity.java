/*
 * Shows the current account's conversations as one text row each, and opens a chat with the peer
 * of a tapped row. The list is rebuilt from ImMessageUtil on every resume and on every
 * ImCloud.Message event, which ImMessageUtil posts on the main thread, so the rows and
 * mConversations always come from the same fetch. Registration with EventBus happens in main and
 * is undone in onDestroy.
 */
package com.ks1999.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.bean.UserBean;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.im.cloud.ImCloud;
import com.ks1999.im.utils.ImMessageUtil;
import com.ks1999.shop.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：会话列表，点开进入和某人的聊天
 */
public class ChatActivity extends AbsActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Kept alongside the adapter rows and in the same order, so a click position indexes straight
     * into it to find the peer.
     */
    private List<ImCloud.Message> mConversations;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.im_chat_title));
        mListView = findViewById(R.id.listView);
        mListView.setEmptyView(findViewById(R.id.tv_empty));
        mListView.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadConversations();
    }

    /**
     * Replaces the adapter each time instead of updating it. Row i is "name：text" for
     * mConversations.get(i); for example, a peer stored as Peer1 whose last text was hi gives
     * "Peer1：hi".
     */
    private void loadConversations() {
        ImMessageUtil util = ImMessageUtil.getInstance();
        mConversations = util.getConversations();
        List<String> rows = new ArrayList<>();
        String uid = CommonAppConfig.getInstance().getUid();
        for (ImCloud.Message m : mConversations) {
            rows.add(util.getUserName(m.peer(uid)) + "：" + m.text);
        }
        mListView.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_chat_text, R.id.tv_content, rows));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessage(ImCloud.Message message) {
        loadConversations();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a minimal UserBean from the peer id and stored name, because
        // ChatRoomActivity.forward reads only those two fields.
        String peer = mConversations.get(position).peer(CommonAppConfig.getInstance().getUid());
        UserBean userBean = new UserBean();
        userBean.setId(peer);
        userBean.setUserNiceName(ImMessageUtil.getInstance().getUserName(peer));
        ChatRoomActivity.forward(mContext, userBean, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
