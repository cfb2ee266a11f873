/*
 * Carries a phone number and, for checking an SMS code, a session id and the code. The
 * three-argument constructor fills all three; the one-argument constructor sets only the phone.
 */
package cn.rongcloud.schooltree.server.request;

/**
 * 手机验证码
 *
 */
public class VerifyCodePhoneRequest {
    /**
     * Phone : string
     * SessionId : string
     * Code : string
     */

    private String Phone;
    private String SessionId;
    private String Code;

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Takes phone, session id and code in that order, all as Strings.
     */
    public VerifyCodePhoneRequest(String phone, String sessionId, String code) {
        Phone = phone;
        SessionId = sessionId;
        Code = code;
    }

    /**
     * SessionId and Code stay null here.
     */
    public VerifyCodePhoneRequest(String phone) {
        Phone = phone;
    }
}
