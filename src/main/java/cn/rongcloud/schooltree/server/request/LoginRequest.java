/*
 * Groups a user name, a password and a uuid string passed together to the constructor; each can
 * later be replaced by its setter.
 */
package cn.rongcloud.schooltree.server.request;

public class LoginRequest {
	private String UserName;
	private String Password;
	private String Uuid;

	/**
	 * Values are stored as given, with no trimming or null checks.
	 */
	public LoginRequest(String userName, String password, String uuid) {
		super();
		UserName = userName;
		Password = password;
		Uuid = uuid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getUuid() {
		return Uuid;
	}

	public void setUuid(String uuid) {
		Uuid = uuid;
	}
}
