/*
 * Plain holder for a reply's user and content strings, with getters and setters. Both fields start
 * as null.
 */
package cn.rongcloud.schooltree.entity;

public class ReplyBean {

    private String rUser;
    private String rCotent;

    public String getrUser() {
        return rUser;
    }

    public void setrUser(String rUser) {
        this.rUser = rUser;
    }

    public String getrCotent() {
        return rCotent;
    }

    public void setrCotent(String rCotent) {
        this.rCotent = rCotent;
    }
}
