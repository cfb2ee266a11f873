/*
 * Manages fetching a login token and builds portrait URIs for several user models. init creates
 * the shared instance, and getInstance returns null until it has run. request hands a request code
 * to AsyncTaskManager with this object as listener; for GET_TOKEN, doInBackground calls
 * SealAction.getToken, and onSuccess saves the token to the "config" preferences and then connects
 * the IM client with it. The getPortraitUri overloads share one rule: use the stored image URL
 * when it is non-empty, otherwise generate a default avatar from the name, otherwise return null.
 */
package cn.rongcloud.schooltree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.rongcloud.schooltree.db.UserInfoBean;
import cn.rongcloud.schooltree.model.FriendInfo;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.GetTokenResponse;
import cn.rongcloud.schooltree.server.response.MyStudentMemberInfo;
import cn.rongcloud.schooltree.server.utils.RongGenerate;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class SealUserInfoManager implements OnDataListener {

    /**
     * Set only by init, and each init call replaces it, so the most recent context wins.
     */
    private static SealUserInfoManager sInstance;
    private final Context mContext;
    private final SealAction action;
    /**
     * Static, but reassigned by every constructor call, so it always holds the handler of the
     * newest instance.
     */
    static Handler mHandler;
    private final AsyncTaskManager mAsyncTaskManager;

    /**
     * Opened on the "config" file. onSuccess writes the token through a new editor on that same
     * file rather than through this field.
     */
    private SharedPreferences sp;
    private static final String TAG = "SealUserInfoManager";

    /**
     * Passed to AsyncTaskManager and handed back to doInBackground and onSuccess. Any other code
     * makes doInBackground return null.
     */
    private static final int GET_TOKEN = 800;

    public static SealUserInfoManager getInstance() {
        return sInstance;
    }

    /**
     * The handler is built on the main looper, so the constructor does not need a looper on the
     * calling thread.
     */
    public SealUserInfoManager(Context context) {
        mContext = context;
        mAsyncTaskManager = AsyncTaskManager.getInstance(mContext);
        sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        action = new SealAction(mContext);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static void init(Context context) {
        RLog.d(TAG, "SealUserInfoManager init");
        sInstance = new SealUserInfoManager(context);
    }

    /**
     * Does nothing if no task manager was obtained. Otherwise this object is the listener, so the
     * work returns through doInBackground and then the success or failure callback.
     */
    public void request(int requestCode, boolean isLoading) {
        if (mAsyncTaskManager != null)
            mAsyncTaskManager.request(requestCode, isLoading, this);
    }

    @Override
    public Object doInBackground(int requestCode, String parameter) throws HttpException {
        switch (requestCode) {
            case GET_TOKEN:
                return action.getToken();
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (result == null)
            return;
        switch (requestCode) {
            case GET_TOKEN:
                GetTokenResponse response = (GetTokenResponse) result;
                if (response.getCode() == 200) {
                    String token = response.getResult().getToken();
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).edit();
                    // commit writes synchronously, so the token is saved before the connection
                    // attempt starts.
                    editor.putString("loginToken", token).commit();
                    if (!TextUtils.isEmpty(token)) {
                        // The callbacks only log failures. A successful connect does nothing more
                        // here.
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {

                            @Override
                            public void onTokenIncorrect() {
                                Log.e(TAG, "reToken still Incorrect");
                            }

                            @Override
                            public void onSuccess(String s) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                Log.e(TAG, "reToken occur error ErrorCode =" + e);
                            }
                        });
                    }
                }
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

    }

    /**
     * Abstract pair of error and success callbacks. The nested Result holds one value of T in a
     * public field.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onError(String errString);

        public abstract void onSuccess(T result);

        public static class Result<T> {
            public T t;
        }
    }

    /**
     * Returns the portrait URI string when it is present and non-empty. If it is null or empty and
     * the name is non-null, returns a default avatar generated from the UserInfo. In every other
     * case, including a null argument, returns null. For example, portrait "" with name "A" gives
     * the generated avatar, while a null portrait with a null name gives null.
     */
    public static String getPortraitUri(UserInfo mUserInfo) {
        if (mUserInfo != null) {
            if (mUserInfo.getPortraitUri() != null) {
                if (TextUtils.isEmpty(mUserInfo.getPortraitUri().toString())) {
                    if (mUserInfo.getName() != null) {
                        return RongGenerate.generateDefaultAvatar(mUserInfo);
                    } else {
                        return null;
                    }
                } else {
                    return mUserInfo.getPortraitUri().toString();
                }
            } else {
                if (mUserInfo.getName() != null) {
                    return RongGenerate.generateDefaultAvatar(mUserInfo);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Follows the same rules as the static UserInfo version, but builds the default avatar from
     * the bean's name and user id.
     */
    public String getPortraitUri(UserInfoBean mUserInfo) {
        if (mUserInfo != null) {
            if (mUserInfo.getPortraitUri() != null) {
                if (TextUtils.isEmpty(mUserInfo.getPortraitUri().toString())) {
                    if (mUserInfo.getName() != null) {
                        return RongGenerate.generateDefaultAvatar(mUserInfo.getName(), mUserInfo.getUserId());
                    } else {
                        return null;
                    }
                } else {
                    return mUserInfo.getPortraitUri().toString();
                }
            } else {
                if (mUserInfo.getName() != null) {
                    return RongGenerate.generateDefaultAvatar(mUserInfo.getName(), mUserInfo.getUserId());
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Applies the same rules to the friend's head-image URL and member name, passing the friend's
     * user id to the avatar generator.
     */
    public String getPortraitUri(FriendInfo friendInfo) {
        if (friendInfo != null) {
            if (friendInfo.getMemberHeadImgUrl() != null) {
                if (TextUtils.isEmpty(friendInfo.getMemberHeadImgUrl().toString())) {
                    if (friendInfo.getMemberName() != null) {
                        return RongGenerate.generateDefaultAvatar(friendInfo.getMemberName(), friendInfo.getUserId());
                    } else {
                        return null;
                    }
                } else {
                    return friendInfo.getMemberHeadImgUrl().toString();
                }
            } else {
                if (friendInfo.getMemberName() != null) {
                    return RongGenerate.generateDefaultAvatar(friendInfo.getMemberName(), friendInfo.getUserId());
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Applies the same rules to a student member, but passes getId() to the avatar generator
     * instead of a user id.
     */
    public String getPortraitUri(MyStudentMemberInfo myStudentMemberInfo) {
        if (myStudentMemberInfo != null) {
            if (myStudentMemberInfo.getHeadImgUrl() != null) {
                if (TextUtils.isEmpty(myStudentMemberInfo.getHeadImgUrl().toString())) {
                    if (myStudentMemberInfo.getName() != null) {
                        return RongGenerate.generateDefaultAvatar(myStudentMemberInfo.getName(), myStudentMemberInfo.getId());
                    } else {
                        return null;
                    }
                } else {
                    return myStudentMemberInfo.getHeadImgUrl().toString();
                }
            } else {
                if (myStudentMemberInfo.getName() != null) {
                    return RongGenerate.generateDefaultAvatar(myStudentMemberInfo.getName(), myStudentMemberInfo.getId());
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }
}
