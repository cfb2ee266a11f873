/*
 * Holds one member entry tied to a user, with the member's name, avatar address, phone, type codes
 * and status codes as set by the caller. It is Serializable and every field is a String or an int,
 * so a whole instance can be written as one object; the getters and setters only copy values and
 * check nothing.
 */
package cn.rongcloud.schooltree.model;

import java.io.Serializable;

public class FriendInfo implements Serializable{
	private String Id;
	private String UserId;
	private String MemberId;
	private String MemberName;
	private int MemberUserType;
	private String MemberHeadImgUrl;
	/**
	 * UserType, Status and ApplyStatus are plain int codes that stay 0 until set; no values are
	 * checked or named here.
	 */
	private int UserType ;
	private int Status  ;
	private int ApplyStatus;
	/**
	 * CreateTime is kept as text exactly as supplied; nothing here parses it.
	 */
	private String CreateTime;
	private String Phone;


	public int getApplyStatus() {
		return ApplyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		ApplyStatus = applyStatus;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getStatus() {
		return Status;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public int getMemberUserType() {
		return MemberUserType;
	}

	public void setMemberUserType(int memberUserType) {
		MemberUserType = memberUserType;
	}

	public String getMemberHeadImgUrl() {
		return MemberHeadImgUrl;
	}

	public void setMemberHeadImgUrl(String memberHeadImgUrl) {
		MemberHeadImgUrl = memberHeadImgUrl;
	}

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

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String memberId) {
		MemberId = memberId;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}
}
