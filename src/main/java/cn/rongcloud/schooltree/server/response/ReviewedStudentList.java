/*
 * Extends UnReviewedStudentList, so it is also Serializable and carries every field of that row;
 * isExcellent reads the field IsExcellent.
 */
package cn.rongcloud.schooltree.server.response;

/**
 * 已批改的学生作答：未批改的各项，加老师的评语和优秀标记
 */
public class ReviewedStudentList extends UnReviewedStudentList {
    private String Comment;
    private boolean IsExcellent;

    public String getComment() {
        return Comment;
    }

    public boolean isExcellent() {
        return IsExcellent;
    }
}
