/*
 * Holds one record linked to a student through StudentId: personal and contact details, several
 * coded values each kept as an int next to a readable name, account and living values as ints, and
 * the student's class, section and joining year. Every accessor only stores or returns its field,
 * so no code is checked or translated here, and a code and its matching name are set by separate
 * calls.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class StudentParentInfoList implements Serializable
{

	private String Id;

	private String StudentId;

	private String Name;

	/**
	 * Gender is a numeric code and GenderName holds its text; setGender does not touch GenderName,
	 * so both have to be set for them to agree.
	 */
	private int Gender;

	/**
	 * Same pairing as gender: this code and MemberRelationshipName are set independently.
	 */
	private int MemberRelationship;

	private String CertificatesNumber;

	private String Phone;

	private String Email;

	/**
	 * Pairs with EducationName in the same way; an unset id reads 0.
	 */
	private int EducationId;

	private String Occupation;

	private String WorkUnit;

	/**
	 * GuardianStatus and LiveStatus are bare ints with no named values here; a new object reads 0
	 * for both.
	 */
	private int GuardianStatus;

	private int LiveStatus;

	/**
	 * The creation time stays a string, with no parsing or format check.
	 */
	private String CreateTime;

	private String UserName;

	/**
	 * An int rather than a boolean, so it can hold more than two values; nothing here limits it.
	 */
	private int HasAccount;

	private String GenderName;

	private String MemberRelationshipName;

	private String EducationName;

	private String StudentName;

	private String HeadImgUrl;

	private String StudyClassId;

	private String StudyClassName;
	
	/**
	 * A year kept as an int; an object where it was never set reads 0.
	 */
	private int JoinYear;

	/**
	 * Parameters share the field names, so the this. prefix is what makes each setter assign the
	 * field instead of assigning the parameter to itself.
	 */
	public void setId(String Id)
	{
		this.Id = Id;
	}

	public String getId()
	{
		return Id;
	}

	public void setStudentId(String StudentId)
	{
		this.StudentId = StudentId;
	}

	public String getStudentId()
	{
		return StudentId;
	}

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public String getName()
	{
		return Name;
	}

	public void setGender(int Gender)
	{
		this.Gender = Gender;
	}

	public int getGender()
	{
		return Gender;
	}

	public void setMemberRelationship(int MemberRelationship)
	{
		this.MemberRelationship = MemberRelationship;
	}

	public int getMemberRelationship()
	{
		return MemberRelationship;
	}

	public void setCertificatesNumber(String CertificatesNumber)
	{
		this.CertificatesNumber = CertificatesNumber;
	}

	public String getCertificatesNumber()
	{
		return CertificatesNumber;
	}

	public void setPhone(String Phone)
	{
		this.Phone = Phone;
	}

	public String getPhone()
	{
		return Phone;
	}

	public void setEmail(String Email)
	{
		this.Email = Email;
	}

	public String getEmail()
	{
		return Email;
	}

	public void setEducationId(int EducationId)
	{
		this.EducationId = EducationId;
	}

	public int getEducationId()
	{
		return EducationId;
	}

	public void setOccupation(String Occupation)
	{
		this.Occupation = Occupation;
	}

	public String getOccupation()
	{
		return Occupation;
	}

	public void setWorkUnit(String WorkUnit)
	{
		this.WorkUnit = WorkUnit;
	}

	public String getWorkUnit()
	{
		return WorkUnit;
	}

	public void setGuardianStatus(int GuardianStatus)
	{
		this.GuardianStatus = GuardianStatus;
	}

	public int getGuardianStatus()
	{
		return GuardianStatus;
	}

	public void setLiveStatus(int LiveStatus)
	{
		this.LiveStatus = LiveStatus;
	}

	public int getLiveStatus()
	{
		return LiveStatus;
	}

	public void setCreateTime(String CreateTime)
	{
		this.CreateTime = CreateTime;
	}

	public String getCreateTime()
	{
		return CreateTime;
	}

	public void setUserName(String UserName)
	{
		this.UserName = UserName;
	}

	public String getUserName()
	{
		return UserName;
	}

	public void setHasAccount(int HasAccount)
	{
		this.HasAccount = HasAccount;
	}

	public int getHasAccount()
	{
		return HasAccount;
	}

	public void setGenderName(String GenderName)
	{
		this.GenderName = GenderName;
	}

	public String getGenderName()
	{
		return GenderName;
	}

	public void setMemberRelationshipName(String MemberRelationshipName)
	{
		this.MemberRelationshipName = MemberRelationshipName;
	}

	public String getMemberRelationshipName()
	{
		return MemberRelationshipName;
	}

	public void setEducationName(String EducationName)
	{
		this.EducationName = EducationName;
	}

	public String getEducationName()
	{
		return EducationName;
	}

	public void setStudentName(String StudentName)
	{
		this.StudentName = StudentName;
	}

	public String getStudentName()
	{
		return StudentName;
	}

	public void setHeadImgUrl(String HeadImgUrl)
	{
		this.HeadImgUrl = HeadImgUrl;
	}

	public String getHeadImgUrl()
	{
		return HeadImgUrl;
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

	public void setJoinYear(int JoinYear)
	{
		this.JoinYear = JoinYear;
	}

	public int getJoinYear()
	{
		return JoinYear;
	}
	/**
	 * Set separately from StudyClassId and StudyClassName, so the section and class values are not
	 * checked against each other.
	 */
	private String StudySectionId;

	public void setStudySectionId(String StudySectionId)
	{
		this.StudySectionId = StudySectionId;
	}

	public String getStudySectionId()
	{
		return StudySectionId;
	}
}
