/*
 * BaseResponse whose data is a static ResultEntity: the user's id, real name, logo, phone, numeric
 * Type and a list of MyClassResponse entries.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

/**
 * 登录用户的信息和班级（空的对象也是它的请求体）
 */
public class UserInfoByIdResponse extends BaseResponse<UserInfoByIdResponse.ResultEntity> {

    public static class ResultEntity {
        private String Id;
        private String RealName;
        private String Logo;
        private String Phone;
        private int Type;
        private List<MyClassResponse> ClassList;

        public String getId() {
            return Id;
        }

        public String getRealName() {
            return RealName;
        }

        public String getLogo() {
            return Logo;
        }

        /**
         * The only setter in this entity, so Logo is the one field that can be replaced after
         * parsing; every other field keeps its parsed value.
         */
        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getPhone() {
            return Phone;
        }

        public int getType() {
            return Type;
        }

        public List<MyClassResponse> getClassList() {
            return ClassList;
        }
    }
}
