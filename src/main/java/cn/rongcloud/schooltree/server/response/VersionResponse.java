package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

/**
 * 最新版本
 */
public class VersionResponse extends BaseResponse<VersionResponse.AndroidEntity> {

    public static class AndroidEntity implements Serializable {
        /**
         * VersionCode is a String, so comparing versions needs numeric parsing, because string
         * order puts "10" before "9".
         */
        private String VersionCode;
        private String DownloadUrl;
        private String WebSite;
        private String Copyright;
        private String Email;
        private String Tel;

        public String getVersionCode() {
            return VersionCode;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public String getWebSite() {
            return WebSite;
        }

        public String getCopyright() {
            return Copyright;
        }

        public String getEmail() {
            return Email;
        }

        public String getTel() {
            return Tel;
        }
    }
}
