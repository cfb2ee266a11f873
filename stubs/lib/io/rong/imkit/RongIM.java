// Stands in for the IM SDK (io.rong.imkit.RongIM): connects with a token, keeps the user info the
// app hands it, the private chats started and the text messages the user writes in them (in memory,
// delivered to no one), and opens the project's own conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongIM {
    static final String CONVERSATION_ACTIVITY = "cn.rongcloud.schooltree.ui.chat.rong.activity.ConversationActivity";

    private static final RongIM INSTANCE = new RongIM();
    private static String currentUserId;

    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    /** Private chats started so far, newest first: each entry {targetId, title}. */
    private final List<String[]> conversations = new ArrayList<String[]>();
    /** The messages sent in each private chat, by targetId, oldest first. */
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the stand-in keeps its state in memory. */
    public static void init(Context context) {
    }

    /**
     * Answers on the main thread: onTokenIncorrect for an empty token, else onSuccess with the
     * user id. The stand-in has no IM server to ask who owns the token, so the token itself is
     * the user id.
     */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    currentUserId = null;
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                currentUserId = token;
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
        return INSTANCE;
    }

    public void logout() {
        currentUserId = null;
        synchronized (conversations) {
            conversations.clear();
        }
        synchronized (messages) {
            messages.clear();
        }
        synchronized (userInfoCache) {
            userInfoCache.clear();
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public UserInfo getUserInfo(String userId) {
        synchronized (userInfoCache) {
            return userInfoCache.get(userId);
        }
    }

    /** Records the chat (newest first) and opens the project's ConversationActivity for it. */
    public void startPrivateChat(Context context, String targetId, String title) {
        synchronized (conversations) {
            for (int i = conversations.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(conversations.get(i)[0], targetId)) {
                    conversations.remove(i);
                }
            }
            conversations.add(0, new String[]{targetId, title});
        }
        Intent intent = new Intent().setClassName(context, CONVERSATION_ACTIVITY);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The private chats started so far, newest first: each entry {targetId, title}. */
    public List<String[]> getConversations() {
        synchronized (conversations) {
            return new ArrayList<String[]>(conversations);
        }
    }

    /** Adds a text from the current user, sent now, to the chat with targetId; delivers it to no one. */
    public void sendTextMessage(String targetId, String text) {
        Message message = new Message(currentUserId, System.currentTimeMillis(), new TextMessage(text));
        synchronized (messages) {
            List<Message> chat = messages.get(targetId);
            if (chat == null) {
                chat = new ArrayList<Message>();
                messages.put(targetId, chat);
            }
            chat.add(message);
        }
    }

    /** The messages sent in the chat with targetId, oldest first. */
    public List<Message> getMessages(String targetId) {
        synchronized (messages) {
            List<Message> chat = messages.get(targetId);
            return chat == null ? new ArrayList<Message>() : new ArrayList<Message>(chat);
        }
    }

    /**
     * On the main thread: the chat's newest messages, newest first and at most count, or onError
     * (never an empty list) when it has none.
     */
    public void getLatestMessages(Conversation.ConversationType type, final String targetId, final int count,
                                  final RongIMClient.ResultCallback<List<Message>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Message> chat = getMessages(targetId);
                if (chat.isEmpty()) {
                    callback.onError(currentUserId == null
                            ? RongIMClient.ErrorCode.NOT_CONNECTED : RongIMClient.ErrorCode.MESSAGE_NOT_FOUND);
                    return;
                }
                List<Message> latest = new ArrayList<Message>();
                for (int i = chat.size() - 1; i >= 0 && latest.size() < count; i--) {
                    latest.add(chat.get(i));
                }
                callback.onSuccess(latest);
            }
        });
    }
}
