/*
 * Wraps ImCloud for the current app account and logs in on demand. Each conversation, history and
 * send call first runs loginImClient. That method compares the configured uid with the one last
 * logged in; on a change it logs the old one out and logs the new one in with a listener. The
 * listener hands each incoming message to the main looper and posts it on EventBus, which is how
 * the chat screens hear about new messages. logoutImClient clears the remembered uid, so the next
 * call logs in again.
 */
package com.ks1999.im.utils;

import android.os.Handler;
import android.os.Looper;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.im.cloud.ImCloud;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 即时消息：会话和消息的收发
 */
public class ImMessageUtil {

    private static ImMessageUtil sInstance;
    /**
     * Uid currently logged in to ImCloud, or null when none; only loginImClient and logoutImClient
     * write it.
     */
    private String mUid;

    private ImMessageUtil() {
    }

    public static synchronized ImMessageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImMessageUtil();
        }
        return sInstance;
    }

    /**
     * 用当前登录的账号连上即时消息，并把自己的昵称交给即时消息，让对方看到名字；收到的消息在主线程通过 EventBus 发出
     */
    private String loginImClient() {
        String uid = CommonAppConfig.getInstance().getUid();
        // The same uid as last time means it is already logged in, so nothing is redone. After
        // logoutImClient, mUid is null and the next call logs in afresh.
        if (!uid.equals(mUid)) {
            logoutImClient();
            mUid = uid;
            String name = CommonAppConfig.getInstance().getUserName();
            if (!name.isEmpty()) {
                ImCloud.setUserName(uid, name);
            }
            ImCloud.login(uid, new ImCloud.Listener() {
                @Override
                public void onMessage(final ImCloud.Message message) {
                    // Re-posted on the main looper so that EventBus subscribers marked
                    // ThreadMode.MAIN, and the view work they do, run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(message);
                        }
                    });
                }
            });
        }
        return uid;
    }

    /**
     * 会话列表：每个会话的最后一条消息，新的在前
     */
    public List<ImCloud.Message> getConversations() {
        return ImCloud.getConversations(loginImClient());
    }

    /**
     * 和某人的聊天记录，旧的在前
     */
    public List<ImCloud.Message> getMessages(String toUid) {
        return ImCloud.getMessages(loginImClient(), toUid);
    }

    public ImCloud.Message sendTextMessage(String toUid, String text) {
        return ImCloud.send(loginImClient(), toUid, text);
    }

    public void saveUserName(String uid, String name) {
        ImCloud.setUserName(uid, name);
    }

    public String getUserName(String uid) {
        return ImCloud.getUserName(uid);
    }

    /**
     * 退出登录时断开即时消息
     */
    public void logoutImClient() {
        if (mUid != null) {
            ImCloud.logout(mUid);
            mUid = null;
        }
    }
}
