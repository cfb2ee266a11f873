/*
 * Pairs a class album id with the list of PhotosInfo entries to add to it; the constructor fills
 * both fields and either setter can replace one later.
 */
package cn.rongcloud.schooltree.server.request;

import java.util.ArrayList;

/**
 * 新增班级相册图片
 *
 */
public class SetUpClassPhotosResquest {

    /**
     * ClassAlbumId : string
     * Photos : []
     */

    private String ClassAlbumId;
    private ArrayList<PhotosInfo> Photos;

    /**
     * Keeps the caller's list by reference, so later changes to that list show up in this request.
     */
    public SetUpClassPhotosResquest(String classAlbumId, ArrayList<PhotosInfo> mPhotos) {
        this.ClassAlbumId = classAlbumId;
        this.Photos = mPhotos;
    }

    public void setClassAlbumId(String ClassAlbumId) {
        this.ClassAlbumId = ClassAlbumId;
    }

    public String getClassAlbumId() {
        return ClassAlbumId;
    }

    public ArrayList<PhotosInfo> getPhotos() {
        return Photos;
    }

    public void setPhotos(ArrayList<PhotosInfo> Photos) {
        this.Photos = Photos;
    }


}
