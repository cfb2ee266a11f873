/*
 * Carries a numeric id, a time kept as text and a student name; the accessors only store and
 * return these values, and MakeId stays 0 until set.
 */
package cn.rongcloud.schooltree.model;

public class MakeStudentWorkInfo {
	private int MakeId;
	private String DataTime;
	private String StudentName;

	public int getMakeId() {
		return MakeId;
	}

	public String getDataTime() {
		return DataTime;
	}

	public void setDataTime(String dataTime) {
		DataTime = dataTime;
	}

	public void setMakeId(int makeId) {
		MakeId = makeId;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getStudentName() {
		return StudentName;
	}
}
