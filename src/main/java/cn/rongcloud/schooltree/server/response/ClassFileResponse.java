/*
 * Result envelope for a class file call, whose Data is a FileDataInfo, with a Code string, a
 * Message and an IsDone flag.
 */
package cn.rongcloud.schooltree.server.response;

public class ClassFileResponse {

    /**
     * Code : 20000
     * Message : string
     * Data : {}
     * IsDone : true
     */

    private String Code;
    private String Message;
    /**
     * Null until setData runs.
     */
    private FileDataInfo Data;
    private boolean IsDone;

    /**
     * The only way to change IsDone, since the class relies on the implicit constructor.
     */
    public void setDone(boolean done) {
        this.IsDone = done;
    }

    public boolean isDone() {
        return IsDone;
    }

    public void setData(FileDataInfo Data) {
        this.Data = Data;
    }

    public FileDataInfo getData() {
        return Data;
    }

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
