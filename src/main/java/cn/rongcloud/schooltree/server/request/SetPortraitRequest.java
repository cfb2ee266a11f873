/*
 * Holds the display name and head-image URL sent when a user changes portrait; it has no
 * no-argument constructor, so both values are given when it is built.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 我的设置头像
 *
 */
public class SetPortraitRequest {
    /**
     * Name : string
     * HeadImgUrl : string
     */
    private String HeadImgUrl;
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    /**
     * Argument order is URL first, then name; swapping them still compiles because both are
     * String.
     */
    public SetPortraitRequest(String HeadImgUrl, String name) {
        this.HeadImgUrl = HeadImgUrl;
        this.Name = name;
    }
}
