/*
 * Serializable member entry with Id, Name, Type and HeadImgUrl from the server, plus a CheckType
 * flag that starts false and is the only field with a setter; HeadImgUrl has no getter.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 可以接收通知的一个成员；Type 为角色（1 老师、2 学生、4 家长），CheckType 只在界面上用
 */
public class DataMessageMemberInfo implements Serializable {
    private String Id;
    private String Name;
    private int Type;
    private String HeadImgUrl;
    private boolean CheckType;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public boolean isCheckType() {
        return CheckType;
    }

    public void setCheckType(boolean CheckType) {
        this.CheckType = CheckType;
    }
}
