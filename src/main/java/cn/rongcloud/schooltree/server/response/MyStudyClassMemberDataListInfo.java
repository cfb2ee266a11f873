/*
 * Serializable holder of three member lists for one class, each with a getter and a setter that
 * pass the list reference through unchanged.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * 一个班级的老师、家长、学生（null 表示没有这一类）
 */
public class MyStudyClassMemberDataListInfo implements Serializable {
    private List<DataMessageMemberInfo> Teachers;
    private List<DataMessageMemberInfo> StudentParents;
    private List<DataMessageMemberInfo> Students;

    public List<DataMessageMemberInfo> getTeachers() {
        return Teachers;
    }

    public List<DataMessageMemberInfo> getStudentParents() {
        return StudentParents;
    }

    public List<DataMessageMemberInfo> getStudents() {
        return Students;
    }

    /**
     * Unlike GetMyStudyClassListResponse, no list here starts empty, so each getter returns null
     * until its setter runs, and a setter given null stores null.
     */
    public void setTeachers(List<DataMessageMemberInfo> Teachers) {
        this.Teachers = Teachers;
    }

    public void setStudentParents(List<DataMessageMemberInfo> StudentParents) {
        this.StudentParents = StudentParents;
    }

    public void setStudents(List<DataMessageMemberInfo> Students) {
        this.Students = Students;
    }
}
