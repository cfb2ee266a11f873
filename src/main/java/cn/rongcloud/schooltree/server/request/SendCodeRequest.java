/*
 * Holds a phone string and a second string kept in the CodeType field.
 */
package cn.rongcloud.schooltree.server.request;

public class SendCodeRequest {
	private String CodeType;
	private String phone;

	/**
	 * The region argument, getRegion and setRegion all read or write the CodeType field.
	 */
	public SendCodeRequest(String region, String phone) {
		super();
		CodeType = region;
		this.phone = phone;
	}

	public String getRegion() {
		return CodeType;
	}

	public void setRegion(String region) {
		CodeType = region;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
