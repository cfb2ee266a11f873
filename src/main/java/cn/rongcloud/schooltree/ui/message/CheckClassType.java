/*
 * Serializable value object holding a class id, a grouping type id, a class name and a select-all
 * flag, all four set by the constructor and each readable and writable through its own getter and
 * setter.
 */
package cn.rongcloud.schooltree.ui.message;

import java.io.Serializable;

public class CheckClassType implements Serializable {

	private String ClassId;//班级编号Id

	private int TypeId;//分组类型Id

	private String ClassName;//班级名称

	private boolean ischeckall;

	public boolean isIscheckall() {
		return ischeckall;
	}

	public void setIscheckall(boolean ischeckall) {
		this.ischeckall = ischeckall;
	}

	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		this.ClassName = className;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		this.ClassId = classId;
	}
	public int getTypeId() {
		return TypeId;
	}
	public void setTypeId(int typeId) {
		this.TypeId = typeId;
	}

	/**
	 * No no-argument constructor is declared, so every instance gets all four values here.
	 */
	public CheckClassType(String ClassId,int TypeId,String ClassName,boolean ischeckall){
		this.ClassId=ClassId;
		this.TypeId=TypeId;
		this.ClassName=ClassName;
		this.ischeckall=ischeckall;
	}
}
