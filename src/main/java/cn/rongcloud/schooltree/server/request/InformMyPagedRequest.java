/*
 * Request body with an IsRead filter and int P and s, all set once by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 我的通知分页
 */
public class InformMyPagedRequest {
    private boolean IsRead;
    private int P;
    private int s;

    public InformMyPagedRequest(boolean isRead, int p, int s) {
        this.IsRead = isRead;
        this.P = p;
        this.s = s;
    }
}
