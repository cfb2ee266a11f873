// Stands in for the IM SDK (io.rong.imlib.RongIMClient): its callbacks, error codes and the push
// content setting, kept in memory.
package io.rong.imlib;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private boolean pushContentShow = true;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void getPushContentShowStatus(ResultCallback<Boolean> callback) {
        callback.onSuccess(pushContentShow);
    }

    public void setPushContentShowStatus(boolean show, OperationCallback callback) {
        pushContentShow = show;
        callback.onSuccess();
    }

    public enum ErrorCode {
        UNKNOWN(-1),
        NOT_CONNECTED(30001),
        MESSAGE_NOT_FOUND(30010);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
