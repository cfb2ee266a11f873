/*
 * Carries one id string, given to the constructor and replaceable through setId.
 */
package cn.rongcloud.schooltree.server.request;

public class HomeWorkInfoRequest {
	private String Id;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public HomeWorkInfoRequest(String id) {
		super();
		Id = id;
	}

}
