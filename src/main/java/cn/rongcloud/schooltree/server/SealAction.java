/*
 * Wraps each server endpoint the app uses in one blocking method. Most methods follow the same
 * path: resolve a path with the inherited getURL, serialize a request bean to JSON, wrap it in a
 * UTF-8 StringEntity, send it through the inherited httpManager (plain post, or
 * doPostAuthorization with the caller's access token), and parse a non-empty reply into a response
 * bean. A null or empty reply gives null, so callers must null-check every result. Failures
 * surface in three ways. Most methods let whatever the manager or parser throws propagate; some
 * rethrow only HttpException and swallow the rest; some catch everything and return null.
 * GetMyStudyClassList chains one GetMyStudyClassMember call per class, and avatar upload bypasses
 * httpManager through the static multipart uploadFile.
 */
package cn.rongcloud.schooltree.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.request.AddGroupMemberRequest;
import cn.rongcloud.schooltree.server.request.AddMemberInfo;
import cn.rongcloud.schooltree.server.request.AddOneClassPhotoRequest;
import cn.rongcloud.schooltree.server.request.AddOneDataEntity;
import cn.rongcloud.schooltree.server.request.AgreeFriendsRequest;
import cn.rongcloud.schooltree.server.request.AllMyFriendRequest;
import cn.rongcloud.schooltree.server.request.ChangePasswordRequest;
import cn.rongcloud.schooltree.server.request.ClassFileRequest;
import cn.rongcloud.schooltree.server.request.ClassPhotosRequest;
import cn.rongcloud.schooltree.server.request.CreateGroupRequest;
import cn.rongcloud.schooltree.server.request.CreateHomeWorkInfoRequest;
import cn.rongcloud.schooltree.server.request.CreateInformReceiptRequest;
import cn.rongcloud.schooltree.server.request.CreateMicroClassRequest;
import cn.rongcloud.schooltree.server.request.DeleteClassFileResquest;
import cn.rongcloud.schooltree.server.request.DeleteFriendRequest;
import cn.rongcloud.schooltree.server.request.DeleteGroupMemberRequest;
import cn.rongcloud.schooltree.server.request.DismissGroupRequest;
import cn.rongcloud.schooltree.server.request.FriendInvitationRequest;
import cn.rongcloud.schooltree.server.request.GetSelectWeekMicroClassRequest;
import cn.rongcloud.schooltree.server.request.HomeWorkInfoRequest;
import cn.rongcloud.schooltree.server.request.HomeWorkRequest;
import cn.rongcloud.schooltree.server.request.HomeWorkSubmitCommentRequest;
import cn.rongcloud.schooltree.server.request.InformMemberOptStatisticsRequest;
import cn.rongcloud.schooltree.server.request.InformMyPagedRequest;
import cn.rongcloud.schooltree.server.request.LoginRequest;
import cn.rongcloud.schooltree.server.request.MessageCountInformCountUnReadRequest;
import cn.rongcloud.schooltree.server.request.MyAllClassRequest;
import cn.rongcloud.schooltree.server.request.PhotosInfo;
import cn.rongcloud.schooltree.server.request.PhotosRequest;
import cn.rongcloud.schooltree.server.request.QuitGroupRequest;
import cn.rongcloud.schooltree.server.request.RegisterRequest;
import cn.rongcloud.schooltree.server.request.RestPasswordRequest;
import cn.rongcloud.schooltree.server.request.SelectKeysRequest;
import cn.rongcloud.schooltree.server.request.SendCodeRequest;
import cn.rongcloud.schooltree.server.request.SendMessageInformRequest;
import cn.rongcloud.schooltree.server.request.SetFriendDisplayNameRequest;
import cn.rongcloud.schooltree.server.request.SetGroupDisplayNameRequest;
import cn.rongcloud.schooltree.server.request.SetGroupNameRequest;
import cn.rongcloud.schooltree.server.request.SetGroupPortraitRequest;
import cn.rongcloud.schooltree.server.request.SetPortraitRequest;
import cn.rongcloud.schooltree.server.request.SetUpClassPhotosResquest;
import cn.rongcloud.schooltree.server.request.StarHomeWorkRequest;
import cn.rongcloud.schooltree.server.request.StudentHomeWorkRequest;
import cn.rongcloud.schooltree.server.request.StudentSubmitHomeWorkInfoRequest;
import cn.rongcloud.schooltree.server.request.SumitCommentRequest;
import cn.rongcloud.schooltree.server.request.UpClassFileInfo;
import cn.rongcloud.schooltree.server.request.UpClassImageOrMediaFileRequest;
import cn.rongcloud.schooltree.server.request.UserInfoByIdRequest;
import cn.rongcloud.schooltree.server.request.VerifyCodePhoneRequest;
import cn.rongcloud.schooltree.server.request.VerifyCodeRequest;
import cn.rongcloud.schooltree.server.request.VerifyUserNameRequest;
import cn.rongcloud.schooltree.server.request.VersionRequest;
import cn.rongcloud.schooltree.server.response.AddGroupMemberResponse;
import cn.rongcloud.schooltree.server.response.AddOneClassPhotoResponse;
import cn.rongcloud.schooltree.server.response.AgreeFriendsResponse;
import cn.rongcloud.schooltree.server.response.AllClassFileRequest;
import cn.rongcloud.schooltree.server.response.AllFriendResponse;
import cn.rongcloud.schooltree.server.response.AllGroupFriendResponse;
import cn.rongcloud.schooltree.server.response.AllStudentParentResponse;
import cn.rongcloud.schooltree.server.response.AllTeacherDepartmentsAndMemberResponse;
import cn.rongcloud.schooltree.server.response.ChangePasswordResponse;
import cn.rongcloud.schooltree.server.response.CheckSynCategoryListResponse;
import cn.rongcloud.schooltree.server.response.ClassFileResponse;
import cn.rongcloud.schooltree.server.response.ClassPhotosResponse;
import cn.rongcloud.schooltree.server.response.CommentResponse;
import cn.rongcloud.schooltree.server.response.CoursePagedForCreateMicroClassResponse;
import cn.rongcloud.schooltree.server.response.CreateGroupResponse;
import cn.rongcloud.schooltree.server.response.CreateHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.CreateInformReceiptResponse;
import cn.rongcloud.schooltree.server.response.CreateMicroClassResponse;
import cn.rongcloud.schooltree.server.response.DeleteClassFileResponse;
import cn.rongcloud.schooltree.server.response.DeleteClassPhotoResponse;
import cn.rongcloud.schooltree.server.response.DeleteFriendResponse;
import cn.rongcloud.schooltree.server.response.DeleteGroupMemberResponse;
import cn.rongcloud.schooltree.server.response.DeleteMediaResponse;
import cn.rongcloud.schooltree.server.response.DismissGroupResponse;
import cn.rongcloud.schooltree.server.response.FriendInvitationResponse;
import cn.rongcloud.schooltree.server.response.GetCommentListResponse;
import cn.rongcloud.schooltree.server.response.GetFriendInfoByIDResponse;
import cn.rongcloud.schooltree.server.response.GetGroupInfoResponse;
import cn.rongcloud.schooltree.server.response.GetGroupMemberResponse;
import cn.rongcloud.schooltree.server.response.GetGroupResponse;
import cn.rongcloud.schooltree.server.response.GetMyAllClassListResponse;
import cn.rongcloud.schooltree.server.response.GetMyStudyClassListResponse;
import cn.rongcloud.schooltree.server.response.GetSelectWeekMicroClassInfo;
import cn.rongcloud.schooltree.server.response.GetTokenResponse;
import cn.rongcloud.schooltree.server.response.GetUserInfosResponse;
import cn.rongcloud.schooltree.server.response.HomeWorkSubmitComment;
import cn.rongcloud.schooltree.server.response.InformMemberOptStatisticsDtoResponse;
import cn.rongcloud.schooltree.server.response.InformMyPagedResponse;
import cn.rongcloud.schooltree.server.response.MessageCountInformCountUnReadResponse;
import cn.rongcloud.schooltree.server.response.MicroClassListByCourseResponse;
import cn.rongcloud.schooltree.server.response.MyAllClassResponse;
import cn.rongcloud.schooltree.server.response.MyClassAndClassTeachersResponse;
import cn.rongcloud.schooltree.server.response.MyStudentGroupResponse;
import cn.rongcloud.schooltree.server.response.MyStudyClassMemberDataListInfo;
import cn.rongcloud.schooltree.server.response.MyStudyClassMemberInfoResponse;
import cn.rongcloud.schooltree.server.response.PhotosResponse;
import cn.rongcloud.schooltree.server.response.PublicResponse;
import cn.rongcloud.schooltree.server.response.QuitGroupResponse;
import cn.rongcloud.schooltree.server.response.RegisterResponse;
import cn.rongcloud.schooltree.server.response.RestPasswordResponse;
import cn.rongcloud.schooltree.server.response.SelectLikeUserInfoResponse;
import cn.rongcloud.schooltree.server.response.SelectStudentHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.SelectStudentHomeWorkResponse;
import cn.rongcloud.schooltree.server.response.SelectTeacherHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.SelectTeacherHomeWorkResponse;
import cn.rongcloud.schooltree.server.response.SendCodeResponse;
import cn.rongcloud.schooltree.server.response.SendMessageInformResponse;
import cn.rongcloud.schooltree.server.response.SetFriendDisplayNameResponse;
import cn.rongcloud.schooltree.server.response.SetGroupDisplayNameResponse;
import cn.rongcloud.schooltree.server.response.SetGroupNameResponse;
import cn.rongcloud.schooltree.server.response.SetGroupPortraitResponse;
import cn.rongcloud.schooltree.server.response.SetPortraitResponse;
import cn.rongcloud.schooltree.server.response.SetUserFaceNameResponse;
import cn.rongcloud.schooltree.server.response.StarHomeWorktResponse;
import cn.rongcloud.schooltree.server.response.StudentByParentResponse;
import cn.rongcloud.schooltree.server.response.StudentParentListByUserIdInfoResponse;
import cn.rongcloud.schooltree.server.response.StudentParentRequest;
import cn.rongcloud.schooltree.server.response.StudyClassOrMemberInfo;
import cn.rongcloud.schooltree.server.response.SubmitStudentHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.TheTeacherSelectStudentHomeWorkInfoResponse;
import cn.rongcloud.schooltree.server.response.UpClassImageOrMediaFileResponse;
import cn.rongcloud.schooltree.server.response.UpClassPhotosResponse;
import cn.rongcloud.schooltree.server.response.UserInfoByIdDataResponse;
import cn.rongcloud.schooltree.server.response.UserInfoByIdResponse;
import cn.rongcloud.schooltree.server.response.VerifyCodePhoneResponse;
import cn.rongcloud.schooltree.server.response.VerifyCodeResponse;
import cn.rongcloud.schooltree.server.response.VerifyUserResponse;
import cn.rongcloud.schooltree.server.response.VersionResponse;
import cn.rongcloud.schooltree.server.utils.NLog;
import cn.rongcloud.schooltree.server.utils.json.JsonMananger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;


