/*
 * One member row inside a group-friend page: ids for the row, the user and the member, a display
 * name, a head-image URL, and two int codes, Status and UserType, with UserTypeName as text. It
 * implements Serializable, and all its fields are Strings or ints.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * Has no explicit serialVersionUID, so the JVM derives one from the class structure.
 */
public class AllGroupFriendInfo implements Serializable{
    /**
     * Status : 0
     * HeadImgUrl : string
     * Id : string
     * UserId : string
     * MemberId : string
     * MemberName : string
     * UserType : 0
     * UserTypeName : string
     */

    private int Status;
    private String HeadImgUrl;
    /**
     * Id, UserId and MemberId are separate strings; setting one changes none of the others.
     */
    private String Id;
    private String UserId;
    private String MemberId;
    private String MemberName;
    /**
     * A raw int with no range check; UserTypeName is stored separately and is not derived from it.
     */
    private int UserType;
    private String UserTypeName;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public void setUserTypeName(String UserTypeName) {
        this.UserTypeName = UserTypeName;
    }
}
