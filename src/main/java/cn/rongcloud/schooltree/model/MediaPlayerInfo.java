/*
 * Describes one media item with its creator, name, description, cover image address, content
 * address, creation time and two counters. Accessors copy values without checks; as it is
 * Serializable and holds only Strings and ints, a whole instance can be passed as one object.
 */
package cn.rongcloud.schooltree.model;

import java.io.Serializable;

public class MediaPlayerInfo implements Serializable{
	private String Id;
	private String CreatorId;
	private String CreatorName;
	private String Description;
	private String Name;
	private String CoverImgUrl;
	private String ClassUrl;
	private String CreateTime;
	/**
	 * CommentCount and BowerCount start at 0 and change only through their setters; nothing here
	 * keeps them in step with any list.
	 */
	private int CommentCount;

	private int BowerCount;

	public String getCreatorId() {
		return CreatorId;
	}

	public void setCreatorId(String creatorId) {
		CreatorId = creatorId;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCoverImgUrl() {
		return CoverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		CoverImgUrl = coverImgUrl;
	}

	public String getClassUrl() {
		return ClassUrl;
	}

	public void setClassUrl(String classUrl) {
		ClassUrl = classUrl;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getBowerCount() {
		return BowerCount;
	}

	public void setBowerCount(int bowerCount) {
		BowerCount = bowerCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
}
