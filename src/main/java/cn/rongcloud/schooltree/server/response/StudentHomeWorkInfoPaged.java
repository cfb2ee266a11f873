/*
 * Holds one homework item in full: its creator and send time, a status code, its text content,
 * general and image attachment lists, an answer object, and viewed, excellent and marked flags.
 * HasAnswer and StudentAnswer are separate fields, and each setter changes only its own, so the
 * flag and the answer object are not tied together by this class.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

public class StudentHomeWorkInfoPaged implements Serializable
{
    private String                              Id;
    private String                              Name;
    private String                              CreatorId;
    private String                              CreatorName;
    private String                              SendTime;
    /**
     * Status is an int with no named values here; a fresh object reads 0.
     */
    private int                                 Status;
    private boolean                             HasAnswer;
    /**
     * Package-private rather than private, so classes in this package can reach it directly as
     * well as through getContent.
     */
    String Content;
    /**
     * Both lists stay null until set, since no field is initialised and the getters return the
     * field as is.
     */
    private List<StudentHomeWorkAttachmentList> AttachmentList;
    private List<StudentHomeWorkImgAttachmentList> HomeWorkImgAttachmentList;
    /**
     * Nested answer object; getStudentAnswer returns the stored instance, so edits made on it
     * change this item's answer.
     */
    private StudentHomeWorkAnswerInfo           StudentAnswer;
    /**
     * Lower-case field names give accessors such as isIsviewed and setIsviewed, so under JavaBeans
     * naming the property is isviewed, not viewed.
     */
    private boolean                             isviewed;
    private boolean                             isexcellent;
    private boolean                             ismark;
    
    

    public String getContent()
    {
        return Content;
    }

    public void setContent(String content)
    {
        Content = content;
    }

    public boolean isHasAnswer()
    {
        return HasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer)
    {
        HasAnswer = hasAnswer;
    }

    public StudentHomeWorkAnswerInfo getStudentAnswer()
    {
        return StudentAnswer;
    }

    public void setStudentAnswer(StudentHomeWorkAnswerInfo studentAnswer)
    {
        StudentAnswer = studentAnswer;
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

    public List<StudentHomeWorkAttachmentList> getAttachmentList()
    {
        return AttachmentList;
    }

    public void setAttachmentList(List<StudentHomeWorkAttachmentList> attachmentList)
    {
        AttachmentList = attachmentList;
    }

    public List<StudentHomeWorkImgAttachmentList> getHomeWorkImgAttachmentList()
    {
        return HomeWorkImgAttachmentList;
    }

    public void setHomeWorkImgAttachmentList(List<StudentHomeWorkImgAttachmentList> homeWorkImgAttachmentList)
    {
        HomeWorkImgAttachmentList = homeWorkImgAttachmentList;
    }

}
