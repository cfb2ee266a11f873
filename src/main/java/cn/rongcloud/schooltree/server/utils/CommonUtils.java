/*
 * Forwards the network check to cn.rongcloud.schooltree.unit.CommonUtils, so callers of either
 * class get the same answer.
 */
package cn.rongcloud.schooltree.server.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class CommonUtils {

    public static boolean isNetworkConnected(Context context) {
        return cn.rongcloud.schooltree.unit.CommonUtils.isNetworkConnected(context);
    }
}
