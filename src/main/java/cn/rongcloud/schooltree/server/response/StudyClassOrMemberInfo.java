/*
 * Holds one selectable entry that is either a class or a person, told apart by Type. It also holds
 * a name, abbreviation, number, section and owner flag, plus two selection flags and a CheckType
 * code. Each accessor reads or writes its field without checking Type against Count or CheckType.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class StudyClassOrMemberInfo implements Serializable
{

	private int Type;// 1:课程2 教师 3 学生
	private int Count;// Type=1时才不为0，其他的为0
	private String Id;
	private String Name;
	private String Abbreviation;
	/**
	 * Kept as a string, so leading zeros and non-digit characters stay as given.
	 */
	private String Number;
	private String StudySectionId;// 学段号
	private String StudySectionName;// 学段
	/**
	 * The accessors are isMaster and setMaster, so under JavaBeans naming the property is master,
	 * not IsMaster.
	 */
	private boolean IsMaster;// 是否是群主
	private int CheckType;// 1班级选中2班级取消,3学生选中4学生取消,5老师选中6老师取消
	/**
	 * Both selection flags start false explicitly, so a fresh entry is unselected and not the main
	 * check until a setter changes it.
	 */
	private boolean isSelected = false;
	private boolean isMainCheck = false;

	public boolean isMaster()
	{
		return IsMaster;
	}

	public void setMaster(boolean isMaster)
	{
		this.IsMaster = isMaster;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setCheckType(int checkType)
	{
		this.CheckType = checkType;
	}

	public int getCheckType()
	{
		return CheckType;
	}

	public boolean isMainCheck()
	{
		return isMainCheck;
	}

	public void setMainCheck(boolean isMainCheck)
	{
		this.isMainCheck = isMainCheck;
	}

	public int getCount()
	{
		return Count;
	}

	public void setCount(int count)
	{
		Count = count;
	}

	public int getType()
	{
		return Type;
	}

	public void setType(int type)
	{
		Type = type;
	}

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getAbbreviation()
	{
		return Abbreviation;
	}

	public void setAbbreviation(String abbreviation)
	{
		Abbreviation = abbreviation;
	}

	public String getNumber()
	{
		return Number;
	}

	public void setNumber(String number)
	{
		Number = number;
	}

	public String getStudySectionId()
	{
		return StudySectionId;
	}

	public void setStudySectionId(String studySectionId)
	{
		StudySectionId = studySectionId;
	}

	public String getStudySectionName()
	{
		return StudySectionName;
	}

	public void setStudySectionName(String studySectionName)
	{
		StudySectionName = studySectionName;
	}
}
