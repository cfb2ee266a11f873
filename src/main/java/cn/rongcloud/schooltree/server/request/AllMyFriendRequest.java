/*
 * The fields are boxed Integer, so the no-arg constructor leaves P and s null rather than 0.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 好友/通讯录请求：无参数时为 {}，分页时为 {P, s}
 */
public class AllMyFriendRequest {
    private Integer P;
    private Integer s;

    public AllMyFriendRequest() {
    }

    public AllMyFriendRequest(int p, int s) {
        this.P = p;
        this.s = s;
    }
}
