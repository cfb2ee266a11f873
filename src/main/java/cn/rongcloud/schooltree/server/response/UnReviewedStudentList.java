/*
 * Answer row for a submitted homework that has not yet been reviewed. AnswerId identifies the
 * answer and is kept separate from Id; Status is an int and AnswerContent a string.
 * ReviewedStudentList extends this class, so both answer lists share these fields and getters.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 已提交未批改的学生作答
 */
public class UnReviewedStudentList implements Serializable {
    private String AnswerId;
    private String Id;
    private String Name;
    private String HeadImgUrl;
    private String CreateTime;
    private int Status;
    private String AnswerContent;

    public String getAnswerId() {
        return AnswerId;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getStatus() {
        return Status;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }
}
