/*
 * Groups two independent token strings, RongCloudToken and Token, with a UserInfo object, each
 * behind a plain accessor pair.
 */
package cn.rongcloud.schooltree.server.response;

//登录返回信息
public class LoginResponse {
    private String RongCloudToken;
    private String Token;
    /**
     * Has a lower-case name, unlike the two token fields beside it.
     */
    private  UserInfo userInfo;

    public String getRongCloudToken() {
        return RongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        RongCloudToken = rongCloudToken;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
