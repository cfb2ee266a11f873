/*
 * Holds a title, a URL and a thumbnail URL. They are filled either one by one through setters or
 * all at once through the three-argument constructor.
 */
package cn.rongcloud.schooltree.server.response;

public class MessageImgsList {
    /**
     * Title : 消息附件图片,
     */

    private String Title;
    private String Url;
    private String ThumbnailUrl;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public MessageImgsList() {
        super();
    }

    /**
     * Arguments go in title, url, thumbnailUrl order. Swapping the two URL strings would compile
     * but store each in the wrong field.
     */
    public MessageImgsList(String title, String url, String thumbnailUrl) {
        super();
        Title = title;
        Url = url;
        ThumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        ThumbnailUrl = thumbnailUrl;
    }
}
