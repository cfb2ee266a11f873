/*
 * One photo row of an album page, read through getters, with two mutable marks and a clone method
 * so a screen can copy a row and mark the copy independently.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 相册里的一张照片；Check、Defalut 只在界面上用
 */
public class PhotoRowsInfo implements Serializable, Cloneable {
    private String Id;
    private String ClassAlbumId;
    private String ImgUrl;
    private String Title;
    private String CreateTime;
    private String UserId;
    private boolean Check;
    private boolean Defalut;

    public String getId() {
        return Id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getUserId() {
        return UserId;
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

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
