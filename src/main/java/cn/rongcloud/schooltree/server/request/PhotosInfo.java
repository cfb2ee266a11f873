/*
 * Holds an image url, a title and a description as strings; with only the implicit constructor,
 * all three start as null.
 */
package cn.rongcloud.schooltree.server.request;

public class PhotosInfo {
	private String ImgUrl;
	private String Title;
	private String Describe;
	
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
}
