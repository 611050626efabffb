/*
 * Shows the message history with one peer and lets the user send text to them. The peer's uid and
 * name arrive as intent extras set by forward. main stores the name, loads the history oldest
 * first into the adapter, then registers for EventBus. Incoming messages reach onImMessage on the
 * main thread and are appended only when this peer sent them. The user's own messages are appended
 * directly from the value sendTextMessage returns.
 */
package com.ks1999.im.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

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

/**
 * 和一个人的聊天：消息记录和发消息
 */
public class ChatRoomActivity extends AbsActivity {

    private String mToUid;
    private String mToName;
    private ListView mListView;
    private EditText mEtContent;
    private ArrayAdapter<String> mAdapter;

    /**
     * following：是否已关注对方；fromChatList：是否从会话列表进入。两种情况聊天页都一样
     */
    public static void forward(Context context, UserBean userBean, boolean following, boolean fromChatList) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("to_uid", userBean.getId());
        intent.putExtra("to_name", userBean.getUserNiceName());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("to_uid");
        mToName = getIntent().getStringExtra("to_name");
        // An empty or missing nickname falls back to the uid, so the title and the peer's message
        // labels show the uid instead.
        if (TextUtils.isEmpty(mToName)) {
            mToName = mToUid;
        }
        // Hands the name to ImCloud through saveUserName; ChatActivity labels its conversation
        // rows through getUserName, which reads from the same ImCloud side.
        ImMessageUtil.getInstance().saveUserName(mToUid, mToName);
        setTitle(mToName);
        mListView = findViewById(R.id.listView);
        mEtContent = findViewById(R.id.et_content);
        mAdapter = new ArrayAdapter<>(mContext, R.layout.item_chat_text, R.id.tv_content, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        for (ImCloud.Message m : ImMessageUtil.getInstance().getMessages(mToUid)) {
            addMessage(m);
        }
        EventBus.getDefault().register(this);
    }

    private void addMessage(ImCloud.Message m) {
        // Labels each message by sender: one whose from equals mToUid gets the peer's name, and
        // anything else gets the localized "me" string, giving for example "Peer1：hello" versus
        // the me label followed by the text.
        String name = m.from.equals(mToUid) ? mToName : WordUtil.getString(R.string.im_me);
        mAdapter.add(name + "：" + m.text);
    }

    /**
     * 发送按钮
     */
    public void sendMessage(View view) {
        String text = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Appends the message object that the send call returns rather than the typed text, then
        // clears the box. Blank or whitespace-only input has already returned above without
        // sending.
        addMessage(ImMessageUtil.getInstance().sendTextMessage(mToUid, text));
        mEtContent.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessage(ImCloud.Message message) {
        // mToUid is the receiver of equals, so a message with a null from is simply dropped here,
        // as are messages from any other peer.
        if (mToUid.equals(message.from)) {
            addMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
