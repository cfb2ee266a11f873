/*
 * Request body with a groupId and the memberIds to add, both fixed by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

import java.util.List;

/**
 * 群组加人
 */
public class AddGroupMemberRequest {
    private String groupId;
    private List<String> memberIds;

    public AddGroupMemberRequest(String groupId, List<String> memberIds) {
        this.groupId = groupId;
        this.memberIds = memberIds;
    }
}
