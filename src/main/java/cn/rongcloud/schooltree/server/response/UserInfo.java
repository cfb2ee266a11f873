/*
 * Read-only login user with an Id and a Type; Type is a String here, while UserInfoByIdDataEntity
 * keeps its Type as an int.
 */
package cn.rongcloud.schooltree.server.response;

/**
 * 登录回复里的用户；Type 为 0 的账号只能登录PC端
 */
public class UserInfo {
    private String Id;
    private String Type;

    public String getId() {
        return Id;
    }

    public String getType() {
        return Type;
    }
}
