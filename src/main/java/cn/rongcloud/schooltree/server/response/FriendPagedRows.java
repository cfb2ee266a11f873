package cn.rongcloud.schooltree.server.response;

/**
 * 好友分页
 */
public class FriendPagedRows extends PagedData<AllGroupFriendInfo> {
}
