/*
 * Reply that does not use BaseResponse: an int code and a nested result whose token is readable
 * but whose userId has no getter.
 */
package cn.rongcloud.schooltree.server.response;

/**
 * user/get_token 的回复：{code, result:{userId, token}}，code 200 为成功
 */
public class GetTokenResponse {

    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String userId;
        private String token;

        public String getToken() {
            return token;
        }
    }
}
