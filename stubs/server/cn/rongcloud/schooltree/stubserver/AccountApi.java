// Stand-in for the app's HTTP server (tests only): login, tokens, the user's data and classes, verify codes, password reset.
package cn.rongcloud.schooltree.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountApi {

    /** A text-message session of Common/SendVerifyCode. */
    public static class Session {
        public String SessionId;
        public String Phone;
        public String Code;
        public boolean Verified;
    }

    /** Per-server state of this area (seed-account.json if present). */
    public static class State {
        public Map<String, Session> Sessions = new LinkedHashMap<String, Session>();
    }

    private static final Random RANDOM = new Random();

    public static void register(final AppServer s) {
        final State st = s.area("account", State.class);
        final Store db = s.store();

        Handler login = new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = db.user(c.str("UserName"));
                if (u == null) throw new ApiError("2001", "账号不存在");
                if (u.Password == null || !u.Password.equals(c.str("Password"))) throw new ApiError("2002", "密码错误");
                s.loggedIn(u);
                return AppServer.map("Token", s.newToken(u, "tk"), "RongCloudToken", s.newToken(u, "im"),
                        "userInfo", AppServer.map("Id", u.Id, "Account", u.Account, "RealName", u.RealName,
                                "Type", u.Type, "Phone", u.Phone, "HeadImgUrl", u.HeadImgUrl));
            }
        };
        s.on("Authorize/Login", login);
        // The callers refresh after a 401, so the account and password of the body decide, not the old token.
        s.on("Authorize/RefreshToken", login);

        // GET, no body; the callers send no token, so the user who logged in last gets a new IM token.
        s.on("user/get_token", new Handler() {
            @Override
            public Object handle(Call c) {
                User u = c.userOrNull();
                if (u == null) u = s.lastLogin();
                if (u == null) return AppServer.raw(AppServer.map("code", 401, "result", null));
                return AppServer.raw(AppServer.map("code", 200, "result", AppServer.map("userId", u.Id, "token", s.newToken(u, "im"))));
            }
        });

        s.on("Account/GetMyWithDepartmnetOrClass", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                List<Object> classes = new ArrayList<Object>();
                for (SchoolClass k : db.classesOf(u)) classes.add(classInfo(db, k));
                // Logo is a whole URL (LoginActivity keeps it as loginPortrait, shown through GetURLStringFace)
                String logo = u.HeadImgUrl == null ? null : s.fileBase() + u.HeadImgUrl;
                return AppServer.map("Id", u.Id, "RealName", u.RealName, "Logo", logo, "Phone", u.Phone,
                        "Type", u.Type, "ClassList", classes);
            }
        });

        s.on("StudyClassOrMember/GetMyStudyClassList", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                List<Object> rows = new ArrayList<Object>();
                for (SchoolClass k : db.classesOf(u)) {
                    rows.add(AppServer.map("Id", k.Id, "Name", k.Name, "Abbreviation", k.Abbreviation, "Number", k.Number,
                            "StudySectionId", k.StudySectionId, "StudySectionName", k.StudySectionName,
                            "IsMaster", u.Id.equals(k.MasterTeacherId), "Type", 1, "Count", k.StudentIds.size()));
                }
                return rows;
            }
        });

        s.on("Account/GetUserNameOrImg", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                User u = db.user(c.str("Id"));
                if (u == null) throw new ApiError("5", "用户不存在");
                List<String> names = new ArrayList<String>();
                for (SchoolClass k : db.classesOf(u)) names.add(k.Name);
                // FriendStatus (5 = friends) as the caller sees the relation (ContactsApi); 0 = no relation.
                return AppServer.map("Id", u.Id, "RealName", u.RealName, "HeadImgUrl", u.HeadImgUrl, "Phone", u.Phone,
                        "Type", u.Type, "FriendStatus", ContactsApi.status(s, me, u), "ClassNameList", names);
            }
        });

        s.on("Account/GetUserByAccount", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = db.user(c.str("Account"));
                if (u == null) throw new ApiError("5", "该账号不存在");
                return AppServer.map("Account", u.Account, "Phone", phoneOf(u));
            }
        });

        s.on("Common/SendVerifyCode", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                String phone = c.str("phone");
                if (phone == null || phone.trim().isEmpty()) throw new ApiError("1", "手机号码不能为空");
                Session x = new Session();
                x.SessionId = UUID.randomUUID().toString();
                x.Phone = phone.trim();
                x.Code = String.format("%06d", RANDOM.nextInt(1000000));
                st.Sessions.put(x.SessionId, x);
                AppServer.recordCode(x.Phone, x.Code);
                System.out.println("[stub SMS to " + x.Phone + "] 您的验证码是" + x.Code + "，5分钟内有效，请勿泄露。");
                return AppServer.map("SessionId", x.SessionId);
            }
        });

        s.on("Common/VerifyCode", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                Session x = st.Sessions.get(c.str("SessionId"));
                if (x == null) throw new ApiError("3", "验证码已失效，请重新获取");
                if (!x.Code.equals(c.str("Code"))) throw new ApiError("4", "验证码错误");
                x.Verified = true;
                return null;
            }
        });

        s.on("Account/ResetPassword", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = db.user(c.str("Account"));
                if (u == null) throw new ApiError("5", "该账号不存在");
                Session x = st.Sessions.get(c.str("SessionId"));
                if (x == null || !x.Verified) throw new ApiError("4", "请先验证手机验证码");
                if (c.str("Code") != null && !x.Code.equals(c.str("Code"))) throw new ApiError("4", "验证码错误");
                if (!x.Phone.equals(phoneOf(u)) || (c.str("Phone") != null && !x.Phone.equals(c.str("Phone")))) {
                    throw new ApiError("6", "手机号码与账号不符");
                }
                String pw = c.str("Password");
                if (pw == null || pw.isEmpty()) throw new ApiError("7", "密码不能为空");
                if (!pw.equals(c.str("TurePassword"))) throw new ApiError("8", "两次输入的密码不一致");
                u.Password = pw;
                st.Sessions.remove(x.SessionId);
                return new LinkedHashMap<String, Object>();
            }
        });
    }

    /** A class as MyClassResponse (the ClassList of Account/GetMyWithDepartmnetOrClass). */
    public static Map<String, Object> classInfo(Store db, SchoolClass k) {
        User master = db.user(k.MasterTeacherId);
        return AppServer.map("Id", k.Id, "Name", k.Name, "Abbreviation", k.Abbreviation, "Number", k.Number,
                "SchoolZoneId", k.SchoolZoneId, "JoinYear", k.JoinYear, "ClassCategoryId", k.ClassCategoryId,
                "StudySectionId", k.StudySectionId, "StudySectionName", k.StudySectionName,
                "MasterTeacherId", k.MasterTeacherId, "MasterTeacherName", master == null ? null : master.RealName);
    }

    private static String phoneOf(User u) {
        return u.Phone == null || u.Phone.trim().isEmpty() ? null : u.Phone.trim();
    }
}
