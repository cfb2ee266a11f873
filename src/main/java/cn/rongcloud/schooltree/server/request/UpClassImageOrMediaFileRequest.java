/*
 * Wraps one UpClassFileInfo in a single Dto field, which gives the nested shape shown in the
 * comment below.
 */
package cn.rongcloud.schooltree.server.request;

public class UpClassImageOrMediaFileRequest {
    /**
     * Dto : {"ClassId":"string","FileName":"string","Size":0}
     */

    private UpClassFileInfo Dto;

    public UpClassFileInfo getDto() {
        return Dto;
    }

    public void setDto(UpClassFileInfo Dto) {
        this.Dto = Dto;
    }

    /**
     * Keeps the passed object by reference.
     */
    public UpClassImageOrMediaFileRequest(UpClassFileInfo Dto) {
        this.Dto = Dto;
    }
}
