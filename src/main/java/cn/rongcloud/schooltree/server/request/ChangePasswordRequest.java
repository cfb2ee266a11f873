/*
 * Bundles the old password, the new one and a second entry of the new one into one object filled
 * by its constructor.
 */
package cn.rongcloud.schooltree.server.request;

public class ChangePasswordRequest {

	private String OldPassword;
	private String NewPassword;
	private String TrueNewPassword;

	/**
	 * Stores the three strings exactly as given; it does not compare newPassword with
	 * trueNewPassword or check any of them for null.
	 */
	public ChangePasswordRequest(String oldPassword, String newPassword,
			String trueNewPassword) {
		super();
		OldPassword = oldPassword;
		NewPassword = newPassword;
		TrueNewPassword = trueNewPassword;
	}

	public String getOldPassword() {
		return OldPassword;
	}

	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}

	public String getNewPassword() {
		return NewPassword;
	}

	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}

	public String getTrueNewPassword() {
		return TrueNewPassword;
	}

	public void setTrueNewPassword(String trueNewPassword) {
		TrueNewPassword = trueNewPassword;
	}

}
