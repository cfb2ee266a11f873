/*
 * Holds one row of a homework list: id, name, creator id and name, send time, an integer status,
 * viewed, excellent and marked flags, and a head image URL. Only HeadImgUrl is private; the rest
 * are package-private, so code in this package can read or write them without the accessors.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class StudentHomeWorkPagedRows implements Serializable
{

    String Id;

    String Name;

    String CreatorId;

    String CreatorName;

    String SendTime;

    /**
     * Primitive int, so a row with no status set reads 0.
     */
    int Status;

    /**
     * The lower-case names produce accessors like isIsviewed, so under JavaBeans rules these
     * properties are named isviewed, isexcellent and ismark.
     */
    boolean isviewed;

    boolean isexcellent;

    boolean ismark;
    
    private String HeadImgUrl;

    public String getHeadImgUrl()
    {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl)
    {
        HeadImgUrl = headImgUrl;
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

    public String getCreatorId()
    {
        return CreatorId;
    }

    public void setCreatorId(String creatorId)
    {
        CreatorId = creatorId;
    }

    public String getCreatorName()
    {
        return CreatorName;
    }

    public void setCreatorName(String creatorName)
    {
        CreatorName = creatorName;
    }

    public String getSendTime()
    {
        return SendTime;
    }

    public void setSendTime(String sendTime)
    {
        SendTime = sendTime;
    }

    public int getStatus()
    {
        return Status;
    }

    public void setStatus(int status)
    {
        Status = status;
    }

    public boolean isIsviewed()
    {
        return isviewed;
    }

    public void setIsviewed(boolean isviewed)
    {
        this.isviewed = isviewed;
    }

    public boolean isIsexcellent()
    {
        return isexcellent;
    }

    public void setIsexcellent(boolean isexcellent)
    {
        this.isexcellent = isexcellent;
    }

    public boolean isIsmark()
    {
        return ismark;
    }

    public void setIsmark(boolean ismark)
    {
        this.ismark = ismark;
    }

}
