// Stand-in for the app's HTTP server (tests only): an error reply {"IsDone":false,"Code":code,"Message":message,"Data":null}.
package cn.rongcloud.schooltree.stubserver;

public class ApiError extends Exception {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public ApiError(int code, String message) {
        this(String.valueOf(code), message);
    }
}
