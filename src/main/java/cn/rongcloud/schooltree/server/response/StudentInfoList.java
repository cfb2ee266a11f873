/*
 * Holds one entry linking a member to a user group, with the entry's own id, a title, and the
 * member's id and name, all strings with plain accessors.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class StudentInfoList implements Serializable
{
    private String Id;

    private String UserGroupId;

    private String Title;

    /**
     * MemberId and MemberName are stored separately, so updating one does not change the other.
     */
    private String MemberId;

    private String MemberName;

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public String getUserGroupId()
    {
        return UserGroupId;
    }

    public void setUserGroupId(String userGroupId)
    {
        UserGroupId = userGroupId;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public String getMemberId()
    {
        return MemberId;
    }

    public void setMemberId(String memberId)
    {
        MemberId = memberId;
    }

    public String getMemberName()
    {
        return MemberName;
    }

    public void setMemberName(String memberName)
    {
        MemberName = memberName;
    }
}
