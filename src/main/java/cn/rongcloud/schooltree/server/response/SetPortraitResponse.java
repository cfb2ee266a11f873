/*
 * Carries a status result with a done flag, code and message, and a Data slot typed as a nested
 * class that declares no members, so the payload holds no values of its own.
 */
package cn.rongcloud.schooltree.server.response;

public class SetPortraitResponse
{
    private boolean    IsDone;

    private String     Code;

    private String     Message;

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
     * Inner and non-static, so instances need an enclosing SetPortraitResponse; it carries nothing
     * beyond its type.
     */
    public class DataEntity
    {

    }
}
