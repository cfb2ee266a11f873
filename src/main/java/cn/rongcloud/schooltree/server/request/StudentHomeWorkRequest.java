/*
 * Request body with an int status filter and int P and s, all set by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 学生作业分页
 */
public class StudentHomeWorkRequest {
    private int status;
    private int P;
    private int s;

    public StudentHomeWorkRequest(int status, int p, int s) {
        this.status = status;
        this.P = p;
        this.s = s;
    }
}
