/*
 * Pairs an inform id string with an integer option id.
 */
package cn.rongcloud.schooltree.server.request;

public class CreateInformReceiptRequest {
	private String InformId;
	private int OptionId;
	
	public CreateInformReceiptRequest(String informId, int optionId) {
		super();
		InformId = informId;
		OptionId = optionId;
	}

	public String getInformId() {
		return InformId;
	}

	public void setInformId(String informId) {
		InformId = informId;
	}

	public int getOptionId() {
		return OptionId;
	}

	public void setOptionId(int optionId) {
		OptionId = optionId;
	}

	/**
	 * This form sets only the inform id, so OptionId keeps the int default of 0.
	 */
	public CreateInformReceiptRequest(String informId) {
		super();
		InformId = informId;
	}
}
