/*
 * Request body keyed by ClassAlbumId, filled from the constructor's albumId, plus int P and s.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 相册照片分页
 */
public class PhotosRequest {
    private String ClassAlbumId;
    private int P;
    private int s;

    public PhotosRequest(String albumId, int p, int s) {
        this.ClassAlbumId = albumId;
        this.P = p;
        this.s = s;
    }
}
