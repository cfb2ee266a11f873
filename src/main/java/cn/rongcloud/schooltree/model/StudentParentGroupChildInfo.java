/*
 * Records one person linked to a student, with the student's id and name, the person's own name,
 * phone, user name, avatar address, class and join year, plus several coded attributes. Accessors
 * only copy values; the class is Serializable and holds only Strings and ints. Numeric codes stay
 * 0 and text fields null until set.
 */
package cn.rongcloud.schooltree.model;

import java.io.Serializable;

public class StudentParentGroupChildInfo implements Serializable{
	private String Id;
	private String Name;
	private String StudentId;
	private String StudentName  ;
	/**
	 * Gender, EducationId and MemberRelationship each sit beside a matching Name field; the code
	 * and its label are set by separate setters, so nothing here keeps them in agreement.
	 */
	private int Gender  ;
	private String GenderName;
	private String MemberRelationship  ;
	private String MemberRelationshipName;
	private int EducationId;
	private String EducationName;
	/**
	 * GuardianStatus, LiveStatus and HasAccount are bare int codes; their meaning is not defined
	 * or checked in this class.
	 */
	private int GuardianStatus;
	private int LiveStatus;
	private String CreateTime;
	private String Phone;
	/**
	 * UserName is separate from Name and StudentName; each of the three is read and written only
	 * through its own accessors.
	 */
	private String UserName;
	private int HasAccount;
	private String HeadImgUrl;

	/**
	 * StudyClassId, StudyClassName and JoinYear repeat class data that
	 * StudentParentGroupMainTypeInfo also holds for its whole list; each entry keeps its own copy,
	 * so the two can differ.
	 */
	private String StudyClassId;
	private String StudyClassName;
	private int JoinYear;



	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPhone() {
		return Phone;
	}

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

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public String getMemberRelationship() {
		return MemberRelationship;
	}

	public void setMemberRelationship(String memberRelationship) {
		MemberRelationship = memberRelationship;
	}

	public int getEducationId() {
		return EducationId;
	}

	public void setEducationId(int educationId) {
		EducationId = educationId;
	}

	public int getGuardianStatus() {
		return GuardianStatus;
	}

	public void setGuardianStatus(int guardianStatus) {
		GuardianStatus = guardianStatus;
	}

	public int getLiveStatus() {
		return LiveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		LiveStatus = liveStatus;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getHasAccount() {
		return HasAccount;
	}

	public void setHasAccount(int hasAccount) {
		HasAccount = hasAccount;
	}

	public String getGenderName() {
		return GenderName;
	}

	public void setGenderName(String genderName) {
		GenderName = genderName;
	}

	public String getMemberRelationshipName()
	{
		return MemberRelationshipName;
	}

	public void setMemberRelationshipName(String memberRelationshipName) {
		MemberRelationshipName = memberRelationshipName;
	}

	public String getEducationName() {
		return EducationName;
	}

	public void setEducationName(String educationName) {
		EducationName = educationName;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getHeadImgUrl() {
		return HeadImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		HeadImgUrl = headImgUrl;
	}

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

	public int getJoinYear() {
		return JoinYear;
	}

	public void setJoinYear(int joinYear) {
		JoinYear = joinYear;
	}
}
