/*
 * Builds a default portrait string from an app resource URI with the user's name and id appended
 * as query parameters.
 */
package cn.rongcloud.schooltree.server.utils;

import android.net.Uri;

import io.rong.imlib.model.UserInfo;

/**
 * 默认头像：应用内的默认头像图片的URI，带上用户的名字和id。
 */
public class RongGenerate {

    private static final String DEFAULT_PORTRAIT = "android.resource://cn.rongcloud.schooltree/drawable/default_portrait";

    /**
     * Null parts become empty parameters. appendQueryParameter percent-encodes each value, so name
     * "A B" with id "7" ends in ?name=A%20B&id=7.
     */
    public static String generateDefaultAvatar(String name, String id) {
        return Uri.parse(DEFAULT_PORTRAIT).buildUpon()
                .appendQueryParameter("name", name == null ? "" : name)
                .appendQueryParameter("id", id == null ? "" : id).build().toString();
    }

    /**
     * userInfo must not be null; its name and user id are passed to the overload above.
     */
    public static String generateDefaultAvatar(UserInfo userInfo) {
        return generateDefaultAvatar(userInfo.getName(), userInfo.getUserId());
    }
}
