/*
 * Request body holding just the friendId to remove, set by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 删除好友
 */
public class DeleteFriendRequest {
    private String friendId;

    public DeleteFriendRequest(String friendId) {
        this.friendId = friendId;
    }
}
