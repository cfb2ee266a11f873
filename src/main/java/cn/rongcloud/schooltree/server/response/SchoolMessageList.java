/*
 * Serializable row of a notice list. It pairs the notice body, a SchoolMessageInfo, with the
 * sender's id and name, the send time as a string, a numeric UserType and two flags, all exposed
 * through getters only.
 */
package cn.rongcloud.schooltree.server.response;

import cn.rongcloud.schooltree.model.SchoolMessageInfo;
import java.io.Serializable;

/**
 * 我的一条通知；Item 为通知内容，UserType 1 为老师发的
 */
public class SchoolMessageList implements Serializable {
    private String Id;
    /**
     * Item is a non-transient field, so serializing this row also requires SchoolMessageInfo to be
     * Serializable.
     */
    private SchoolMessageInfo Item;
    private String SenderId;
    private String SenderName;
    private String SendTime;
    private int UserType;
    private boolean IsChild;
    private boolean Readed;

    public String getId() {
        return Id;
    }

    public SchoolMessageInfo getItem() {
        return Item;
    }

    public String getSenderId() {
        return SenderId;
    }

    public String getSenderName() {
        return SenderName;
    }

    public String getSendTime() {
        return SendTime;
    }

    public int getUserType() {
        return UserType;
    }

    public boolean isChild() {
        return IsChild;
    }

    public boolean isReaded() {
        return Readed;
    }
}
