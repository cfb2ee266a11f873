/*
 * Carries one user id for a lookup.
 */
package cn.rongcloud.schooltree.server.request;

public class UserInfoByIdRequest {
    /**
     * Has package access, so code in the same package can bypass the accessors.
     */
    String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public UserInfoByIdRequest(String id) {
        Id = id;
    }

}
