/*
 * Carries a status result with a done flag, code and message, and a nested Data object describing
 * one file by name, URL and size.
 */
package cn.rongcloud.schooltree.server.response;

public class SetUserFaceNameResponse
{
	private boolean IsDone;

	private String Code;

	private String Message;

	private DataEntity Data;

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

	public DataEntity getData()
	{
		return Data;
	}

	public void setData(DataEntity data)
	{
		Data = data;
	}

	/**
	 * Non-static inner class, so an instance has to be created through an existing
	 * SetUserFaceNameResponse.
	 */
	public class DataEntity
	{
		private String Name;

		private String Url;

		/**
		 * The size is kept as text, so a caller doing arithmetic on it has to parse it first and
		 * deal with null or non-numeric values.
		 */
		private String FileSize;

		public String getName()
		{
			return Name;
		}

		public void setName(String name)
		{
			Name = name;
		}

		public String getUrl()
		{
			return Url;
		}

		public void setUrl(String url)
		{
			Url = url;
		}

		public String getFileSize()
		{
			return FileSize;
		}

		public void setFileSize(String fileSize)
		{
			FileSize = fileSize;
		}
	}
}
