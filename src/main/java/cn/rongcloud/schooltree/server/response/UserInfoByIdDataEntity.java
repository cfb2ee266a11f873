/*
 * User details with name, avatar URL, phone, a numeric Type and a numeric FriendStatus, plus a
 * list of class names. MyAccountActivity reads HeadImgUrl, RealName and Phone from it through
 * UserInfoByIdDataResponse.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * 用户的名字、头像、班级；FriendStatus 5 为好友
 */
public class UserInfoByIdDataEntity {
    private String Id;
    private String RealName;
    private String HeadImgUrl;
    private int Type;
    private String Phone;
    /**
     * Stays null when the JSON omits the key, since Gson leaves an absent field at its default.
     */
    private List<String> ClassNameList;
    private int FriendStatus;

    public String getId() {
        return Id;
    }

    public String getRealName() {
        return RealName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public int getType() {
        return Type;
    }

    public String getPhone() {
        return Phone;
    }

    public List<String> getClassNameList() {
        return ClassNameList;
    }

    public int getFriendStatus() {
        return FriendStatus;
    }
}
