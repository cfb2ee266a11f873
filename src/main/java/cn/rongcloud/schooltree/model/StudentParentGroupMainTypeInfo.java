/*
 * Groups a list of StudentParentGroupChildInfo entries under one class, with the class id and
 * name, school name and user role. The four text fields are public and also have accessors, so
 * callers can set them either way; the list is private and stays null until setParentList is
 * called.
 */
package cn.rongcloud.schooltree.model;

import java.io.Serializable;
import java.util.List;

public class StudentParentGroupMainTypeInfo implements Serializable{

	public String StudyClassId;
	public String StudyClassName;
	public String SchoolName;
	public String UserRole;
	private  List<StudentParentGroupChildInfo> ParentList;

	public String getStudyClassId() {
		return StudyClassId;
	}

	public void setStudyClassId(String studyClassId) {
		StudyClassId = studyClassId;
	}

	public String getStudyClassName() {
		return StudyClassName;
	}

	public void setStudyClassName(String studyClassName) {
		StudyClassName = studyClassName;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getUserRole() {
		return UserRole;
	}

	public void setUserRole(String userRole) {
		UserRole = userRole;
	}

	public List<StudentParentGroupChildInfo> getParentList() {
		return ParentList;
	}

	public void setParentList(List<StudentParentGroupChildInfo> parentList) {
		ParentList = parentList;
	}
}
