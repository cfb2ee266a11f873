/*
 * Holds a class name, a teacher name and a sum kept as a String, so any count it carries is stored
 * as text and never parsed here.
 */
package cn.rongcloud.schooltree.model;

public class MyClassInfo {
	private String className;
	private String sum;
	private String TeacherName;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}


}
