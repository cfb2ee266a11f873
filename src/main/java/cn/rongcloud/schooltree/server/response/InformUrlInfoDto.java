/*
 * Holds a title, a URL and a thumbnail URL as three plain strings.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class InformUrlInfoDto implements Serializable{
    /**
     * The fields are package-private, so classes in this package can set them without the setters.
     */
    String Title;
    String Url;
    String ThumbnailUrl;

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
