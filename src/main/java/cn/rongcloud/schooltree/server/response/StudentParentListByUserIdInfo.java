/*
 * Groups a list of StudentParentInfoList records under one school name, a class id and name, and a
 * user role string, so one object describes a class context and the records in it.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

public class StudentParentListByUserIdInfo
{

	private String SchoolName;

	private String StudyClassId;

	private String StudyClassName;

	private String UserRole;

	/**
	 * Each entry also carries its own class id and name; nothing here checks them against this
	 * object's StudyClassId.
	 */
	private List<StudentParentInfoList> ParentList;

	public void setSchoolName(String SchoolName)
	{
		this.SchoolName = SchoolName;
	}

	public String getSchoolName()
	{
		return SchoolName;
	}

	public void setStudyClassId(String StudyClassId)
	{
		this.StudyClassId = StudyClassId;
	}

	public String getStudyClassId()
	{
		return StudyClassId;
	}

	public void setStudyClassName(String StudyClassName)
	{
		this.StudyClassName = StudyClassName;
	}

	public String getStudyClassName()
	{
		return StudyClassName;
	}

	public void setUserRole(String UserRole)
	{
		this.UserRole = UserRole;
	}

	public String getUserRole()
	{
		return UserRole;
	}

	public List<StudentParentInfoList> getParentList()
	{
		return ParentList;
	}

	public void setParentList(List<StudentParentInfoList> parentList)
	{
		ParentList = parentList;
	}

}
