/*
 * Read-only row of a paged file listing with no setters or constructor, so its values come only
 * from deserialization; Gson, as JsonMananger uses it, reads each JSON key by the exact
 * capitalized field name, and Size is held as a long.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 班级文件；FileName 是文件根下的路径，Size 为字节数
 */
public class PagedRowsInfo implements Serializable {
    private String Id;
    private String FileName;
    private long Size;
    private String UserName;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public String getFileName() {
        return FileName;
    }

    public long getSize() {
        return Size;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
