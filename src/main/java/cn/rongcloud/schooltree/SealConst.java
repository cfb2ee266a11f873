/*
 * Shared constants used across the app: request codes for the discussion member screens, numeric
 * role codes, two event name strings, and string keys named after login fields such as phone,
 * password, role, token, class and user id.
 */
package cn.rongcloud.schooltree;

public class SealConst {

    //讨论组请求码
    public final static int DISCUSSION_REMOVE_MEMBER_REQUEST_CODE = 1;
    /**
     * Keep the two request codes distinct so a returned result can be told apart by its code.
     */
    public final static int DISCUSSION_ADD_MEMBER_REQUEST_CODE = 2;

    //角色（老师1，学生2，家长4）
    public static final int  Role_type_parent = 4;
    public final static int Role_type_Teacher=1;//老师
    public final static int Role_type_student=2;//学生

    public final static String EXIT="EXIT";
    public final static String CHANGEINFO ="CHANGEINFO";

    public static final String SEALTALK_LOGING_PHONE = "loginphone";
    public static final String SEALTALK_LOGING_PASSWORD = "loginpassword";
    public static final String SEALTALK_LOGING_RoleType = "roletype";
    public static final String SEALTALK_LOGING_PORTRAIT = "loginPortrait";
    public static final String SEALTALK_LOGING_Token = "token";
    public static final String SEALTALK_LOGING_Token_ClassID = "classid";
    public static final String SEALTALK_LOGING_RongToken = "rongtoken";
    public static final String SEALTALK_LOGING_Guid = "guid";
    public static final String SEALTALK_LOGIN_NAME = "loginnickname";
    public static final String SEALTALK_LOGIN_ID = "loginid";
    public static final String SEALTALK_LOGIN_UserId = "userid";
    /**
     * Unlike the lowercase key words above, these two hold the digit strings "1" and "0"; compare
     * them with equals, not ==.
     */
    public static final String SEALTALK_Close_Phone = "1";
    public static final String SEALTALK_LOGIN_COUNT = "0";

}
