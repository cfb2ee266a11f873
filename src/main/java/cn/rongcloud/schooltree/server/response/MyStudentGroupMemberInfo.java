/*
 * Groups students under one study class: the class id and name, a student count, and a list of
 * MyStudentMemberInfo entries.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

public class MyStudentGroupMemberInfo implements Serializable{


    /**
     * Fixed at 1. Java serialization compares this value when reading a stream and fails on a
     * mismatch, so changing it breaks reading previously written data.
     */
    private static final long serialVersionUID = 1L;
    /**
     * StudyClassId : 1003605114081530220
     * StudyClassName : 寄宿制班级1
     * StudentCount : 3
     */

    private String StudyClassId;
    private String StudyClassName;
    /**
     * StudentCount is stored independently of StudentList; for example, a count of 3 can sit
     * beside a list of any length, or beside a null list.
     */
    private int StudentCount;

    private List<MyStudentMemberInfo> StudentList;

    public String getStudyClassId() {
        return StudyClassId;
    }

    public void setStudyClassId(String StudyClassId) {
        this.StudyClassId = StudyClassId;
    }

    public String getStudyClassName() {
        return StudyClassName;
    }

    public void setStudyClassName(String StudyClassName) {
        this.StudyClassName = StudyClassName;
    }

    public int getStudentCount() {
        return StudentCount;
    }

    public void setStudentCount(int StudentCount) {
        this.StudentCount = StudentCount;
    }

    public List<MyStudentMemberInfo> getStudentList() {
        return StudentList;
    }

    public void setStudentList(List<MyStudentMemberInfo> StudentList) {
        this.StudentList = StudentList;
    }


}
