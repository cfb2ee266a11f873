/*
 * Holds one notice with a title, content, lists of image and file entries, a receipt flag and two
 * lists of receipt options. The setters keep the list references they are given and the getters
 * return them, so changes made through a getter's result show in the object; every list stays null
 * until set.
 */
package cn.rongcloud.schooltree.model;

import cn.rongcloud.schooltree.server.response.InformReceiptOptionInfoDto;
import cn.rongcloud.schooltree.server.response.InformUrlInfoDto;

import java.io.Serializable;
import java.util.List;

public class SchoolMessageInfo implements Serializable {

	private String Title;
	private String Content;
	private List<InformUrlInfoDto> Imgs;
	private List<InformUrlInfoDto> Files;
	private int ReceiptFlag;
	private List<InformReceiptOptionInfoDto> ReceiptOptions;

	/**
	 * CheckReceiptOptions is a second list of the same option type as ReceiptOptions; nothing here
	 * ties the two or checks one against the other.
	 */
	private List<InformReceiptOptionInfoDto> CheckReceiptOptions;



	public List<InformReceiptOptionInfoDto> getCheckReceiptOptions() {
		return CheckReceiptOptions;
	}

	public void setCheckReceiptOptions(
			List<InformReceiptOptionInfoDto> checkReceiptOptions) {
		CheckReceiptOptions = checkReceiptOptions;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public List<InformUrlInfoDto> getImgs() {
		return Imgs;
	}

	public void setImgs(List<InformUrlInfoDto> imgs) {
		Imgs = imgs;
	}

	public List<InformUrlInfoDto> getFiles() {
		return Files;
	}

	public void setFiles(List<InformUrlInfoDto> files) {
		Files = files;
	}

	public int getReceiptFlag() {
		return ReceiptFlag;
	}

	public void setReceiptFlag(int receiptFlag) {
		ReceiptFlag = receiptFlag;
	}

	public List<InformReceiptOptionInfoDto> getReceiptOptions() {
		return ReceiptOptions;
	}

	public void setReceiptOptions(
			List<InformReceiptOptionInfoDto> receiptOptions) {
		ReceiptOptions = receiptOptions;
	}
}
