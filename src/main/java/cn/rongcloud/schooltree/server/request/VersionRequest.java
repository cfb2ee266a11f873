/*
 * Carries one int Type for a version query; the constructor requires it.
 */
package cn.rongcloud.schooltree.server.request;

public class VersionRequest {
    /**
     * Type : 0
     */

    private int Type;

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

    public VersionRequest(int Type) {
        this.Type = Type;
    }
}
