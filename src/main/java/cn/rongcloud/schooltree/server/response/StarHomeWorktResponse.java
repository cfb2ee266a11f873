/*
 * Carries a status result made of a done flag, a code, a message and a plain string payload.
 */
package cn.rongcloud.schooltree.server.response;

public class StarHomeWorktResponse
{

    private boolean IsDone;

    private String  Code;

    private String  Message;

    /**
     * Declared public, so besides getData and setData it can be read or written directly; both
     * paths touch the same field.
     */
    public String     Data;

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

    public String getData()
    {
        return Data;
    }

    public void setData(String data)
    {
        Data = data;
    }


}
