package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 作业的附件
 */
public class HomeWorkAttachmentDtoList implements Serializable {
    private String Id;
    private String HomeWorkId;
    private String Name;
    private String SuffixName;
    private String Url;
    private String PreviewUrl;
    private int Type;
    private String CreatorId;
    private String CreateTime;

    public String getPreviewUrl() {
        return PreviewUrl;
    }
}
