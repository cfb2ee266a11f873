// Stand-in for the app's HTTP server (tests only): one API endpoint, registered with AppServer.on(path, handler).
package cn.rongcloud.schooltree.stubserver;

public interface Handler {
    /** Returns the reply's Data (Gson-serialised; null allowed), or AppServer.raw(x) for a reply without the envelope. */
    Object handle(Call c) throws ApiError;
}
