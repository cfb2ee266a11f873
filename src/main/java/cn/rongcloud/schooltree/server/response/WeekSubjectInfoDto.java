/*
 * Selectable item with an int Id, a Name and an Ischeck mark.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 学段、学科、版本或年级中的一项；Ischeck 只在界面上用
 */
public class WeekSubjectInfoDto implements Serializable {
    private int Id;
    private String Name;
    private boolean Ischeck;

    /**
     * The constructor lets lists be built in code. Ischeck is the only field with a setter, so Id
     * and Name cannot change after construction.
     */
    public WeekSubjectInfoDto(int id, String name, boolean ischeck) {
        this.Id = id;
        this.Name = name;
        this.Ischeck = ischeck;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public boolean isIscheck() {
        return Ischeck;
    }

    public void setIscheck(boolean Ischeck) {
        this.Ischeck = Ischeck;
    }
}
