/*
 * Carries a status result made of a done flag, a code and a message, plus a nested data object
 * whose only value is a session id. The session id sits one level down: read it through getData
 * then getSessionId, and getData returns null until setData is called.
 */
package cn.rongcloud.schooltree.server.response;

public class SendCodeResponse
{

    private DataEntity Data;
    private boolean    IsDone;
    private String     Code;
    private String     Message;

    public void setData(DataEntity Data)
    {
        this.Data = Data;
    }

    public DataEntity getData()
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

    /**
     * Non-static inner class, so an instance can only be made through an existing
     * SendCodeResponse, as in response.new DataEntity().
     */
    public class DataEntity
    {
        private String SessionId;

        public String getSessionId()
        {
            return SessionId;
        }

        public void setSessionId(String sessionId)
        {
            SessionId = sessionId;
        }

    }

}
