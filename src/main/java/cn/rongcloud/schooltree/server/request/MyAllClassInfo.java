/*
 * Describes one class record with ids, names, a student count, a number, a join year, a study
 * section and a master teacher, each behind a plain getter and setter.
 */
package cn.rongcloud.schooltree.server.request;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives the id from
 * the class shape and adding or removing a field changes it for stored instances.
 */
public class MyAllClassInfo implements Serializable{
	private String Id;
	private String Name;
	/**
	 * StudentCount and JoinYear are ints, so they read 0 rather than null when never set.
	 */
	private int StudentCount;
	/**
	 * Number is held as a string, not as a numeric type.
	 */
	private String Number;
	private String SchoolZoneId;
	private String ClassCategoryId;
	private int JoinYear;
	private String StudySectionId;
	/**
	 * StudySectionName and MasterTeacherName sit beside their id fields; nothing here keeps a name
	 * in step with its id.
	 */
	private String StudySectionName;
	private String MasterTeacherId;
	private String MasterTeacherName;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getStudentCount() {
		return StudentCount;
	}
	public void setStudentCount(int studentCount) {
		StudentCount = studentCount;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getSchoolZoneId() {
		return SchoolZoneId;
	}
	public void setSchoolZoneId(String schoolZoneId) {
		SchoolZoneId = schoolZoneId;
	}
	public String getClassCategoryId() {
		return ClassCategoryId;
	}
	public void setClassCategoryId(String classCategoryId) {
		ClassCategoryId = classCategoryId;
	}
	public int getJoinYear() {
		return JoinYear;
	}
	public void setJoinYear(int joinYear) {
		JoinYear = joinYear;
	}
	public String getStudySectionId() {
		return StudySectionId;
	}
	public void setStudySectionId(String studySectionId) {
		StudySectionId = studySectionId;
	}
	public String getStudySectionName() {
		return StudySectionName;
	}
	public void setStudySectionName(String studySectionName) {
		StudySectionName = studySectionName;
	}
	public String getMasterTeacherId() {
		return MasterTeacherId;
	}
	public void setMasterTeacherId(String masterTeacherId) {
		MasterTeacherId = masterTeacherId;
	}
	public String getMasterTeacherName() {
		return MasterTeacherName;
	}
	public void setMasterTeacherName(String masterTeacherName) {
		MasterTeacherName = masterTeacherName;
	}

}
