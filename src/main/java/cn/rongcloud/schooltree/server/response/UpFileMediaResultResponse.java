/*
 * Wraps an upload result in BaseResponse; its static ResultEntity holds the returned Url string
 * and an int FileSize, both read-only.
 */
package cn.rongcloud.schooltree.server.response;

/**
 * 上传文件的回复：Url（文件根下的路径）和 FileSize
 */
public class UpFileMediaResultResponse extends BaseResponse<UpFileMediaResultResponse.ResultEntity> {

    public static class ResultEntity {
        private String Url;
        private int FileSize;

        public String getUrl() {
            return Url;
        }

        public int getFileSize() {
            return FileSize;
        }
    }
}
