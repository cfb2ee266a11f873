/*
 * Holds one row of id, name, phone, avatar URL and friend-status strings, each behind a plain
 * accessor pair.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class MyClassAndClassTeachersListPagedRows implements Serializable {


    /**
     * FriendStatus : 2
     */

    private String Id;
    /**
     * FriendStatus is a String, not an int, so a value such as 2 is handled as text. The set of
     * valid values is not defined here.
     */
    private String FriendStatus;
    private String Name;
    private String Phone;
    private String HeadImgUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFriendStatus() {
        return FriendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        FriendStatus = friendStatus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }
}
