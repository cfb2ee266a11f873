/*
 * Serializable homework row from the server: id, name, content, two time strings and three student
 * counts, each with a getter only; Selected alone has a setter and starts false.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 老师布置的一份作业；Content 为HTML，Selected 只在界面上用
 */
public class HomeWorkPagedRows implements Serializable {
    private String Id;
    private String Name;
    private String Content;
    /**
     * Both times are kept as the server's strings; nothing here parses or compares them.
     */
    private String CreateTime;
    private String SendTime;
    /**
     * Three separate counts: no method here derives one from another or checks that
     * CompleteStudentNum or ReviewStudentNum stays within AllStudentNum.
     */
    private int AllStudentNum;
    private int CompleteStudentNum;
    private int ReviewStudentNum;
    private boolean Selected;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getSendTime() {
        return SendTime;
    }

    public int getAllStudentNum() {
        return AllStudentNum;
    }

    public int getCompleteStudentNum() {
        return CompleteStudentNum;
    }

    public int getReviewStudentNum() {
        return ReviewStudentNum;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }
}
