/*
 * One department with its teachers: an id, a name, a head count and the list of
 * AllTeacherDepartPersonneInfo entries. It is Serializable with a fixed serialVersionUID, so
 * serialized objects stay readable while the field set stays compatible.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * 教师部门成员实体类
 *
 */
public class AllTeacherDepartMemberInfo implements Serializable{
    /**
     * Fixed at 1L; if it changes, older serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID= 1L;
    /**
     * DepartmentId : string
     * DepartmentName : string
     * PersonnelCount : 0
     * PersonnelList : []
     */
    
    private String DepartmentId;
    private String DepartmentName;
    /**
     * Stored apart from PersonnelList; nothing here keeps it equal to the size of the list.
     */
    private int PersonnelCount;
    private List<AllTeacherDepartPersonneInfo> PersonnelList;

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public int getPersonnelCount() {
        return PersonnelCount;
    }

    public void setPersonnelCount(int PersonnelCount) {
        this.PersonnelCount = PersonnelCount;
    }

    public List<AllTeacherDepartPersonneInfo> getPersonnelList() {
        return PersonnelList;
    }

    public void setPersonnelList(List<AllTeacherDepartPersonneInfo> PersonnelList) {
        this.PersonnelList = PersonnelList;
    }
}
