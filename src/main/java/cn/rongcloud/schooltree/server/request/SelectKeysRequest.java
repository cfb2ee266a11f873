/*
 * Holds one key string, set by the constructor and replaceable through setKey.
 */
package cn.rongcloud.schooltree.server.request;

public class SelectKeysRequest {

	private String Key;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public SelectKeysRequest(String key) {
		super();
		Key = key;
	}

}
