/*
 * Carries one account name to check; the constructor sets it and the setter can replace it.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 验证用户名
 *
 */
public class VerifyUserNameRequest {

    /**
     * account : string
     */
    private String Account;

    public VerifyUserNameRequest(String account) {
        Account = account;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

}
