/*
 * Request body holding a ClassId plus int P and s, all set once by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 班级文件分页
 */
public class ClassFileRequest {
    private String ClassId;
    private int P;
    private int s;

    public ClassFileRequest(String classId, int p, int s) {
        this.ClassId = classId;
        this.P = p;
        this.s = s;
    }
}
