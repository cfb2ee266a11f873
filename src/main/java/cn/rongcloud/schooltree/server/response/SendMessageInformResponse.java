/*
 * Carries a status result whose payload is a single string: a done flag, a code, a message and
 * Data, each with a plain getter and setter and no checks.
 */
package cn.rongcloud.schooltree.server.response;

public class SendMessageInformResponse
{

    private static final long serialVersionUID = 1L;
    private boolean           IsDone;

    private String            Code;

    private String            Message;

    private String            Data;

    /**
     * The accessors are isDone and setDone while the field is IsDone, so under JavaBeans naming
     * the property is called done.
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

    public String getData()
    {
        return Data;
    }

    public void setData(String data)
    {
        Data = data;
    }

    public static long getSerialVersionUID()
    {
        return serialVersionUID;
    }

}
