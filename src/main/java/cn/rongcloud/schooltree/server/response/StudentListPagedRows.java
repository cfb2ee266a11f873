/*
 * Holds one person row with id, name, head image URL and phone, all strings. It is Serializable,
 * and the explicit serialVersionUID fixes the stream version, so adding fields keeps older streams
 * readable as long as that value stays the same.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class StudentListPagedRows implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String Id;
    private String Name;
    private String HeadImgUrl;
    private String Phone;

    public String getPhone()
    {
        return Phone;
    }

    public void setPhone(String phone)
    {
        Phone = phone;
    }

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getHeadImgUrl()
    {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl)
    {
        HeadImgUrl = headImgUrl;
    }

}
