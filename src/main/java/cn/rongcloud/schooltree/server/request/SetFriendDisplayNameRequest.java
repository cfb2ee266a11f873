/*
 * Request body pairing a friendId with the displayName to store for that friend, both fixed by the
 * constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 设置好友备注
 */
public class SetFriendDisplayNameRequest {
    private String friendId;
    private String displayName;

    public SetFriendDisplayNameRequest(String friendId, String displayName) {
        this.friendId = friendId;
        this.displayName = displayName;
    }
}
