/*
 * Describes one class: identifiers, names, zone, category, study section, master teacher and join
 * year, plus an isSelected flag. The fields are declared in several groups between the accessors,
 * but each is plain storage with its own getter and setter.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class MyClassResponse implements Serializable{




    /**
     * Id : 984743418419659772
     * Name : 班级1
     * Abbreviation : bj1
     * Number : 100
     */

    private String Id;
    private String Name;
    private String Abbreviation;
    private String Number;
    private String SchoolZoneId;

    /**
     * isSelected is the only field with a lower-case name and an explicit initial value. It is not
     * tied to any other field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Initialised to false, which equals the boolean default, so a new instance reads as
     * unselected.
     */
    private boolean isSelected = false;

    /**
     * An int, so a missing join year reads as 0 rather than null.
     */
    private int JoinYear;


    public String getId() {
        return Id;
    }

    /**
     * Setters that name the parameter after the field need this. A bare Id = Id would assign the
     * parameter to itself and leave the field null.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAbbreviation() {
        return Abbreviation;
    }

    public void setAbbreviation(String Abbreviation) {
        this.Abbreviation = Abbreviation;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getSchoolZoneId() {
        return SchoolZoneId;
    }
    public int getJoinYear() {
        return JoinYear;
    }

    public void setJoinYear(int JoinYear) {
        this.JoinYear = JoinYear;
    }


    public void setSchoolZoneId(String SchoolZoneId) {
        this.SchoolZoneId = SchoolZoneId;
    }

    /**
     * Declared after the other fields' accessors. Java does not require fields to come before
     * methods.
     */
    private String ClassCategoryId;

    public String getClassCategoryId() {
        return ClassCategoryId;
    }

    public void setClassCategoryId(String classCategoryId) {
        ClassCategoryId = classCategoryId;
    }

    /**
     * StudySectionId : 984551895793283465
     * StudySectionName : 高一
     * MasterTeacherId : 984543664263965041
     */

    private String StudySectionId;
    private String StudySectionName;
    private String MasterTeacherId;
    private String MasterTeacherName;

    public String getStudySectionId() {
        return StudySectionId;
    }

    public void setStudySectionId(String StudySectionId) {
        this.StudySectionId = StudySectionId;
    }

    public String getStudySectionName() {
        return StudySectionName;
    }

    public void setStudySectionName(String StudySectionName) {
        this.StudySectionName = StudySectionName;
    }

    public String getMasterTeacherId() {
        return MasterTeacherId;
    }

    public void setMasterTeacherId(String MasterTeacherId) {
        this.MasterTeacherId = MasterTeacherId;
    }

    public String getMasterTeacherName() {
        return MasterTeacherName;
    }

    public void setMasterTeacherName(String MasterTeacherName) {
        this.MasterTeacherName = MasterTeacherName;
    }
}
