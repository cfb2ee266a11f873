/*
 * Serializable row with an id, a name, an avatar URL and an int Status. It repeats those fields of
 * UnReviewedStudentList but does not extend it, so the two types are not interchangeable.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 未提交作业的学生
 */
public class UnSubmitedStudentList implements Serializable {
    private String Id;
    private String Name;
    private String HeadImgUrl;
    private int Status;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public int getStatus() {
        return Status;
    }
}
