/*
 * Describes one attachment record: its own id, the id of the homework it belongs to, a name stored
 * apart from its suffix, a full URL and a preview URL, an integer type, and the creator and
 * creation time. Each accessor just reads or writes its field, with no checks.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class StudentHomeWorkImgAttachmentList implements Serializable
{

    private String Id;

    /**
     * Links the record back to its parent homework by id; nothing here checks that id against the
     * object holding the record.
     */
    private String HomeWorkId;

    private String Name;

    private String SuffixName;

    private String Url;

    /**
     * Kept apart from Url, so the preview and the full file can point at different locations.
     */
    private String PreviewUrl;

    /**
     * An int, so an unset type reads as 0.
     */
    private int    Type;

    private String CreatorId;

    private String CreateTime;

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public String getHomeWorkId()
    {
        return HomeWorkId;
    }

    public void setHomeWorkId(String homeWorkId)
    {
        HomeWorkId = homeWorkId;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getSuffixName()
    {
        return SuffixName;
    }

    public void setSuffixName(String suffixName)
    {
        SuffixName = suffixName;
    }

    public String getUrl()
    {
        return Url;
    }

    public void setUrl(String url)
    {
        Url = url;
    }

    public String getPreviewUrl()
    {
        return PreviewUrl;
    }

    public void setPreviewUrl(String previewUrl)
    {
        PreviewUrl = previewUrl;
    }

    public int getType()
    {
        return Type;
    }

    public void setType(int type)
    {
        Type = type;
    }

    public String getCreatorId()
    {
        return CreatorId;
    }

    public void setCreatorId(String creatorId)
    {
        CreatorId = creatorId;
    }

    public String getCreateTime()
    {
        return CreateTime;
    }

    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }

}
