/*
 * Assembles a message with a title, content, a send time string, image and file lists, a receipt
 * flag with its option strings, and a list of member ids.
 */
package cn.rongcloud.schooltree.server.request;

import cn.rongcloud.schooltree.server.response.MessageImgsList;
import cn.rongcloud.schooltree.server.response.MessageMemberIdsList;

import java.util.List;

public class SendMessageInformRequest {
	private String Title;
	private String Content;
	private String SendTime;
	/**
	 * Imgs and Files share the element type MessageImgsList, so both lists hold the same kind of
	 * entry.
	 */
	private List<MessageImgsList> Imgs;
	private List<MessageImgsList> Files;
	/**
	 * ReceiptFlag is an int, so an unset request reports 0.
	 */
	private int     ReceiptFlag;
	private List<String> ReceiptOptions;
	private List<MessageMemberIdsList> MemberIds;

	/**
	 * Leaves all four lists null, so code reading the getters must handle null before iterating.
	 */
	public SendMessageInformRequest() {
		super();
	}

	/**
	 * The parameters put receiptFlag fourth, before the lists, unlike the field order; every list
	 * is stored by reference, so edits the caller makes later remain visible.
	 */
	public SendMessageInformRequest(String title, String content, String sendTime, int receiptFlag, List<MessageImgsList> imgs,
			List<MessageImgsList> files, List<String> receiptOptions, List<MessageMemberIdsList> memberIds) {
		super();
		Title = title;
		Content = content;
		SendTime = sendTime;
		Imgs = imgs;
		Files = files;
		ReceiptFlag = receiptFlag;
		ReceiptOptions = receiptOptions;
		MemberIds = memberIds;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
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

	public List<MessageImgsList> getImgs() {
		return Imgs;
	}

	public void setImgs(List<MessageImgsList> imgs) {
		Imgs = imgs;
	}

	public List<MessageImgsList> getFiles() {
		return Files;
	}

	public void setFiles(List<MessageImgsList> files) {
		Files = files;
	}
	
	
	public int getReceiptFlag() {
		return ReceiptFlag;
	}

	public void setReceiptFlag(int receiptFlag) {
		ReceiptFlag = receiptFlag;
	}

	public List<String> getReceiptOptions() {
		return ReceiptOptions;
	}

	public void setReceiptOptions(List<String> receiptOptions) {
		ReceiptOptions = receiptOptions;
	}

	public List<MessageMemberIdsList> getMemberIds() {
		return MemberIds;
	}

	public void setMemberIds(List<MessageMemberIdsList> memberIds) {
		MemberIds = memberIds;
	}

}
