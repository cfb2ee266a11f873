/*
 * Immutable holder of a user's id, name and portrait Uri, set once by the constructor and read
 * through getters; nothing here checks for null.
 */
package cn.rongcloud.schooltree.db;

import android.net.Uri;

/**
 * 用户信息：id、名字和头像
 */
public class UserInfoBean {

    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfoBean(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
