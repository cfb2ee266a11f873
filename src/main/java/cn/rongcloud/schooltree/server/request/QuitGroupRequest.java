/*
 * Request body holding only the groupId to leave, set by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 退出群组
 */
public class QuitGroupRequest {
    private String groupId;

    public QuitGroupRequest(String groupId) {
        this.groupId = groupId;
    }
}
