/*
 * Request body with ClassId, s, P and IsSelf; its constructor takes s before p, the reverse of the
 * other paged requests.
 */
package cn.rongcloud.schooltree.server.response;

/**
 * 班级文件分页（IsSelf 只看自己上传的）
 */
public class AllClassFileRequest {
    private String ClassId;
    private int s;
    private int P;
    private boolean IsSelf;

    public AllClassFileRequest(String classId, int s, int p, boolean isSelf) {
        this.ClassId = classId;
        this.s = s;
        this.P = p;
        this.IsSelf = isSelf;
    }
}
