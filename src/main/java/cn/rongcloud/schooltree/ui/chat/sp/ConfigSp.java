/*
 * Small writer for the "ConfigSp" preferences file, storing the IM token and the user id. Each
 * setter commits its own edit synchronously, so the value is on disk when the call returns.
 */
package cn.rongcloud.schooltree.ui.chat.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天用的配置：IM 的 token 和当前用户 id，存在 SharedPreferences "ConfigSp"。
 */
public class ConfigSp {

    private final SharedPreferences sp;

    public ConfigSp(Context context) {
        sp = context.getSharedPreferences("ConfigSp", Context.MODE_PRIVATE);
    }

    public void setToken(String token) {
        sp.edit().putString("token", token).commit();
    }

    public void setId(String id) {
        sp.edit().putString("id", id).commit();
    }
}
