package cn.rongcloud.schooltree.server.request;

public class CreateMicroClassRequest {
	private String CourseId;
	private String CoverImgUrl;
	private String ClassUrl;
	private String Name;
	private String Description;
	private int Duration;
	private int Size;
	private String VideoType;
	private int CopyRight;
	/**
	 * This is the only field starting lower case. Its accessors are isIsstudentvisible and
	 * setIsstudentvisible.
	 */
	private boolean isstudentvisible;
	private boolean IsDownload;
	public CreateMicroClassRequest() {
		super();
	}
	/**
	 * clsssUrl fills ClassUrl. Duration and size are adjacent ints, and so are the two trailing
	 * booleans. Swapping either pair compiles and fills the wrong fields, so callers must keep
	 * this order.
	 */
	public CreateMicroClassRequest(String courseId, String coverImgUrl, String clsssUrl, String name, String description,
			int duration, int size, String videoType, int copyRight, boolean isstudentvisible, boolean isDownload) {
		super();
		CourseId = courseId;
		CoverImgUrl = coverImgUrl;
		ClassUrl = clsssUrl;
		Name = name;
		Description = description;
		Duration = duration;
		Size = size;
		VideoType = videoType;
		CopyRight = copyRight;
		this.isstudentvisible = isstudentvisible;
		IsDownload = isDownload;
	}
	public void setCoverImgUrl(String coverImgUrl){
		CoverImgUrl = coverImgUrl;
	}
	public String getCoverImgUrl(){
		return CoverImgUrl;
	}
	/**
	 * @return the courseId
	 */
	public String getCourseId() {
		return CourseId;
	}
	/**
	 * @param courseId the courseId to set
	 */
	public void setCourseId(String courseId) {
		CourseId = courseId;
	}
	/**
	 * @return the clsssUrl
	 */
	public String getClassUrl() {
		return ClassUrl;
	}
	/**
	 * @param clsssUrl the clsssUrl to set
	 */
	public void setClassUrl(String clsssUrl) {
		this.ClassUrl = clsssUrl;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}
	/**
	 * @return the duration
	 */
	public int getDuration() {
		return Duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		Duration = duration;
	}
	/**
	 * @return the size
	 */
	public int getSize() {
		return Size;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		Size = size;
	}
	/**
	 * @return the videoType
	 */
	public String getVideoType() {
		return VideoType;
	}
	/**
	 * @param videoType the videoType to set
	 */
	public void setVideoType(String videoType) {
		VideoType = videoType;
	}
	/**
	 * @return the copyRight
	 */
	public int getCopyRight() {
		return CopyRight;
	}
	/**
	 * @param copyRight the copyRight to set
	 */
	public void setCopyRight(int copyRight) {
		CopyRight = copyRight;
	}
	public boolean isIsstudentvisible() {
		return isstudentvisible;
	}
	public void setIsstudentvisible(boolean isstudentvisible) {
		this.isstudentvisible = isstudentvisible;
	}
	/**
	 * The accessors for IsDownload are isDownload and setDownload, which drop the field's Is
	 * prefix.
	 */
	public boolean isDownload() {
		return IsDownload;
	}
	public void setDownload(boolean isDownload) {
		IsDownload = isDownload;
	}
	
}