/**
 * Every public method waits for its reply on the calling thread and returns a freshly parsed bean,
 * or null. The only state kept here is the two constant fields; mContext and httpManager, like
 * getURL and getFaceURL, are inherited from BaseAction. Because each call builds its own request
 * and entity, methods do not depend on one another, except GetMyStudyClassList, which calls
 * GetMyStudyClassMember. Parsing goes through one of three routes: the inherited jsonToBean,
 * JsonMananger.jsonToBean, or a fresh Gson with a TypeToken. Each route has its own failure
 * behaviour, so check which one a method uses before changing its error handling.
 */
public class SealAction extends BaseAction {

    /**
     * Sent twice on most requests: as the entity's own content type via setContentType, and again
     * as the content-type argument to httpManager.post or doPostAuthorization.
     */
    private final String CONTENT_TYPE = "application/json";
    /**
     * Charset name for every StringEntity built below. The surrounding catch blocks exist only
     * because the nested StringEntity constructor declares UnsupportedEncodingException; every
     * Java platform supports utf-8.
     */
    private final String ENCODING = "utf-8";

    /**
     * Hands the context to BaseAction, which supplies mContext, httpManager and the URL helpers
     * used by every method below.
     */
    public SealAction(Context context) {
        super(context);
    }

    /**
     * httpcore's StringEntity with the constructor of the Android-bundled one, which declares
     * UnsupportedEncodingException (httpcore 4.4 throws the unchecked UnsupportedCharsetException).
     */
    private static class StringEntity extends org.apache.http.entity.StringEntity {
        StringEntity(String string, String charset) throws UnsupportedEncodingException {
            super(string, charset);
        }
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param type
     * @return
     * @throws HttpException
     */
    public SendCodeResponse sendCode(String phone, String type) throws HttpException {
        // Unauthenticated post of phone and type to Common/SendVerifyCode. Here StringEntity
        // resolves to the nested subclass above, not the httpcore class directly. The reply is
        // parsed with JsonMananger.jsonToBean rather than the inherited jsonToBean, so its failure
        // behaviour is that utility's, not BaseAction's.
        String url = getURL("Common/SendVerifyCode");
        SendCodeRequest request = new SendCodeRequest(phone, type);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        SendCodeResponse response = null;
        // TextUtils.isEmpty is true for both null and "", so either kind of reply skips parsing
        // and the method returns null rather than throwing.
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, SendCodeResponse.class);
        }
        return response;
    }

    /**
     * 验证验证码
     *
     * @param phone
     * @param code
     * @return
     * @throws HttpException
     */
    public VerifyCodeResponse verifyCode(String phone, String code) throws HttpException {
        // Unauthenticated check of a phone and code pair at Common/VerifyCode. The raw reply is
        // written to the Android log with Log.e before it is parsed through the inherited
        // jsonToBean. An empty reply gives null.
        String url = getURL("Common/VerifyCode");
        VerifyCodeRequest request = new VerifyCodeRequest(phone, code);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        VerifyCodeResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            Log.e("VerifyCodeResponse", result);
            response = jsonToBean(result, VerifyCodeResponse.class);
        }
        return response;
    }

    /**
     * 注册
     *
     * @param phone
     * @param username
     * @param password
     * @return
     * @throws HttpException
     */
    public RegisterResponse register(String phone, String username, String password) throws HttpException {
        // Posts phone, username and password to user/register without a token. The arguments go
        // positionally into RegisterRequest, so keep their order if the signature changes. The
        // reply is logged through NLog before parsing.
        String url = getURL("user/register");
        StringEntity entity = null;
        RegisterResponse response = null;
        String param = JsonMananger.beanToJson(new RegisterRequest(phone, username, password));
        try {
            // Unlike most methods here, no setContentType is called on this entity. The JSON type
            // reaches the manager only through the CONTENT_TYPE argument of post.
            entity = new StringEntity(param, ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        if (!TextUtils.isEmpty(result)) {
            NLog.e("RegisterResponse", result);
            response = jsonToBean(result, RegisterResponse.class);
        }
        return response;
    }

    /**
     * 修改手机号/绑定手机号
     *
     * @param AccessToken
     * @param phone
     * @param code
     * @param type
     * @return
     * @throws HttpException
     */
    public VerifyCodeResponse AccountBindingPhone(String AccessToken, String phone, String code, String type) throws HttpException {
        // Authenticated. AccessToken is passed to doPostAuthorization as its own argument, and the
        // JSON body holds only phone, code and type. The reply is logged under the tag
        // BindingPhone and parsed into the same VerifyCodeResponse type that verifyCode returns,
        // so callers read both results the same way.
        String url = getURL("Account/BindingPhone");
        VerifyCodePhoneRequest request = new VerifyCodePhoneRequest(phone, code, type);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, AccessToken, entity, CONTENT_TYPE);
        VerifyCodeResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            Log.e("BindingPhone", result);
            response = jsonToBean(result, VerifyCodeResponse.class);
        }
        return response;
    }

    /**
     * 修改密码
     *
     * @param AccessToken
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     * @return
     * @throws HttpException
     */
    public ChangePasswordResponse changePassword(String AccessToken, String oldPassword, String newPassword, String confirmPassword) throws HttpException {
        // The three passwords are serialized exactly as given. Nothing here compares newPassword
        // with confirmPassword, so any matching or strength rule is enforced by the server. The
        // reply is logged under the tag LoginResponse, which GetAccountIsBindingPhone also uses,
        // so search logs by that tag with care.
        String url = getURL("Account/UpdatePassword");
        ChangePasswordRequest request = new ChangePasswordRequest(oldPassword, newPassword, confirmPassword);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, AccessToken, entity, CONTENT_TYPE);
        ChangePasswordResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("LoginResponse", result);
            response = JsonMananger.jsonToBean(result, ChangePasswordResponse.class);
        }
        return response;
    }

    /**
     * 验证用户是否存在
     *
     * @param phone
     * @return
     * @throws HttpException
     */
    public VerifyUserResponse verifyUserName(String phone) throws HttpException {
        // Unauthenticated lookup at Account/GetUserByAccount. The phone argument becomes the only
        // field of VerifyUserNameRequest. An empty reply returns null, which callers cannot tell
        // apart from a lookup that failed to parse to a bean.
        String url = getURL("Account/GetUserByAccount");
        VerifyUserNameRequest request = new VerifyUserNameRequest(phone);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        VerifyUserResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, VerifyUserResponse.class);
        }
        return response;
    }

    /**
     * 登录
     *
     * @param account  用户名
     * @param password 密码
     * @param deviceId
     * @return
     * @throws HttpException
     */
    public PublicResponse login(String account, String password, String deviceId) throws HttpException {
        // Sends account, password and deviceId without a token and returns the generic
        // PublicResponse. GetRefreshToken posts the same LoginRequest body to
        // Authorize/RefreshToken with a token attached. This path alone starts with '/', so how it
        // joins the base address is decided by getURL.
        String url = getURL("/Authorize/Login");
        LoginRequest request = new LoginRequest(account, password, deviceId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        PublicResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, PublicResponse.class);
        }
        return response;
    }

    /**
     * 获取token
     *
     * @return
     * @throws HttpException
     */
    public GetTokenResponse getToken() throws HttpException {
        // Plain GET with no body and no token. It uses the get(url) overload that takes no
        // Context, whereas getGroups and the other group GETs pass mContext. The raw reply is
        // logged under GetTokenResponse before parsing.
        String url = getURL("user/get_token");
        String result = httpManager.get(url);
        GetTokenResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("GetTokenResponse", result);
            response = jsonToBean(result, GetTokenResponse.class);
        }
        return response;
    }

    /**
     * 上传头像
     *
     * @param file
     * @return
     * @throws HttpException
     */
    public SetUserFaceNameResponse setUserFace(String file) throws HttpException {
        // Uploads the local file at path file through the static uploadFile, against getFaceURL
        // instead of getURL, and sends no access token. uploadFile catches every exception itself,
        // so a network failure never arrives here as HttpException. It shows up as an empty
        // string, which becomes null. A successful body reaches the parser with the leading
        // newline that uploadFile prepends to each line.
        String url = getFaceURL("ToFilePath/UploadFile");
        String result = uploadFile(file, url);
        SetUserFaceNameResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, SetUserFaceNameResponse.class);
        }
        return response;
    }


    /**
     * 设置用户头像
     *
     * @param username 用户名
     * @param avatar   用户头像路径
     * @return
     * @throws HttpException
     */

    public SetPortraitResponse setPortrait(String AccessToken, String username, String avatar) throws HttpException {
        // Authenticated update at Account/ModifyUserInfo. The body holds username and avatar
        // exactly as passed, with no local check that either is non-empty.
        String url = getURL("Account/ModifyUserInfo");
        String param = JsonMananger.beanToJson(new SetPortraitRequest(username, avatar));
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, AccessToken, entity, CONTENT_TYPE);
        SetPortraitResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, SetPortraitResponse.class);
        }
        return response;
    }


    /**
     * Unauthenticated reset at Account/ResetPassword. All six arguments are passed positionally to
     * RestPasswordRequest, so adding or reordering parameters must keep that constructor's order.
     * The raw reply is logged under ResetPassword before parsing, and an empty reply gives null.
     */
    public RestPasswordResponse restPassword(String account, String newpassword, String extra, String confirmPassword, String confirmCode, String type) throws HttpException {
        String url = getURL("Account/ResetPassword");
        RestPasswordRequest request = new RestPasswordRequest(account, newpassword, extra, confirmPassword, confirmCode, type);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        RestPasswordResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("ResetPassword", result);
            response = jsonToBean(result, RestPasswordResponse.class);
        }
        return response;
    }


    /**
     * @param accessToken
     * @param id          用户id
     * @return
     * @throws HttpException
     */
    public UserInfoByIdDataResponse getUserInfoById(String accessToken, String id) throws HttpException {

        // Authenticated lookup of a single user id at Account/GetUserNameOrImg. The body is
        // UserInfoByIdRequest built from id alone.
        String url = getURL("Account/GetUserNameOrImg");
        UserInfoByIdRequest request = new UserInfoByIdRequest(id);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UserInfoByIdDataResponse response = null;
        // HttpException, which is also what an unparsable reply gives, reaches the caller. Other
        // errors are logged and null is returned.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("Account/GetUserNameOrImg", result);
                response = jsonToBean(result, UserInfoByIdDataResponse.class);
            }
        } catch (HttpException e) {
            // This clause must stay ahead of catch (Exception), because Java requires the narrower
            // catch first. Without it, an HttpException would be logged and turned into a null
            // return.
            throw e;
        } catch (Exception e) {
            // Only non-HTTP failures reach here. They are logged with the throwable under the
            // endpoint's tag, and response stays null.
            NLog.e("Account/GetUserNameOrImg", e);
        }
        return response;
    }


    /**
     * 获取电话模糊搜索数据
     *
     * @param accessToken
     * @param keysPhone
     * @return
     * @throws HttpException
     */
    public SelectLikeUserInfoResponse getSelectLikeUserInfo(String accessToken, String keysPhone) throws HttpException {
        // Fuzzy search at UserFriend/SearchList using the partial phone string in
        // SelectKeysRequest. The caller's accessToken authorizes the call.
        String url = getURL("UserFriend/SearchList");
        SelectKeysRequest request = new SelectKeysRequest(keysPhone);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SelectLikeUserInfoResponse response = null;
        // There is no HttpException clause, so every exception, including HttpException, is
        // silently swallowed. Despite the throws clause, this method reports any failure only as a
        // null return, with nothing logged.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                // Logged under the shared tag GetPaged, which getClassFileList,
                // getDeleteClassFileList and GetSelectClassPhotosList also use.
                NLog.e("GetPaged", result);
                response = jsonToBean(result, SelectLikeUserInfoResponse.class);
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 好友添加
     *
     * @param accessToken
     * @param memberInfo
     * @return
     * @throws HttpException
     */
    public FriendInvitationResponse sendFriendInvitation(String accessToken, AddMemberInfo memberInfo) throws HttpException {
        // Authenticated friend request at UserFriend/Apply. FriendInvitationRequest wraps the
        // whole AddMemberInfo, so whatever that bean holds is serialized as sent.
        String url = getURL("UserFriend/Apply");
        FriendInvitationRequest request = new FriendInvitationRequest(memberInfo);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        FriendInvitationResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            // A reply that is exactly the text "401" is not parsed. Instead a
            // FriendInvitationResponse with code "401" is built, so callers can test getCode the
            // same way as for a parsed reply. Any other non-empty text goes to jsonToBean.
            if (result.equals("401")) {
                response = new FriendInvitationResponse();
                response.setCode("401");
            } else {
                response = jsonToBean(result, FriendInvitationResponse.class);
            }
        }
        return response;
    }

    /**
     * 根据好友ID查询好友信息
     *
     * @param friendId
     * @return
     * @throws HttpException
     */
    public GetFriendInfoByIDResponse getFriendInfoByID(String friendId) throws HttpException {
        // GET with friendId spliced unencoded into the path, so friendId "42" gives
        // friendship/42/profile. It uses the context-free get(url) overload and sends no token.
        String url = getURL("friendship/" + friendId + "/profile");
        String result = httpManager.get(url);
        GetFriendInfoByIDResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, GetFriendInfoByIDResponse.class);
        }
        return response;
    }


    /**
     * 同意添加好友邀请
     *
     * @param MemberId 用户id
     * @return
     * @throws HttpException
     */
    public AgreeFriendsResponse agreeFriends(String accessToken, String MemberId) throws HttpException {
        // Accepts an invitation at UserFriend/Agree. AgreeFriendsRequest carries only the member
        // id. unargeeFriends and DeleteFriends send the identical body, so the path alone selects
        // the action.
        String url = getURL("UserFriend/Agree");
        String param = JsonMananger.beanToJson(new AgreeFriendsRequest(MemberId));
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AgreeFriendsResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, AgreeFriendsResponse.class);
        }
        return response;
    }

    /**
     * 不同意添加好友邀请
     *
     * @param MemberId 用户id
     * @return
     * @throws HttpException
     */
    public AgreeFriendsResponse unargeeFriends(String accessToken, String MemberId) throws HttpException {
        // Same body and response type as agreeFriends. Only the path, UserFriend/Refuse, differs,
        // so a reply is read exactly as for an acceptance.
        String url = getURL("UserFriend/Refuse");
        String param = JsonMananger.beanToJson(new AgreeFriendsRequest(MemberId));
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AgreeFriendsResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, AgreeFriendsResponse.class);
        }
        return response;
    }


    /**
     * 删除好友
     *
     * @param MemberId 用户id
     * @return
     * @throws HttpException
     */
    public AgreeFriendsResponse DeleteFriends(String accessToken, String MemberId) throws HttpException {
        // Removes a friend via UserFriend/Remove with a token and the AgreeFriendsRequest body.
        // deleteFriend further below is a different call: it posts DeleteFriendRequest to
        // friendship/delete without a token.
        String url = getURL("UserFriend/Remove");
        String param = JsonMananger.beanToJson(new AgreeFriendsRequest(MemberId));
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AgreeFriendsResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, AgreeFriendsResponse.class);
        }
        return response;
    }


    /**
     * 创建群组
     *
     * @param name
     * @param memberIds
     * @return
     * @throws HttpException
     */

    public CreateGroupResponse createGroup(String name, List<String> memberIds) throws HttpException {
        // Unauthenticated post to group/create. The name and memberIds are serialized as given,
        // with no deduplication, empty-list or null check here.
        String url = getURL("group/create");
        CreateGroupRequest request = new CreateGroupRequest(name, memberIds);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        CreateGroupResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, CreateGroupResponse.class);
        }
        return response;
    }


    /**
     * 设置群头像
     *
     * @param groupId
     * @param portraitUri
     * @return
     * @throws HttpException
     */
    public SetGroupPortraitResponse setGroupPortrait(String groupId, String portraitUri) throws HttpException {
        // Posts groupId and portraitUri to group/set_portrait_uri with no token. The URI string is
        // not validated before sending.
        String url = getURL("group/set_portrait_uri");
        SetGroupPortraitRequest request = new SetGroupPortraitRequest(groupId, portraitUri);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        SetGroupPortraitResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, SetGroupPortraitResponse.class);
        }
        return response;
    }

    /**
     * 获取用户在多少个群中
     *
     * @return
     * @throws HttpException
     */
    public GetGroupResponse getGroups() throws HttpException {
        // GET with no parameters, through the Context overload of httpManager.get. No user id or
        // token is sent from here.
        String url = getURL("user/groups");
        String result = httpManager.get(mContext, url);
        GetGroupResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, GetGroupResponse.class);
        }
        return response;
    }

    /**
     * 根据群ID获取群组信息
     *
     * @param groupId
     * @return
     * @throws HttpException
     */
    public GetGroupInfoResponse getGroupInfo(String groupId) throws HttpException {
        // groupId becomes the last path segment without encoding, so "g1" gives group/g1. An id
        // containing '/' or '?' would change the path.
        String url = getURL("group/" + groupId);
        String result = httpManager.get(mContext, url);
        GetGroupInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, GetGroupInfoResponse.class);
        }
        return response;
    }


    /**
     * 获取群成员列表
     *
     * @param groupId
     * @return
     * @throws HttpException
     */
    public GetGroupMemberResponse getGroupMember(String groupId) throws HttpException {
        // The path is group/<groupId>/members, so "g1" gives group/g1/members. The id is not
        // encoded.
        String url = getURL("group/" + groupId + "/members");
        String result = httpManager.get(mContext, url);
        GetGroupMemberResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, GetGroupMemberResponse.class);
        }
        return response;
    }

    /**
     * 群组添加成员
     *
     * @param groupId
     * @param memberIds
     * @return
     * @throws HttpException
     */
    public AddGroupMemberResponse addGroupMember(String groupId, List<String> memberIds) throws HttpException {
        // Adds memberIds to groupId at group/add without a token. deleGroupMember sends the same
        // pair of values to group/kick.
        String url = getURL("group/add");
        AddGroupMemberRequest request = new AddGroupMemberRequest(groupId, memberIds);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        AddGroupMemberResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, AddGroupMemberResponse.class);
        }
        return response;
    }

    /**
     * 群组删除成员
     *
     * @param groupId
     * @param memberIds
     * @return
     * @throws HttpException
     */
    public DeleteGroupMemberResponse deleGroupMember(String groupId, List<String> memberIds) throws HttpException {
        // Mirror of addGroupMember against group/kick. The list is sent as given, and an empty
        // list is not rejected locally.
        String url = getURL("group/kick");
        DeleteGroupMemberRequest request = new DeleteGroupMemberRequest(groupId, memberIds);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        DeleteGroupMemberResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, DeleteGroupMemberResponse.class);
        }
        return response;
    }


    /**
     * 设置群组名称
     *
     * @param groupId
     * @param groupName
     * @return
     * @throws HttpException
     */
    public SetGroupNameResponse setGroupName(String groupId, String groupName) throws HttpException {
        // Unauthenticated rename at group/rename. SetGroupNameRequest carries groupId and the new
        // name.
        String url = getURL("group/rename");
        SetGroupNameRequest request = new SetGroupNameRequest(groupId, groupName);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        SetGroupNameResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, SetGroupNameResponse.class);
        }
        return response;
    }

    /**
     * 退出群组
     *
     * @param groupId
     * @return
     * @throws HttpException
     */
    public QuitGroupResponse quitGroup(String groupId) throws HttpException {
        // Unauthenticated post to group/quit with only groupId. The user leaving is not named in
        // the body.
        String url = getURL("group/quit");
        QuitGroupRequest request = new QuitGroupRequest(groupId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        QuitGroupResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, QuitGroupResponse.class);
        }
        return response;
    }

    /**
     * 解散群
     *
     * @param groupId
     * @return
     * @throws HttpException
     */
    public DismissGroupResponse dissmissGroup(String groupId) throws HttpException {
        // Unauthenticated post to group/dismiss with only groupId in the body, the same shape
        // quitGroup sends.
        String url = getURL("group/dismiss");
        DismissGroupRequest request = new DismissGroupRequest(groupId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        DismissGroupResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, DismissGroupResponse.class);
        }
        return response;
    }


    /**
     * 设置群名片
     *
     * @param groupId
     * @param displayName
     * @return
     * @throws HttpException
     */
    public SetGroupDisplayNameResponse setGroupDisplayName(String groupId, String displayName) throws HttpException {
        // Sets the caller's display name inside groupId at group/set_display_name. No token is
        // sent, and displayName is not checked for emptiness.
        String url = getURL("group/set_display_name");
        SetGroupDisplayNameRequest request = new SetGroupDisplayNameRequest(groupId, displayName);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        SetGroupDisplayNameResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, SetGroupDisplayNameResponse.class);
        }
        return response;
    }


    /**
     * 删除好友关系
     * friendID
     *
     * @return
     * @throws HttpException
     */
    public DeleteFriendResponse deleteFriend(String friendId) throws HttpException {
        // Unauthenticated removal at friendship/delete using DeleteFriendRequest. DeleteFriends
        // above, by contrast, goes to UserFriend/Remove with a token.
        String url = getURL("friendship/delete");
        DeleteFriendRequest request = new DeleteFriendRequest(friendId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        DeleteFriendResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, DeleteFriendResponse.class);
        }
        return response;
    }

    /**
     * 设置显示好友昵称
     *
     * @return
     * @throws HttpException
     */
    public SetFriendDisplayNameResponse setFriendDisplayName(String friendId, String displayName) throws HttpException {
        // Posts friendId and displayName to friendship/set_display_name without a token.
        String url = getURL("friendship/set_display_name");
        SetFriendDisplayNameRequest request = new SetFriendDisplayNameRequest(friendId, displayName);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String result = httpManager.post(mContext, url, entity, CONTENT_TYPE);
        SetFriendDisplayNameResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, SetFriendDisplayNameResponse.class);
        }
        return response;
    }


    /**
     * 获取用户的的信息
     *
     * @param userIds
     * @return
     * @throws HttpException
     */
    public GetUserInfosResponse getUserInfos(List<String> userIds) throws HttpException {
        // Builds a GET query of repeated id parameters on top of whatever getURL returns for
        // user/batch?.
        String url = getURL("user/batch?");
        StringBuilder builder = new StringBuilder();
        for (String userId : userIds) {
            builder.append("id=")
                    .append(userId)
                    .append("&");
        }
        // The loop leaves a trailing '&', which substring drops. For ["7","9"] the builder holds
        // "id=7&id=9&" and the URL ends with user/batch?id=7&id=9. userIds must be non-empty: with
        // no ids, length is 0, and substring(0, -1) throws StringIndexOutOfBoundsException. Ids
        // are not URL-encoded.
        url = url + builder.substring(0, builder.length() - 1);
        String result = httpManager.get(mContext, url);
        GetUserInfosResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, GetUserInfosResponse.class);
        }
        return response;
    }


    /**
     * 版本更新
     *
     * @return
     * @throws HttpException
     */

    public VersionResponse getAppTreeVersion(String accessToken) throws HttpException {
        // Authenticated version check at Common/GetVersion. VersionRequest is always built with
        // the fixed argument 1, so callers cannot vary it.
        String url = getURL("Common/GetVersion");
        VersionRequest request = new VersionRequest(1);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        VersionResponse response = null;
        // The empty catch swallows every exception, including HttpException, so any failure
        // returns null with nothing logged.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("Common/GetVersion", result);
                response = JsonMananger.jsonToBean(result, VersionResponse.class);
            }
        } catch (Exception e) {

        }
        return response;
    }


    /**
     * 获取班级文档列表
     *
     * @param accessToken
     * @param classsId
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public ClassFileResponse getClassFileList(String accessToken, String classsId, int pageIndex, int pageSize) throws HttpException {
        // Pages the class file list at ClassFile/GetPaged. ClassFileRequest takes classsId,
        // pageIndex and pageSize in that order.
        String url = getURL("ClassFile/GetPaged");
        ClassFileRequest request = new ClassFileRequest(classsId, pageIndex, pageSize);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ClassFileResponse response = null;
        // HttpException reaches the caller; other failures are swallowed and give null. The
        // success log uses the shared "GetPaged" tag.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("GetPaged", result);
                response = jsonToBean(result, ClassFileResponse.class);
            }
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 班级图片和多媒体
     *
     * @param accessToken
     * @param classsId
     * @param isDeleted
     * @param pageIndex
     * @return
     * @throws HttpException
     */

    public ClassFileResponse getDeleteClassFileList(String accessToken, String classsId, boolean isDeleted, int pageIndex, int pageSize) throws HttpException {
        // Uses the same ClassFile/GetPaged endpoint as getClassFileList, but with
        // AllClassFileRequest, which also carries isDeleted. Its constructor is called with
        // pageSize before pageIndex, the reverse of getClassFileList. Keep that order when editing
        // either call.
        String url = getURL("ClassFile/GetPaged");
        AllClassFileRequest request = new AllClassFileRequest(classsId, pageSize, pageIndex, isDeleted);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ClassFileResponse response = null;
        // HttpException reaches the caller; other failures are swallowed and give null.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("GetPaged", result);
                response = jsonToBean(result, ClassFileResponse.class);
            }
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 删除班级文件
     *
     * @param accessToken
     * @param classsId
     * @return
     * @throws HttpException
     */
    public DeleteClassFileResponse DeleteClassFile(String accessToken, List classsId) throws HttpException {
        // Posts the ids in classsId to ClassFile/Remove. The raw List is serialized as is, and
        // DeleteClassFileResquest is reused unchanged by DeleteClassPhotos and DeleteMorePhotos.
        String url = getURL("ClassFile/Remove");
        DeleteClassFileResquest deleteClassFileResquest = new DeleteClassFileResquest(classsId);
        String param = JsonMananger.beanToJson(deleteClassFileResquest);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        DeleteClassFileResponse response = null;
        // HttpException reaches the caller; other failures are swallowed and give null. The
        // success log tag "Remove" is shared with DeleteClassPhotos.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("Remove", result);
                response = jsonToBean(result, DeleteClassFileResponse.class);
            }
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 删除班级相册
     *
     * @param accessToken
     * @param classsId
     * @return
     * @throws HttpException
     */
    public DeleteClassPhotoResponse DeleteClassPhotos(String accessToken, List classsId) throws HttpException {
        // Same DeleteClassFileResquest body, sent to ClassAlbum/Remove.
        String url = getURL("ClassAlbum/Remove");
        DeleteClassFileResquest deleteClassFileResquest = new DeleteClassFileResquest(classsId);
        String param = JsonMananger.beanToJson(deleteClassFileResquest);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        DeleteClassPhotoResponse response = null;
        // There is no HttpException clause here, so every failure, HTTP ones included, ends as a
        // silent null. This differs from DeleteClassFile just above.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("Remove", result);
                response = jsonToBean(result, DeleteClassPhotoResponse.class);
            }
        } catch (Exception e) {
        }
        return response;
    }


    /**
     * 删除图片
     *
     * @param accessToken
     * @param classsId
     * @return
     * @throws HttpException
     */
    public DeleteClassPhotoResponse DeleteMorePhotos(String accessToken, List classsId) throws HttpException {
        // Removes individual photos at ClassAlbum/Photo/Remove with the same id-list body as the
        // album and file deletions.
        String url = getURL("ClassAlbum/Photo/Remove");
        DeleteClassFileResquest deleteClassFileResquest = new DeleteClassFileResquest(classsId);
        String param = JsonMananger.beanToJson(deleteClassFileResquest);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        DeleteClassPhotoResponse response = null;
        // Every exception is swallowed without logging, so callers see only null on failure.
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("ClassAlbum/Photo/Remove", result);
                response = jsonToBean(result, DeleteClassPhotoResponse.class);
            }
        } catch (Exception e) {
        }
        return response;
    }


    /**
     * 获取班级相册目录
     *
     * @param accessToken
     * @param classsId
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public ClassPhotosResponse GetSelectClassPhotosList(String accessToken, String classsId, int pageIndex, int pageSize) throws HttpException {
        // Pages albums at ClassAlbum/GetPaged with classsId, pageIndex and pageSize.
        String url = getURL("ClassAlbum/GetPaged");
        ClassPhotosRequest request = new ClassPhotosRequest(classsId, pageIndex, pageSize);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ClassPhotosResponse response = null;
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("GetPaged", result);
                response = jsonToBean(result, ClassPhotosResponse.class);
            }
        } catch (Exception e) {
            // Catches everything, HttpException included. It logs the throwable under GetPaged and
            // returns null, so callers never receive the declared HttpException.
            NLog.e("GetPaged", e);
        }
        return response;
    }

    /**
     * 获取班级相册图片
     *
     * @param accessToken
     * @param albumId     相册ID
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public PhotosResponse GetSelectPhotosList(String accessToken, String albumId, int pageIndex, int pageSize) throws HttpException {
        // Pages the photos of one album at ClassAlbum/Photo/GetPaged. albumId fills the first slot
        // of PhotosRequest.
        String url = getURL("ClassAlbum/Photo/GetPaged");
        PhotosRequest request = new PhotosRequest(albumId, pageIndex, pageSize);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        PhotosResponse response = null;
        try {
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("ClassAlbum/Photo/GetPaged", result);
                response = jsonToBean(result, PhotosResponse.class);
            }
        } catch (Exception e) {
            // A success is logged under the full path but a failure under GetPaged. Any exception
            // yields null.
            NLog.e("GetPaged", e);
        }
        return response;
    }


    /**
     * UserInfoByIdResponse 根据accessToken获取用户头信息—个人信息
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public UserInfoByIdResponse GetServerUserInfoById(String accessToken) throws HttpException {
        // Fetches the token holder's own profile at Account/GetMyWithDepartmnetOrClass. The
        // request body is the JSON of a freshly constructed UserInfoByIdResponse, meaning whatever
        // its default field values serialize to. The same type is then used to parse the reply.
        String url = getURL("Account/GetMyWithDepartmnetOrClass");
        UserInfoByIdResponse userInfoByIdResponse = new UserInfoByIdResponse();
        String param = JsonMananger.beanToJson(userInfoByIdResponse);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        UserInfoByIdResponse response = null;
        // HttpException reaches the caller; other failures are swallowed and give null.
        try {
            // HttpException is rethrown below, but any other failure from the manager or
            // JsonMananger leaves response null without a log entry.
            String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("GetMyWithDepartmnetOrClass", result);
                response = JsonMananger.jsonToBean(result, UserInfoByIdResponse.class);
            }
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 上传班级相册的图片
     *
     * @param accessToken
     * @param photosInfos
     * @param albumId
     * @return
     * @throws HttpException
     */
    public UpClassPhotosResponse UpClassPhotos(String accessToken, ArrayList<PhotosInfo> photosInfos, String albumId) throws HttpException {
        // Posts albumId and the photosInfos list as one JSON body to ClassAlbum/Photo/AddBatch. No
        // file bytes are streamed by this method; the list is serialized as held.
        String url = getURL("ClassAlbum/Photo/AddBatch");
        SetUpClassPhotosResquest setUpClassPhotosResquest = new SetUpClassPhotosResquest(albumId, photosInfos);
        String param = JsonMananger.beanToJson(setUpClassPhotosResquest);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        UpClassPhotosResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, UpClassPhotosResponse.class);
        }
        return response;
    }

    /**
     * 创建班级相册
     *
     * @param accessToken
     * @param adeData
     * @return
     * @throws HttpException
     */
    public AddOneClassPhotoResponse AddOneClassPhoto(String accessToken, AddOneDataEntity adeData) throws HttpException {
        // Creates an album at ClassAlbum/Save. AddOneDataEntity is wrapped whole in
        // AddOneClassPhotoRequest, so every serializable field of it is sent.
        String url = getURL("ClassAlbum/Save");
        AddOneClassPhotoRequest setUpOneClassPhotoResquest = new AddOneClassPhotoRequest(adeData);
        String param = JsonMananger.beanToJson(setUpOneClassPhotoResquest);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AddOneClassPhotoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, AddOneClassPhotoResponse.class);
        }
        return response;
    }


    /**
     * 上传班级图片或多媒体文件
     *
     * @param accessToken
     * @param upClassFileInfo
     * @return
     * @throws HttpException
     */
    public UpClassImageOrMediaFileResponse UpClassImageOrMediaFile(String accessToken, UpClassFileInfo upClassFileInfo) throws HttpException {
        // Saves file metadata at ClassFile/Save by wrapping UpClassFileInfo in
        // UpClassImageOrMediaFileRequest. Like UpClassPhotos, this sends JSON only and no file
        // content.
        String url = getURL("ClassFile/Save");
        UpClassImageOrMediaFileRequest upClassImageOrMediaFileRequest = new UpClassImageOrMediaFileRequest(upClassFileInfo);
        String param = JsonMananger.beanToJson(upClassImageOrMediaFileRequest);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);

        UpClassImageOrMediaFileResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, UpClassImageOrMediaFileResponse.class);
        }
        return response;
    }


    /**
     * 获取全部好友
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public AllFriendResponse getAllUserRelationship(String accessToken) throws HttpException {
        // Authenticated, unpaged friend list at UserFriend/GetList. AllMyFriendRequest is built
        // with no arguments, and the same empty request shape is reused by several methods below.
        String url = getURL("UserFriend/GetList");
        AllMyFriendRequest request = new AllMyFriendRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AllFriendResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, AllFriendResponse.class);
        }
        return response;
    }

    /**
     * 获取所有朋友列表
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public AllGroupFriendResponse GetAllGroupFriendList(String accessToken, int pageIndex, int pageSize) throws HttpException {
        // Paged variant at UserFriend/GetPaged. The same AllMyFriendRequest type carries pageIndex
        // and pageSize here.
        String url = getURL("UserFriend/GetPaged");
        AllMyFriendRequest request = new AllMyFriendRequest(pageIndex, pageSize);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AllGroupFriendResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, AllGroupFriendResponse.class);
        }
        return response;
    }

    /**
     * 获取家长的学生列表
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public StudentByParentResponse GetMyBobyStudentByParent(String accessToken) throws HttpException {
        // Sends the empty AllMyFriendRequest to Student/GetStudentByParent. The parent is
        // identified only by the access token.
        String url = getURL("Student/GetStudentByParent");
        AllMyFriendRequest request = new AllMyFriendRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        StudentByParentResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, StudentByParentResponse.class);
        }
        return response;
    }


    /**
     * 获取当前班级的班主任
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public MyClassAndClassTeachersResponse GetMyClassAndClassTeachers(String accessToken) throws HttpException {
        // Posts the empty AllMyFriendRequest to Teacher/GetTeacherByUserId. The user is identified
        // only by accessToken.
        String url = getURL("Teacher/GetTeacherByUserId");
        AllMyFriendRequest request = new AllMyFriendRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        MyClassAndClassTeachersResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, MyClassAndClassTeachersResponse.class);
        }
        return response;
    }


    /**
     * 获取所有学生班级列表
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public MyStudentGroupResponse GetAllStudentGroupList(String accessToken) throws HttpException {
        // Same empty body, sent to Student/GetStudyClassAndStudentList, with the reply parsed into
        // MyStudentGroupResponse.
        String url = getURL("Student/GetStudyClassAndStudentList");
        AllMyFriendRequest request = new AllMyFriendRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        MyStudentGroupResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, MyStudentGroupResponse.class);
        }
        return response;
    }


    /**
     * 获取老师组织的人员
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public AllTeacherDepartmentsAndMemberResponse GetAllTeacherDepartmentsAndMember(String accessToken) throws HttpException {
        // Same empty body, sent to Personnel/GetDepartmentsAndMember. The reply bean holds
        // departments and members as the server returns them.
        String url = getURL("Personnel/GetDepartmentsAndMember");
        AllMyFriendRequest request = new AllMyFriendRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AllTeacherDepartmentsAndMemberResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, AllTeacherDepartmentsAndMemberResponse.class);
        }
        return response;
    }


    /**
     * 获取全部家长列表
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public AllStudentParentResponse GetAllStudentParentList(String accessToken) throws HttpException {
        // Posts to Student/GetParentListByUserId with a StudentParentRequest, a type imported from
        // the response package. GetParentListByUserId below calls the same path with a different
        // body type and parses into a different bean.
        String url = getURL("Student/GetParentListByUserId");

        StudentParentRequest request = new StudentParentRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        AllStudentParentResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, AllStudentParentResponse.class);
        }
        return response;
    }


    /**
     * 获取老师的微课列表信息
     *
     * @return
     * @throws HttpException
     */
    public GetSelectWeekMicroClassInfo GetSelectWeekMicroClass(String access_token, int pageIndex, int
            pageSize, int status, int courseId, boolean status0, int gradeType,
                                                               int subjectId) throws HttpException {
        // Pages the caller's courses at MicroClass/GetMyCoursePaged. The seven filter values are
        // passed positionally to GetSelectWeekMicroClassRequest, which
        // GetSelectStudentWeekMicroClass and GetCoursePagedForCreateMicroClass build the same way.
        String url = getURL("MicroClass/GetMyCoursePaged");
        GetSelectWeekMicroClassRequest request = new GetSelectWeekMicroClassRequest(pageIndex, pageSize, status, courseId, status0, gradeType, subjectId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, access_token, entity, CONTENT_TYPE);
        GetSelectWeekMicroClassInfo response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, GetSelectWeekMicroClassInfo.class);
        }
        return response;
    }

    /**
     * 获取学生的微课列表信息
     *
     * @param accessToken
     * @param pageIndex
     * @param pageSize
     * @param status
     * @param courseId
     * @param status0
     * @param gradeType
     * @param subjectId
     * @return
     * @throws HttpException
     */
    public GetSelectWeekMicroClassInfo GetSelectStudentWeekMicroClass(String accessToken, int pageIndex, int pageSize, int status,
                                                                      int courseId, boolean status0, int gradeType, int subjectId) throws HttpException {
        // Identical request construction to GetSelectWeekMicroClass, but against
        // MicroClass/GetStudentCoursePaged. Both parse into GetSelectWeekMicroClassInfo.
        String url = getURL("MicroClass/GetStudentCoursePaged");
        GetSelectWeekMicroClassRequest request = new GetSelectWeekMicroClassRequest(pageIndex, pageSize, status, courseId, status0, gradeType, subjectId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        GetSelectWeekMicroClassInfo response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, GetSelectWeekMicroClassInfo.class);
        }
        return response;
    }


    /**
     * 查看是否有微课同步目录
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public CheckSynCategoryListResponse GetCheckSynCategoryList(String accessToken) throws HttpException {
        // Uses the no-argument GetSelectWeekMicroClassRequest, so the body carries that type's
        // default field values, not any filter.
        String url = getURL("MicroClass/GetSynCategoryList");
        GetSelectWeekMicroClassRequest request = new GetSelectWeekMicroClassRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CheckSynCategoryListResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, CheckSynCategoryListResponse.class);
        }
        return response;
    }


    /**
     * 获取学生端的作业列表
     *
     * @param accessToken
     * @param pageIndex
     * @param pageSize
     * @param status
     * @return
     * @throws HttpException
     */
    public SelectStudentHomeWorkResponse GetSelectStudentWorkResponse(String accessToken, int pageIndex, int pageSize, int status) throws HttpException {
        // Pages homework for the student holding the token at HomeWork/GetStudentHomeWorkPaged,
        // filtered by status.
        String url = getURL("HomeWork/GetStudentHomeWorkPaged");
        StudentHomeWorkRequest request = new StudentHomeWorkRequest(pageIndex, pageSize, status);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        SelectStudentHomeWorkResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, SelectStudentHomeWorkResponse.class);
        }
        return response;
    }


    /**
     * 老师的作业列表
     *
     * @param accessToken
     * @param classId
     * @param pageIndex
     * @param pageSize
     * @param status
     * @return
     * @throws HttpException
     */

    public SelectTeacherHomeWorkResponse GetSelectTeacherHomeWorkResponse(String accessToken, String classId, int pageIndex, int pageSize, int status) throws HttpException {
        // Teacher-side paging at HomeWork/GetHomeWorkPaged. classId comes first in
        // HomeWorkRequest, followed by pageIndex, pageSize and status.
        String url = getURL("HomeWork/GetHomeWorkPaged");
        HomeWorkRequest request = new HomeWorkRequest(classId, pageIndex, pageSize, status);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        SelectTeacherHomeWorkResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, SelectTeacherHomeWorkResponse.class);
        }
        return response;
    }


    /**
     * 学生作业详情
     *
     * @param accessToken
     * @param homeWorkId
     * @return
     * @throws HttpException
     */
    public SelectStudentHomeWorkInfoResponse GetSelectStudentHomeWorkInfo(String accessToken, String homeWorkId) throws HttpException {
        // Detail for one homework at HomeWork/GetStudentHomeWorkInfo. HomeWorkInfoRequest carries
        // a single id and is reused by many id-only calls below.
        String url = getURL("HomeWork/GetStudentHomeWorkInfo");
        HomeWorkInfoRequest request = new HomeWorkInfoRequest(homeWorkId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        SelectStudentHomeWorkInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, SelectStudentHomeWorkInfoResponse.class);
        }
        return response;

    }


    /**
     * 提交作业评星打分
     *
     * @param accessToken
     * @param homeWorkId
     * @param score       评星
     * @return
     * @throws HttpException
     */
    public StarHomeWorktResponse SubmitStarHomeWork(String accessToken, String homeWorkId, int score) throws HttpException {
        // Sends the student's rating of a homework to HomeWork/StudentMarkHomeWork. score is
        // passed through unchecked, with no range enforced here.
        String url = getURL("HomeWork/StudentMarkHomeWork");

        StarHomeWorkRequest request = new StarHomeWorkRequest(homeWorkId, score);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        StarHomeWorktResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, StarHomeWorktResponse.class);
        }
        return response;
    }


    /**
     * 老师作业详情
     *
     * @param accessToken
     * @param homeWorkId
     * @return
     * @throws HttpException
     */
    public SelectTeacherHomeWorkInfoResponse GetSelectTeacherHomeWorkInfoResponse(String accessToken, String homeWorkId) throws HttpException {
        // Teacher detail at HomeWork/GetHomeWorkInfo, with the same single-id body as the student
        // version.
        String url = getURL("HomeWork/GetHomeWorkInfo");
        HomeWorkInfoRequest request = new HomeWorkInfoRequest(homeWorkId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        SelectTeacherHomeWorkInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            // Parsed with a fresh Gson and a TypeToken rather than JsonMananger. For this
            // non-generic type, that is equivalent to fromJson with the class. Malformed JSON
            // raises Gson's unchecked JsonSyntaxException, which is not an HttpException and
            // passes straight to the caller.
            Gson gson = new Gson();
            response = gson.fromJson(result, new TypeToken<SelectTeacherHomeWorkInfoResponse>() {
            }.getType());
        }
        return response;
    }

    /***
     * 评论作业
     * @param accessToken
     * @param homeWorkSubmitCommentRequest
     * @return
     * @throws HttpException
     */
    public HomeWorkSubmitComment getHomeWorkSubmitComment(String accessToken, HomeWorkSubmitCommentRequest homeWorkSubmitCommentRequest) throws HttpException {
        String url = getURL("HomeWork/SubmitComment");
        // Only id, answer score, teacher comment and send status are copied into a new request.
        // Any other field set on the caller's object is dropped before serialization.
        HomeWorkSubmitCommentRequest request = new HomeWorkSubmitCommentRequest(homeWorkSubmitCommentRequest.getId(),
                homeWorkSubmitCommentRequest.getAnswerScore(),
                homeWorkSubmitCommentRequest.getTeacherComment(),
                homeWorkSubmitCommentRequest.getSendStatus()
        );
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        HomeWorkSubmitComment response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, HomeWorkSubmitComment.class);
        }
        return response;
    }


    /**
     * 标记作业
     *
     * @param accessToken
     * @param homeWorkId
     * @return
     * @throws HttpException
     */
    public HomeWorkSubmitComment getHomeWorkMarkHomeWork(String accessToken, String homeWorkId) throws HttpException {
        // Posts the single homework id to HomeWork/MarkHomeWork. The reply reuses
        // HomeWorkSubmitComment, as the comment submission does.
        String url = getURL("HomeWork/MarkHomeWork");
        HomeWorkInfoRequest request = new HomeWorkInfoRequest(homeWorkId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        HomeWorkSubmitComment response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, HomeWorkSubmitComment.class);
        }
        return response;
    }

    /***
     *  老师选择学生作业的详情
     * @param accessToken
     * @param homeWorkId
     * @return
     * @throws HttpException
     */
    public TheTeacherSelectStudentHomeWorkInfoResponse getSelectStudentHomeWorkInfo(String accessToken, String homeWorkId) throws HttpException {
        // Fetches one student's answer at HomeWork/GetStudentAnswerInfo. homeWorkId is sent under
        // HomeWorkInfoRequest's single field, whatever that id refers to server-side.
        String url = getURL("HomeWork/GetStudentAnswerInfo");
        HomeWorkInfoRequest request = new HomeWorkInfoRequest(homeWorkId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        TheTeacherSelectStudentHomeWorkInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, TheTeacherSelectStudentHomeWorkInfoResponse.class);
        }
        return response;
    }


    /**
     * 获取消息列表
     *
     * @param accessToken
     * @param isRead
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public InformMyPagedResponse GetInformMyPagedList(String accessToken, boolean isRead, int pageIndex, int pageSize) throws HttpException {
        // Pages notices at Inform/GetMyPaged, filtered by isRead. The reply goes through Gson
        // directly, so a malformed body throws JsonSyntaxException to the caller.
        String url = getURL("Inform/GetMyPaged");
        InformMyPagedRequest request = new InformMyPagedRequest(isRead, pageIndex, pageSize);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        InformMyPagedResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            response = gson.fromJson(result, new TypeToken<InformMyPagedResponse>() {
            }.getType());
        }
        return response;
    }


    /**
     * 获取班级列表
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public MyAllClassResponse getClassList(String accessToken) throws HttpException {
        // Sends the empty MyAllClassRequest to
        // StudyClassOrMember/GetClassWithHeadmasterAndStudentCountList. The class set is
        // identified only by the token.
        String url = getURL("StudyClassOrMember/GetClassWithHeadmasterAndStudentCountList");
        MyAllClassRequest request = new MyAllClassRequest();
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        MyAllClassResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, MyAllClassResponse.class);
        }
        return response;
    }


    /**
     * 删除作业
     *
     * @param accessToken
     * @param homeWorkId  作业id
     * @return
     * @throws HttpException
     */
    public HomeWorkSubmitComment DeleteHomeWork(String accessToken, String homeWorkId) throws HttpException {
        // Deletes by id at HomeWork/DeleteHomeWork. The reply is parsed into
        // HomeWorkSubmitComment, the same type used for comment and mark replies.
        String url = getURL("HomeWork/DeleteHomeWork");
        HomeWorkInfoRequest request = new HomeWorkInfoRequest(homeWorkId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        HomeWorkSubmitComment response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, HomeWorkSubmitComment.class);
        }
        return response;
    }

    /**
     * 删除消息通知
     *
     * @param accessToken
     * @param InformId    通知id
     * @return
     * @throws HttpException
     */
    public HomeWorkSubmitComment DeleteMessageInformRemove(String accessToken, String InformId) throws HttpException {
        // Removes a notice at Inform/Remove. The body is an InformMemberOptStatisticsRequest built
        // from InformId, the same shape GetInformMemberOptStatistics sends.
        String url = getURL("Inform/Remove");
        InformMemberOptStatisticsRequest request = new InformMemberOptStatisticsRequest(InformId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        HomeWorkSubmitComment response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, HomeWorkSubmitComment.class);
        }
        return response;
    }

    /***
     *  消息通知回执
     * @param accessToken
     * @param InformId
     * @return
     * @throws HttpException
     */
    public CreateInformReceiptResponse InformReceipt(String accessToken, String InformId, int status) throws HttpException {
        // Posts a receipt at Inform/Receipt. CreateInformReceiptRequest takes InformId and status
        // here, while SetMessageIsRead uses its one-argument form.
        String url = getURL("Inform/Receipt");
        CreateInformReceiptRequest request = new CreateInformReceiptRequest(InformId, status);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CreateInformReceiptResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, CreateInformReceiptResponse.class);
        }
        return response;
    }


    /***
     *  设置消息已读
     * @param accessToken
     * @param InformId
     * @return
     * @throws HttpException
     */
    public CreateInformReceiptResponse SetMessageIsRead(String accessToken, String InformId) throws HttpException {
        // Marks a notice read at Inform/SetReaded, using CreateInformReceiptRequest with only the
        // id and no status.
        String url = getURL("Inform/SetReaded");
        CreateInformReceiptRequest request = new CreateInformReceiptRequest(InformId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CreateInformReceiptResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, CreateInformReceiptResponse.class);
        }
        return response;
    }


    /**
     * 提交作业
     *
     * @param accessToken
     * @param studentSubmitHomeWorkInfoRequest
     * @return
     * @throws HttpException
     */
    public SubmitStudentHomeWorkInfoResponse StudentSubmitHomeWork(String accessToken, StudentSubmitHomeWorkInfoRequest studentSubmitHomeWorkInfoRequest) throws HttpException {
        String url = getURL("HomeWork/StudentCreateAnswer");
        // Only homework id, answer content, attachment list and send status are copied into the
        // new request. Other fields on the argument are not sent.
        StudentSubmitHomeWorkInfoRequest request = new StudentSubmitHomeWorkInfoRequest(studentSubmitHomeWorkInfoRequest.getHomeWorkId(), studentSubmitHomeWorkInfoRequest.getAnswerContent(),
                studentSubmitHomeWorkInfoRequest.getAttachmentList(), studentSubmitHomeWorkInfoRequest.getSendStatus());
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        SubmitStudentHomeWorkInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, SubmitStudentHomeWorkInfoResponse.class);
        }
        return response;
    }

    /**
     * 创建作业
     *
     * @param accessToken
     * @param createHomeWorkInfoRequest
     * @return
     * @throws HttpException
     */
    public CreateHomeWorkInfoResponse CreateHomeWork(String accessToken, CreateHomeWorkInfoRequest createHomeWorkInfoRequest) throws HttpException {
        String url = getURL("HomeWork/CreateHomeWork");
        // Rebuilds the request from class id list, content and attachment list only. Any further
        // state on the caller's object is left out of the body.
        CreateHomeWorkInfoRequest request = new CreateHomeWorkInfoRequest(createHomeWorkInfoRequest.getClassIdList(), createHomeWorkInfoRequest.getContent(), createHomeWorkInfoRequest.getAttachmentList());
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CreateHomeWorkInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, CreateHomeWorkInfoResponse.class);
        }
        return response;
    }


    /**
     * 获取消息通知数据信息
     *
     * @param accessToken
     * @param informMemberOptStatisticsRequest
     * @return
     * @throws HttpException
     */
    public InformMemberOptStatisticsDtoResponse GetInformMemberOptStatistics(String accessToken, String informMemberOptStatisticsRequest) throws HttpException {
        // The string parameter is an id despite its name; it is wrapped in
        // InformMemberOptStatisticsRequest. The reply is parsed with Gson directly, so malformed
        // JSON throws JsonSyntaxException.
        String url = getURL("Inform/GetMemberOptStatistics");
        InformMemberOptStatisticsRequest requestData = new InformMemberOptStatisticsRequest(informMemberOptStatisticsRequest);
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);

        InformMemberOptStatisticsDtoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            response = gson.fromJson(result, new TypeToken<InformMemberOptStatisticsDtoResponse>() {
            }.getType());
        }
        return response;
    }


    /**
     * 获取消息数量
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public MessageCountInformCountUnReadResponse GetMessageCountInformCountUnRead(String accessToken) throws HttpException {
        // Asks Inform/CountUnRead for the unread count with the empty
        // MessageCountInformCountUnReadRequest. The user is identified only by the token.
        String url = getURL("Inform/CountUnRead");
        MessageCountInformCountUnReadRequest requestData = new MessageCountInformCountUnReadRequest();
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        MessageCountInformCountUnReadResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            response = gson.fromJson(result, new TypeToken<MessageCountInformCountUnReadResponse>() {
            }.getType());
        }
        return response;
    }


    /**
     * 创建微课
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public CreateMicroClassResponse CreateMicroClass(String accessToken, CreateMicroClassRequest createMicroClassRequest) throws HttpException {
        String url = getURL("MicroClass/CreateMicroClass");
        // Eleven getters are copied into a new CreateMicroClassRequest in constructor order. A new
        // field on that type is only sent once it is added both there and here.
        CreateMicroClassRequest requestData = new CreateMicroClassRequest(createMicroClassRequest.getCourseId(),
                createMicroClassRequest.getCoverImgUrl(),
                createMicroClassRequest.getClassUrl(),
                createMicroClassRequest.getName(),
                createMicroClassRequest.getDescription(),
                createMicroClassRequest.getDuration(),
                createMicroClassRequest.getSize(),
                createMicroClassRequest.getVideoType(),
                createMicroClassRequest.getCopyRight(),
                createMicroClassRequest.isIsstudentvisible(),
                createMicroClassRequest.isDownload()
        );

        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CreateMicroClassResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            response = gson.fromJson(result, new TypeToken<CreateMicroClassResponse>() {
            }.getType());
        }
        return response;
    }


    /**
     * 重新获取token
     *
     * @param accessToken
     * @param account
     * @param password
     * @param deviceId
     * @return
     * @throws HttpException
     */
    public PublicResponse GetRefreshToken(String accessToken, String account, String
            password, String deviceId) throws HttpException {
        // Sends account, password and deviceId again as a LoginRequest, together with the current
        // accessToken, to Authorize/RefreshToken. The reply is the same PublicResponse type login
        // returns.
        String url = getURL("Authorize/RefreshToken");
        LoginRequest requestData = new LoginRequest(account, password, deviceId);
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);

        PublicResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, PublicResponse.class);
        }
        return response;
    }


    /**
     * 账户是否绑定手机
     *
     * @param accessToken
     * @param phoneNumber
     * @return
     * @throws HttpException
     */
    public VerifyCodePhoneResponse GetAccountIsBindingPhone(String accessToken, String phoneNumber) throws HttpException {
        // Uses the single-argument VerifyCodePhoneRequest with only the phone number. The reply is
        // logged under LoginResponse before parsing.
        String url = getURL("Account/IsBindingPhone");
        VerifyCodePhoneRequest requestData = new VerifyCodePhoneRequest(phoneNumber);
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        VerifyCodePhoneResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("LoginResponse", result);
            response = JsonMananger.jsonToBean(result, VerifyCodePhoneResponse.class);
        }
        return response;
    }


    /**
     * 查看评论
     *
     * @param accessToken
     * @param id          微课id
     * @return
     * @throws HttpException
     */
    public GetCommentListResponse GetCommentList(String accessToken, String id) throws HttpException {
        // Lists comments for one micro class at MicroClass/GetCommentList. The id travels in
        // HomeWorkInfoRequest's single field.
        String url = getURL("MicroClass/GetCommentList");
        HomeWorkInfoRequest requestData = new HomeWorkInfoRequest(id);
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        GetCommentListResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, GetCommentListResponse.class);
        }
        return response;
    }


    /**
     * 删除评论
     *
     * @param accessToken
     * @param commentId   评论id
     * @return
     * @throws HttpException
     */
    public CommentResponse DeleteComment(String accessToken, String commentId) throws HttpException {
        // Deletes one comment at MicroClass/DeleteComment, again using HomeWorkInfoRequest to
        // carry the id.
        String url = getURL("MicroClass/DeleteComment");
        HomeWorkInfoRequest requestData = new HomeWorkInfoRequest(commentId);
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CommentResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, CommentResponse.class);
        }
        return response;
    }


    /**
     * 评论微课
     *
     * @param accessToken
     * @param id          微课id
     * @param content     评论内容
     * @param parentId    父评论id
     * @return
     * @throws HttpException
     */
    public CommentResponse SubmitComment(String accessToken, String id, String content, String parentId) throws HttpException {
        // Posts a comment at MicroClass/Comment. parentId is sent as given, so a reply-to-comment
        // and a top-level comment differ only by that value.
        String url = getURL("MicroClass/Comment");
        SumitCommentRequest requestData = new SumitCommentRequest(id, content, parentId);
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CommentResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, CommentResponse.class);
        }
        return response;
    }


    /**
     * 播放上传
     *
     * @param accessToken
     * @param id          微课id
     * @return
     * @throws HttpException
     */
    public CommentResponse BrowseMicroClass(String accessToken, String id) throws HttpException {
        // Reports a view at MicroClass/BrowseMicroClass using the one-argument
        // SumitCommentRequest, and reuses CommentResponse for the reply.
        String url = getURL("MicroClass/BrowseMicroClass");
        SumitCommentRequest requestData = new SumitCommentRequest(id);
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        CommentResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = JsonMananger.jsonToBean(result, CommentResponse.class);
        }
        return response;
    }


    /***
     * 我的班级组织列表
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public GetMyAllClassListResponse GetMyAllClassList(String accessToken) throws HttpException {
        // Same endpoint as GetMyStudyClassList, but the reply is parsed into
        // GetMyAllClassListResponse through Gson and returned without the per-class member
        // expansion.
        String url = getURL("StudyClassOrMember/GetMyStudyClassList");
        MessageCountInformCountUnReadRequest requestData = new MessageCountInformCountUnReadRequest();
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        GetMyAllClassListResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("GetMyStudyClassList", result);
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                response = gson.fromJson(result, new TypeToken<GetMyAllClassListResponse>() {
                }.getType());
            }

        }
        return response;
    }


    /**
     * 获取我学习的班级列表
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public GetMyStudyClassListResponse GetMyStudyClassList(String accessToken, String roles) throws HttpException {
        // Fetches the classes of the token holder, then enriches the parsed response in place with
        // member lists per class, filtered by roles. roles must be non-null, since roles.contains
        // is called on it for each class. Any HttpException from a member request aborts the whole
        // call.
        String url = getURL("StudyClassOrMember/GetMyStudyClassList");
        MessageCountInformCountUnReadRequest requestData = new MessageCountInformCountUnReadRequest();
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        GetMyStudyClassListResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("StudyClassOrMember/GetMyStudyClassList", result);
            response = JsonMananger.jsonToBean(result, GetMyStudyClassListResponse.class);

            // getData() is iterated without a null check. Each class triggers one more
            // authenticated request, so N classes cost N + 1 round trips, made one after another
            // on this thread.
            for (StudyClassOrMemberInfo data : response.getData()) {
                // A member reply with no body or no data object is skipped.
                MyStudyClassMemberInfoResponse studentGroupInfoListResponse = GetMyStudyClassMember(accessToken, data.getId());
                if (studentGroupInfoListResponse == null || studentGroupInfoListResponse.getData() == null) {
                    continue;
                }

                // roles is matched by substring. "1" adds a teacher entry with checkType 1, "2" a
                // parent entry with checkType 4, and "3" a student entry with checkType 2, in that
                // order within each class. For example, roles "13" on class "A" appends "A（教师)"
                // and then "A（学生)".
                if (roles.contains("1") && studentGroupInfoListResponse.getData().getTeachers() != null) {
                    MyStudyClassMemberDataListInfo myStudyClassMemberDataListInfo = new MyStudyClassMemberDataListInfo();
                    myStudyClassMemberDataListInfo.setTeachers(studentGroupInfoListResponse.getData().getTeachers());
                    // dataList and mainDatalist each get exactly one item per matched role.
                    // Position i in one therefore describes position i in the other, so keep the
                    // two adds paired in all three branches.
                    response.getDataList().add(myStudyClassMemberDataListInfo);
                    StudyClassOrMemberInfo studyClassOrMemberInfo = new StudyClassOrMemberInfo();
                    studyClassOrMemberInfo.setId(data.getId());
                    studyClassOrMemberInfo.setName(data.getName() + "（教师)");
                    studyClassOrMemberInfo.setCheckType(1);
                    response.getMainDatalist().add(studyClassOrMemberInfo);
                }
                if (roles.contains("2") && studentGroupInfoListResponse.getData().getStudentParents() != null) {
                    MyStudyClassMemberDataListInfo myStudyClassMemberDataListInfo = new MyStudyClassMemberDataListInfo();
                    myStudyClassMemberDataListInfo.setStudentParents(studentGroupInfoListResponse.getData().getStudentParents());
                    response.getDataList().add(myStudyClassMemberDataListInfo);
                    StudyClassOrMemberInfo studyClassOrMemberInfo = new StudyClassOrMemberInfo();
                    studyClassOrMemberInfo.setCheckType(4);
                    studyClassOrMemberInfo.setId(data.getId());
                    studyClassOrMemberInfo.setName(data.getName() + "（家长)");
                    response.getMainDatalist().add(studyClassOrMemberInfo);
                }
                if (roles.contains("3") && studentGroupInfoListResponse.getData().getStudents() != null) {
                    MyStudyClassMemberDataListInfo myStudyClassMemberDataListInfo = new MyStudyClassMemberDataListInfo();
                    myStudyClassMemberDataListInfo.setStudents(studentGroupInfoListResponse.getData().getStudents());
                    response.getDataList().add(myStudyClassMemberDataListInfo);
                    StudyClassOrMemberInfo studyClassOrMemberInfo = new StudyClassOrMemberInfo();
                    studyClassOrMemberInfo.setId(data.getId());
                    studyClassOrMemberInfo.setName(data.getName() + "（学生)");
                    studyClassOrMemberInfo.setCheckType(2);
                    response.getMainDatalist().add(studyClassOrMemberInfo);
                }
            }

        }
        return response;
    }


    /**
     * 获取我的宝贝的家长信息
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public StudentParentListByUserIdInfoResponse GetParentListByUserId(String accessToken) throws HttpException {
        // Sends the empty MessageCountInformCountUnReadRequest to Student/GetParentListByUserId.
        // The reply is logged, then parsed with Gson directly.
        String url = getURL("Student/GetParentListByUserId");
        MessageCountInformCountUnReadRequest requestData = new MessageCountInformCountUnReadRequest();
        String param = JsonMananger.beanToJson(requestData);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        StudentParentListByUserIdInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("Student/GetParentListByUserId", result);
            Gson gson = new Gson();
            response = gson.fromJson(result, new TypeToken<StudentParentListByUserIdInfoResponse>() {
            }.getType());
        }
        return response;
    }


    /**
     * 获取班级成员
     *
     * @param accessToken
     * @param studyClassId
     * @return
     * @throws HttpException
     */
    public MyStudyClassMemberInfoResponse GetMyStudyClassMember(String accessToken, String studyClassId) throws HttpException {
        // Loads one class's members at StudyClassOrMember/GetMyStudyClassMember.
        // GetMyStudyClassList calls this once per class, and its null or empty-data results are
        // skipped there.
        String url = getURL("StudyClassOrMember/GetMyStudyClassMember");
        HomeWorkInfoRequest request = new HomeWorkInfoRequest(studyClassId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        MyStudyClassMemberInfoResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("StudyClassOrMember/GetMyStudyClassMember", result);
            response = JsonMananger.jsonToBean(result, MyStudyClassMemberInfoResponse.class);
        }
        return response;
    }


    /**
     * 删除微课
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public DeleteMediaResponse DeleteMedia(String accessToken, String microClassId) throws HttpException {
        // Deletes a micro class at MicroClass/DeleteMicroClass. The id is carried by
        // AgreeFriendsRequest, the same one-field body the friend calls use.
        String url = getURL("MicroClass/DeleteMicroClass");
        AgreeFriendsRequest request = new AgreeFriendsRequest(microClassId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        DeleteMediaResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            response = jsonToBean(result, DeleteMediaResponse.class);
        }
        return response;
    }


    /**
     * Lists micro classes under one course at MicroClass/GetMicroClassListByCourse. CourseId
     * travels in HomeWorkInfoRequest's single field, and the raw reply is logged under the
     * endpoint path before JsonMananger parses it.
     */
    public MicroClassListByCourseResponse GetMicroClassListByCourse(String accessToken, String CourseId) throws HttpException {
        String url = getURL("MicroClass/GetMicroClassListByCourse");
        HomeWorkInfoRequest request = new HomeWorkInfoRequest(CourseId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        MicroClassListByCourseResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("MicroClass/GetMicroClassListByCourse", result);
            response = JsonMananger.jsonToBean(result, MicroClassListByCourseResponse.class);
        }
        return response;

    }


    /**
     * 消息发送
     *
     * @param accessToken
     * @return
     * @throws HttpException
     */
    public SendMessageInformResponse SendMessageInform(String accessToken, SendMessageInformRequest request) throws HttpException {
        String url = getURL("Inform/Send");
        // Eight fields are copied from the caller's request in constructor order, from title
        // through memberIds. The reply is logged under the GetMyStudyClassMember tag, not an
        // Inform one.
        SendMessageInformRequest requestDate = new SendMessageInformRequest(request.getTitle(),
                request.getContent(),
                request.getSendTime(),
                request.getReceiptFlag(),
                request.getImgs(),
                request.getFiles(),
                request.getReceiptOptions(),
                request.getMemberIds());
        String param = JsonMananger.beanToJson(requestDate);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = httpManager.doPostAuthorization(mContext, url, accessToken, entity, CONTENT_TYPE);
        SendMessageInformResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            NLog.e("StudyClassOrMember/GetMyStudyClassMember", result);
            response = JsonMananger.jsonToBean(result, SendMessageInformResponse.class);
        }
        return response;
    }


    /***
     * 创建微课请求列表
     * @param access_token
     * @param pageIndex
     * @param pageSize
     * @param status
     * @param courseId
     * @param status0
     * @param gradeType
     * @param subjectId
     * @return
     * @throws HttpException
     */
    public CoursePagedForCreateMicroClassResponse GetCoursePagedForCreateMicroClass(String access_token, int pageIndex, int pageSize, int status,
                                                                                    int courseId, boolean status0, int gradeType,
                                                                                    int subjectId) throws HttpException {

        // Pages courses that can receive a new micro class, using the same seven-value request as
        // GetSelectWeekMicroClass.
        String url = getURL("MicroClass/GetCoursePagedForCreateMicroClass");
        GetSelectWeekMicroClassRequest request = new GetSelectWeekMicroClassRequest(pageIndex, pageSize, status, courseId, status0, gradeType, subjectId);
        String param = JsonMananger.beanToJson(request);
        StringEntity entity = null;
        try {
            entity = new StringEntity(param, ENCODING);
            entity.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CoursePagedForCreateMicroClassResponse response = null;
        try {
            String result = httpManager.doPostAuthorization(mContext, url, access_token, entity, CONTENT_TYPE);
            if (!TextUtils.isEmpty(result)) {
                NLog.e("MicroClass/GetCoursePagedForCreateMicroClass", result);
                response = jsonToBean(result, CoursePagedForCreateMicroClassResponse.class);
            }
        } catch (Exception e) {
            // All exceptions, HttpException included, are logged here and end in a null return.
            NLog.e("MicroClass/GetCoursePagedForCreateMicroClass", e);
        }
        return response;
    }


    /**
     * 头像上传
     *
     * @param RequestURL
     * @return
     */
    public static String uploadFile(String file, String RequestURL) {
        // Streams one local file as a single multipart part named "file" and returns the reply
        // body with "\n" placed before each line. A two-line reply a, b comes back as "\na\nb".
        // Any exception is printed and swallowed, returning whatever was read so far, usually "".
        String result = "";

        try {
            URL url = new URL(RequestURL);
            // Because setDoOutput(true) is set below, an http connection from openConnection sends
            // the written body as a POST.
            URLConnection urlConnection = url.openConnection();
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // Declares the boundary that the delimiter lines written at 2727 and 2748 must match.
            // Change these literals together.
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "-------------------------12345678901234");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Header text goes through this PrintWriter, which uses the default charset (UTF-8 on
            // Android). The file bytes are written straight to the connection's output stream.
            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
            String boundary = "---------------------------12345678901234";
            StringBuilder sb = new StringBuilder();
            sb.append(boundary);
            sb.append("\r\n");
            // The filename is the text after the last '/', so "/sdcard/a/face.jpg" gives face.jpg.
            // A path with no '/' gives lastIndexOf -1 and keeps the whole string.
            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.toString().substring(file.lastIndexOf('/') + 1)).append("\"").append("\r\n");
            sb.append("Content-Type: text/plain").append("\r\n").append("\r\n");
            out.print(sb.toString());
            // This flush is required: PrintWriter buffers, and without it the part headers would
            // reach the stream after the raw file bytes written below.
            out.flush();
            File f = new File(file);
            DataInputStream in = new DataInputStream(new FileInputStream(f.getPath()));
            try {
                int bytes = 0;
                byte[] bufferOut = new byte[8192];
                OutputStream outputStream = urlConnection.getOutputStream();
                while ((bytes = in.read(bufferOut)) != -1) {
                    // Pauses 10 ms per chunk of up to 8192 bytes. A 1 MiB file is 128 chunks,
                    // which adds at least 1.28 s of sleep to the upload.
                    Thread.sleep(10);
                    outputStream.write(bufferOut, 0, bytes);
                }
            } finally {
                // Closing in finally releases the file even if a write or the sleep throws. The
                // exception then reaches the outer catch.
                in.close();
            }
            // Writes the closing delimiter, which ends with "--", then flushes so it precedes the
            // request being completed.
            out.print("\r\n" + "---------------------------12345678901234--");
            out.flush();
            // The connection is already open from getOutputStream, so connect is ignored here. The
            // request completes when getInputStream is called.
            urlConnection.connect();
            // The reply is decoded as UTF-8. readLine strips line terminators, and the loop
            // re-adds them as leading newlines, so result is non-empty whenever at least one line
            // arrives.
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                result += "\n" + line;
            }
            System.out.println("upload sccuess");
        } catch (Exception e) {
            System.out.println("upload error");
            e.printStackTrace();
        }
        return result;
    }


}
