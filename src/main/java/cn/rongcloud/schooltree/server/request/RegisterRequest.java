/*
 * Request body with phone, username and password as given; the constructor does no validation or
 * trimming.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 注册
 */
public class RegisterRequest {
    private String phone;
    private String username;
    private String password;

    public RegisterRequest(String phone, String username, String password) {
        this.phone = phone;
        this.username = username;
        this.password = password;
    }
}
