/*
 * Request body pairing a groupId with the new group name, both set by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 群组改名
 */
public class SetGroupNameRequest {
    private String groupId;
    private String name;

    public SetGroupNameRequest(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }
}
