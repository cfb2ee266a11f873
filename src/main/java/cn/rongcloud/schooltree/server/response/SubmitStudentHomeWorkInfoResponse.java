/*
 * Carries a status result made of a done flag, a code and a message, plus a string payload.
 */
package cn.rongcloud.schooltree.server.response;

public class SubmitStudentHomeWorkInfoResponse
{

    private boolean IsDone;

    private String  Code;

    private String  Message;

    /**
     * Public, so it can be read or written directly as well as through getData and setData, which
     * act on the same field.
     */
    public String     Data;

    public void setData(String data)
    {
        Data = data;
    }
    public String getData()
    {
        return Data;
    }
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
