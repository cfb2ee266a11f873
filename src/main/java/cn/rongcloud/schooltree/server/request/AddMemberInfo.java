/*
 * Holds a member id and a postscript string as a pair; the only constructor takes both, and either
 * can be replaced afterwards through its setter.
 */
package cn.rongcloud.schooltree.server.request;

public class AddMemberInfo {
	private String MemberId;
	private String PostScript;

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String memberId) {
		MemberId = memberId;
	}

	public String getPostScript() {
		return PostScript;
	}

	public void setPostScript(String postScript) {
		PostScript = postScript;
	}

	public AddMemberInfo(String memberId, String postScript) {
		super();
		MemberId = memberId;
		PostScript = postScript;
	}
	

}
