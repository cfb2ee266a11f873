/*
 * Album row of a paged album list. The server fields have getters only, while ClassId, Name and
 * CreateTime also have setters, so a screen can build or rename an entry locally. Check and
 * Defalut carry per-item marks alongside the parsed data.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 班级相册；Check、Defalut 只在界面上用
 */
public class PhotoPagedRowsInfo implements Serializable {
    private String Id;
    private String ClassId;
    private String Name;
    private String Logo;
    private String CreateTime;
    private String UserId;
    private String UserName;
    private int Total;
    /**
     * Check and Defalut start as false and are not transient, so both Java serialization and Gson
     * serialization still write them.
     */
    private boolean Check;
    private boolean Defalut;

    public String getId() {
        return Id;
    }

    public String getClassId() {
        return ClassId;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public int getTotal() {
        return Total;
    }

    public boolean isCheck() {
        return Check;
    }

    public boolean isDefalut() {
        return Defalut;
    }

    public void setCheck(boolean Check) {
        this.Check = Check;
    }

    public void setDefalut(boolean Defalut) {
        this.Defalut = Defalut;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
