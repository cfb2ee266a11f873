/*
 * Holds two push-related permission name strings as constants, grouped in a nested permission
 * class so callers can refer to them by name.
 */
package cn.rongcloud.schooltree;

public final class Manifest {

    public static final class permission {
        /**
         * 应用推送权限名称
         */
        public static final String JPUSH_MESSAGE = "cn.rongcloud.schooltree.permission.JPUSH_MESSAGE";
        /**
         * 小米推送权限名称
         */
        public static final String MIPUSH_RECEIVE = "cn.rongcloud.schooltree.permission.MIPUSH_RECEIVE";
    }
}
