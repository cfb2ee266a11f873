/*
 * Holds one inform id string, required by the only constructor and replaceable through
 * setInformId.
 */
package cn.rongcloud.schooltree.server.request;

public class InformMemberOptStatisticsRequest {
	private String InformId;

	public String getInformId() {
		return InformId;
	}

	public void setInformId(String informId) {
		InformId = informId;
	}

	public InformMemberOptStatisticsRequest(String informId) {
		super();
		InformId = informId;
	}
}
