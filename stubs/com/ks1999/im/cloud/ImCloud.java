/*
 * Stand-in for the instant-message cloud service and its client SDK, which cannot be had here: it
 * keeps every message in memory and delivers each one at once to the receiver's listener while the
 * receiver is signed in to it.
 */
package com.ks1999.im.cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImCloud {

    public interface Listener {
        void onMessage(Message message);
    }

    public static final class Message {
        public final String from;
        public final String to;
        public final String text;
        public final long time;

        Message(String from, String to, String text, long time) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.time = time;
        }

        /**
         * The other side of the conversation, seen from uid.
         */
        public String peer(String uid) {
            return uid.equals(from) ? to : from;
        }
    }

    private static final List<Message> sMessages = new ArrayList<>();
    private static final Map<String, Listener> sListeners = new HashMap<>();
    private static final Map<String, String> sNames = new HashMap<>();

    private ImCloud() {
    }

    public static synchronized void login(String uid, Listener listener) {
        sListeners.put(uid, listener);
    }

    public static synchronized void logout(String uid) {
        sListeners.remove(uid);
    }

    public static synchronized void setUserName(String uid, String name) {
        sNames.put(uid, name);
    }

    public static synchronized String getUserName(String uid) {
        String name = sNames.get(uid);
        return name == null ? uid : name;
    }

    public static Message send(String from, String to, String text) {
        Message message;
        Listener listener;
        synchronized (ImCloud.class) {
            message = new Message(from, to, text, System.currentTimeMillis());
            sMessages.add(message);
            listener = sListeners.get(to);
        }
        if (listener != null) {
            listener.onMessage(message);
        }
        return message;
    }

    /**
     * The messages between two users, oldest first.
     */
    public static synchronized List<Message> getMessages(String uid, String peer) {
        List<Message> list = new ArrayList<>();
        for (Message m : sMessages) {
            if ((m.from.equals(uid) && m.to.equals(peer)) || (m.from.equals(peer) && m.to.equals(uid))) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * The last message of each conversation of uid, newest first.
     */
    public static synchronized List<Message> getConversations(String uid) {
        Map<String, Message> last = new LinkedHashMap<>();
        for (int i = sMessages.size() - 1; i >= 0; i--) {
            Message m = sMessages.get(i);
            if ((m.from.equals(uid) || m.to.equals(uid)) && !last.containsKey(m.peer(uid))) {
                last.put(m.peer(uid), m);
            }
        }
        return new ArrayList<>(last.values());
    }
}
