/*
 * Holds one answer entry: the answer text, a teacher comment, an integer score, creation and read
 * times kept as strings, and two attachment lists split into general and image kinds. Getters and
 * setters pass references straight through, so a list returned by getAttachmentList is the same
 * object the setter stored, and changes made through it show up here.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

public class StudentHomeWorkAnswerInfo implements Serializable
{
    private String                               Id;
    private String                               AnswerContent;
    private String                               TeacherComment;
    /**
     * Primitive int, so an answer that was never scored reads as 0, which looks the same as a real
     * score of zero.
     */
    private int                                  AnswerScore;
    /**
     * Times are plain strings with no parsing here; any format check or comparison is left to the
     * caller.
     */
    private String                               CreateTime;
    private String                               ReadTime;
    private List<StudentHomeWorkAttachmentList>  AttachmentList;
    private List<StudentHomeWorkImgAttachmentList> HomeWorkImgAttachmentList;
    
    public String getId()
    {
        return Id;
    }
    public void setId(String id)
    {
        Id = id;
    }
    public String getAnswerContent()
    {
        return AnswerContent;
    }
    public void setAnswerContent(String answerContent)
    {
        AnswerContent = answerContent;
    }
    public String getTeacherComment()
    {
        return TeacherComment;
    }
    public void setTeacherComment(String teacherComment)
    {
        TeacherComment = teacherComment;
    }
    public int getAnswerScore()
    {
        return AnswerScore;
    }
    public void setAnswerScore(int answerScore)
    {
        AnswerScore = answerScore;
    }
    public String getCreateTime()
    {
        return CreateTime;
    }
    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }
    public String getReadTime()
    {
        return ReadTime;
    }
    public void setReadTime(String readTime)
    {
        ReadTime = readTime;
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
