/*
 * Carries ten string fields for one entry: an id, a user id and name, a class id, a name, a
 * description, a logo, a creation time and two flag strings, each with a plain getter and setter.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * Only the implicit no-argument constructor exists, so every field starts as null until its setter
 * is called.
 */
public class AddOneDataEntity {
	private String Id;
	private String UserId;
	private String UserName;
	private String ClassId;
	private String Name;
	private String Describe;
	private String Logo;
	/**
	 * CreateTime is kept as a string; no parsing or format check happens here.
	 */
	private String CreateTime;
	/**
	 * IsCreator and IsHeadMaster are strings rather than booleans, so any text, including null, is
	 * stored as given.
	 */
	private String IsCreator;
	private String IsHeadMaster;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getIsCreator() {
		return IsCreator;
	}
	public void setIsCreator(String isCreator) {
		IsCreator = isCreator;
	}
	public String getIsHeadMaster() {
		return IsHeadMaster;
	}
	public void setIsHeadMaster(String isHeadMaster) {
		IsHeadMaster = isHeadMaster;
	}

	
}
