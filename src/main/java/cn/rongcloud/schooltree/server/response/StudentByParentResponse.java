/*
 * Carries a serializable status result whose payload is one StudentListPagedRows record rather
 * than a list; that record is itself Serializable, so the whole object can go through Java
 * serialization.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class StudentByParentResponse implements Serializable
{
	private boolean IsDone;

	private String Code;

	private StudentListPagedRows Data;

	private String Message;

	private static final long serialVersionUID = 1L;

	public void setData(StudentListPagedRows Data)
	{
		this.Data = Data;
	}

	public StudentListPagedRows getData()
	{
		return Data;
	}

	/**
	 * Returns false until setDone(true) is called, since a boolean field starts as false.
	 */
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
}
