/*
 * Plain data holder for one friend-search result: phone, user and member ids, member name and
 * head-image URL, type and status codes, and creation time. It has getters and setters and no
 * logic.
 */
package cn.rongcloud.schooltree.entity;

public class SearchFriendInfo {
    /**
     * Int codes default to 0 when unset. Their meanings are not defined in this class.
     */
    private int ApplyStatus;
    private String Phone;
    private int UserType;
    private int Status;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String CreateTime;
    private int MemberUserType;
    private String MemberHeadImgUrl;
    /**
     * Id, UserId and MemberId are strings, unlike the int ids in CommentsInfo, so compare them
     * with equals.
     */
    private String Id;
    private String UserId;
    private String MemberId;
    private String MemberName;

    public int getApplyStatus() {
        return ApplyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        ApplyStatus = applyStatus;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getStatus() {
        return Status;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setMemberUserType(int MemberUserType) {
        this.MemberUserType = MemberUserType;
    }

    public int getMemberUserType() {
        return MemberUserType;
    }

    public void setMemberHeadImgUrl(String MemberHeadImgUrl) {
        this.MemberHeadImgUrl = MemberHeadImgUrl;
    }

    public String getMemberHeadImgUrl() {
        return MemberHeadImgUrl;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public String getMemberName() {
        return MemberName;
    }

}
