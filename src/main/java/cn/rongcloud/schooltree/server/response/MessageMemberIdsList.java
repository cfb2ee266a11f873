/*
 * Holds a user id, a class id, a member type and an IsClass flag, built either through setters or
 * through the four-argument constructor.
 */
package cn.rongcloud.schooltree.server.response;

public class MessageMemberIdsList {
    /**
     * ClassId : 1003605114081530231
     * MemberType : 2
     * IsClass : false
     */
    private String UserId;
    private String ClassId;
    private int MemberType;
    private boolean IsClass;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public int getMemberType() {
        return MemberType;
    }

    public void setMemberType(int memberType) {
        MemberType = memberType;
    }

    /**
     * The getter is isIsClass because the field name already starts with Is.
     */
    public boolean isIsClass() {
        return IsClass;
    }

    public void setIsClass(boolean isClass) {
        IsClass = isClass;
    }

    /**
     * Leaves both ids null, MemberType at 0 and IsClass false.
     */
    public MessageMemberIdsList() {
        super();
    }

    /**
     * Arguments run userId, classId, memberType, isClass. The two String ids can be swapped
     * without a compile error, so call sites must keep this order.
     */
    public MessageMemberIdsList(String userId, String classId, int memberType, boolean isClass) {
        super();
        UserId = userId;
        ClassId = classId;
        MemberType = memberType;
        IsClass = isClass;
    }
}
