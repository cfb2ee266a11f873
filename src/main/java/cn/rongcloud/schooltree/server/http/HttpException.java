/*
 * Checked exception carrying an int code beside its message; SyncHttpClient uses -1 for I/O
 * failures and AsyncTaskManager treats code 401 as a lost login.
 */
package cn.rongcloud.schooltree.server.http;

/**
 * 网络请求或返回数据解析失败
 */
public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
