/*
 * Request body holding only the groupId to dismiss, set by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 解散群组
 */
public class DismissGroupRequest {
    private String groupId;

    public DismissGroupRequest(String groupId) {
        this.groupId = groupId;
    }
}
