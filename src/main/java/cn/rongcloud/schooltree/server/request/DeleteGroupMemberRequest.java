/*
 * Request body with a groupId and the memberIds to remove; the list reference is stored as passed,
 * not copied.
 */
package cn.rongcloud.schooltree.server.request;

import java.util.List;

/**
 * 群组踢人
 */
public class DeleteGroupMemberRequest {
    private String groupId;
    private List<String> memberIds;

    public DeleteGroupMemberRequest(String groupId, List<String> memberIds) {
        this.groupId = groupId;
        this.memberIds = memberIds;
    }
}
