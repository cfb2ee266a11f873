/*
 * Holds a list of class ids, a content string and a list of attachment strings, built either empty
 * or from all three values at once.
 */
package cn.rongcloud.schooltree.server.request;

import java.util.List;

public class CreateHomeWorkInfoRequest {

	private List<String> ClassIdList;
	private String Content;
	private List<String> AttachmentList;

	/**
	 * This form leaves every field null until the setters fill them.
	 */
	public CreateHomeWorkInfoRequest() {
		super();
	}

	/**
	 * Both lists are stored by reference, so later changes the caller makes to them show through
	 * the getters.
	 */
	public CreateHomeWorkInfoRequest(List<String> classIdList,
			String content,
			List<String> attachmentList) {
		super();
		this.ClassIdList = classIdList;
		this.Content = content;
		this.AttachmentList = attachmentList;
	}

	public List<String> getClassIdList() {
		return ClassIdList;
	}

	public void setClassIdList(List<String> classIdList) {
		this.ClassIdList = classIdList;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public List<String> getAttachmentList() {
		return AttachmentList;
	}

	public void setAttachmentList(List<String> attachmentList) {
		this.AttachmentList = attachmentList;
	}

}
