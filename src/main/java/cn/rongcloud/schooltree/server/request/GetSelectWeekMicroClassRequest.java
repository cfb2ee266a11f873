/*
 * Holds four integer ids, an isall flag and the two ints P and s, filled either by the
 * seven-argument constructor or by setters after the empty one.
 */
package cn.rongcloud.schooltree.server.request;

public class GetSelectWeekMicroClassRequest {
	private int SectionId;
	private int SubjectId;
	private int VersionId;
	private int GradeId;
	/**
	 * The accessor for this field is isIsall, following the is-prefix rule for a boolean whose own
	 * name already starts with is.
	 */
	private boolean isall;
	private int P; 
	private int s;
	
	public boolean isIsall() {
		return isall;
	}
	public void setIsall(boolean isall) {
		this.isall = isall;
	}
	public int getGradeId() {
		return GradeId;
	}
	public int getSectionId() {
		return SectionId;
	}
	public int getSubjectId() {
		return SubjectId;
	}
	public int getVersionId() {
		return VersionId;
	}
	public void setSectionId(int sectionId) {
		SectionId = sectionId;
	}
	public void setSubjectId(int subjectId) {
		SubjectId = subjectId;
	}
	public void setVersionId(int versionId) {
		VersionId = versionId;
	}
	public void setGradeId(int gradeId) {
		GradeId = gradeId;
	}
	public int getP() {
		return P;
	}
	public void setP(int p) {
		P = p;
	}
	public int getS() {
		return s;
	}
	public void setS(int s) {
		this.s = s;
	}
	/**
	 * Fields left unset after this constructor keep Java defaults: 0 for each int and false for
	 * isall.
	 */
	public GetSelectWeekMicroClassRequest() {
		super();
	}
	public GetSelectWeekMicroClassRequest(int sectionId, int subjectId, int versionId, int gradeId, boolean isall,
			int p, int s) {
		super();
		SectionId = sectionId;
		SubjectId = subjectId;
		VersionId = versionId;
		GradeId = gradeId;
		this.isall = isall;
		P = p;
		this.s = s;
	}
	
	

}
