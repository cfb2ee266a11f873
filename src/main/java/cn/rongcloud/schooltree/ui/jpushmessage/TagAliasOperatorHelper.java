/*
 * Singleton that sends a push alias to JPushInterface when handleAction gets an alias bean whose
 * action is ACTION_SET.
 */
package cn.rongcloud.schooltree.ui.jpushmessage;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 把推送别名交给推送服务（JPushInterface）。每次操作用一个新的 sequence。
 */
public class TagAliasOperatorHelper {

    /** 设置别名 */
    public static final int ACTION_SET = 2;

    /**
     * Shared counter for the next operation; handleAction raises it after every alias bean, even
     * one whose action is not ACTION_SET, while the call itself uses the sequence passed in.
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    public static TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        if (tagAliasBean.action == ACTION_SET) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        }
        TagAliasOperatorHelper.sequence++;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
