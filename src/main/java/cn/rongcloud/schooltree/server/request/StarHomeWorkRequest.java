/*
 * Names one homework item and an int status for starring or unstarring it; both are set through
 * the constructor, as there is no no-argument constructor.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 点赞或取消给出的回答
 * ======
 */
public class StarHomeWorkRequest {
    /**
     * HomeWorkId : string
     * Status : 0
     */

    private String homeWorkId;
    /**
     * Passed through unchecked, so any int is accepted.
     */
    private int status;

    public String getHomeWorkId() {
        return homeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StarHomeWorkRequest(String homeWorkId, int status) {
        this.homeWorkId = homeWorkId;
        this.status = status;
    }
}
