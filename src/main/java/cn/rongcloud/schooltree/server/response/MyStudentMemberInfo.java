/*
 * Serializable, read-only student entry: Id, Name, HeadImgUrl and CreateTime come from the server
 * and have getters but no setters.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 班级里的一个学生
 */
public class MyStudentMemberInfo implements Serializable {
    private String Id;
    private String Name;
    private String HeadImgUrl;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
