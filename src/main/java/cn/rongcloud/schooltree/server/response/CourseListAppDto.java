/*
 * Serializable course entry whose Id and Name come from the server and have getters only, plus a
 * Selected flag that starts false and the screen toggles.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 可选的一门课程；Selected 只在界面上用
 */
public class CourseListAppDto implements Serializable {
    private String Id;
    private String Name;
    private boolean Selected;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }
}
