/*
 * BaseResponse whose data is a static ResultEntity carrying only a Phone string, read through a
 * getter.
 */
package cn.rongcloud.schooltree.server.response;

/**
 * 按账号查用户（取绑定的手机号）
 */
public class VerifyUserResponse extends BaseResponse<VerifyUserResponse.ResultEntity> {

    public static class ResultEntity {
        private String Phone;

        public String getPhone() {
            return Phone;
        }
    }
}
