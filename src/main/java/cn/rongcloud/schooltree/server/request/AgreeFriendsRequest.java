/*
 * Holds a single id string, set through the constructor or setId.
 */
package cn.rongcloud.schooltree.server.request;

public class AgreeFriendsRequest {
	private String Id;

	public AgreeFriendsRequest(String id) {
		super();
		Id = id;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
	
}
