/*
 * Gathers an account, a phone, a password, a repeat password, a session id and a code, all passed
 * to the single six-argument constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * No values are checked or compared here; the two password fields may hold different text.
 */
public class RestPasswordRequest {
	private String Account;
	private String Phone;
	private String Password;
	private String TurePassword;
	private String SessionId;
	private String Code;

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPhone() {
		return Phone;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getTurePassword() {
		return TurePassword;
	}

	public void setTurePassword(String turePassword) {
		TurePassword = turePassword;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	/**
	 * Argument order matters because all six are strings: swapping two, such as password and
	 * turePassword, still compiles and is stored without complaint.
	 */
	public RestPasswordRequest(String account, String phone, String password,
			String turePassword, String sessionId, String code) {
		super();
		Account = account;
		Phone = phone;
		Password = password;
		TurePassword = turePassword;
		SessionId = sessionId;
		Code = code;
	}

}
