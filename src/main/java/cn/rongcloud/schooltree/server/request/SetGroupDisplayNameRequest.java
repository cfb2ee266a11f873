/*
 * Request body pairing a groupId with the displayName to use in that group, both set by the
 * constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 设置群名片
 */
public class SetGroupDisplayNameRequest {
    private String groupId;
    private String displayName;

    public SetGroupDisplayNameRequest(String groupId, String displayName) {
        this.groupId = groupId;
        this.displayName = displayName;
    }
}
