package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 学生作答的附件
 */
public class StudentHomeWorkAttachmentList implements Serializable {
    private String Id;
    private String HomeWorkId;
    private String Name;
    private String SuffixName;
    private String Url;
    private String PreviewUrl;
    private int Type;
    private String CreatorId;
    private String CreateTime;

    public String getUrl() {
        return Url;
    }
}
