/*
 * Carries a status result whose payload is a list of StudentParentListByUserIdInfo groups, so one
 * response can hold several class contexts, each with its own records.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

public class StudentParentListByUserIdInfoResponse
{
	private static final long serialVersionUID = 1L;

	private boolean IsDone;

	private String Code;

	private String Message;

	/**
	 * Null until setData is called, which is a different state from an empty list.
	 */
	private List<StudentParentListByUserIdInfo> Data;

	public boolean isDone()
	{
		return IsDone;
	}

	public void setDone(boolean done)
	{
		IsDone = done;
	}

	public String getCode()
	{
		return Code;
	}

	public void setCode(String code)
	{
		Code = code;
	}

	public String getMessage()
	{
		return Message;
	}

	public void setMessage(String message)
	{
		Message = message;
	}

	public List<StudentParentListByUserIdInfo> getData()
	{
		return Data;
	}

	public void setData(List<StudentParentListByUserIdInfo> data)
	{
		Data = data;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}
}
