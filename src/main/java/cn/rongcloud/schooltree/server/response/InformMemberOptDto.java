/*
 * Describes one member's read and receipt state: who the member is, whether and when they read,
 * and a receipt option id. Each field is set and read on its own through its accessor pair, and
 * none is computed from another.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class InformMemberOptDto implements Serializable{
    private String MemberId;
    private String MemberName;
    /**
     * Kept apart from HeadImgUrl below. The two image fields are stored separately, and neither
     * setter touches the other.
     */
    private String MemberHeadImgUrl;
    private int MemberType;
    private boolean Readed;
    /**
     * An int, so an unset value reads as 0.
     */
    private int ReceiptOptionId;
    private String HeadImgUrl;
    private String ReadedTime;

    /**
     * Has a lower-case name, unlike the other fields. It has no tie to ReceiptOptionId and stays 0
     * until set.
     */
    private int sumReceiptOptionId;

    public int getSumReceiptOptionId() {
        return sumReceiptOptionId;
    }

    public void setSumReceiptOptionId(int sumReceiptOptionId) {
        this.sumReceiptOptionId = sumReceiptOptionId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMemberHeadImgUrl() {
        return MemberHeadImgUrl;
    }

    public void setMemberHeadImgUrl(String memberHeadImgUrl) {
        MemberHeadImgUrl = memberHeadImgUrl;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    public boolean isReaded() {
        return Readed;
    }

    public void setReaded(boolean readed) {
        Readed = readed;
    }

    public int getReceiptOptionId() {
        return ReceiptOptionId;
    }

    public void setReceiptOptionId(int receiptOptionId) {
        ReceiptOptionId = receiptOptionId;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    public String getReadedTime() {
        return ReadedTime;
    }

    public void setReadedTime(String readedTime) {
        ReadedTime = readedTime;
    }
}
