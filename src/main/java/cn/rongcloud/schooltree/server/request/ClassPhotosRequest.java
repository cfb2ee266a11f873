/*
 * Request body with a ClassId and int P and s, all fixed by its only constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 班级相册分页
 */
public class ClassPhotosRequest {
    private String ClassId;
    private int P;
    private int s;

    public ClassPhotosRequest(String classId, int p, int s) {
        this.ClassId = classId;
        this.P = p;
        this.s = s;
    }
}
