// Stand-in for the app's HTTP server (tests only): the mine tab and the account (Common/GetVersion with the
// package it names on the file base, Account/ModifyUserInfo, Account/IsBindingPhone, Account/BindingPhone,
// Account/UpdatePassword, StudyClassOrMember/GetClassWithHeadmasterAndStudentCountList), seeded from seed-mine.json.
package cn.rongcloud.schooltree.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MineApi {

    /** The newest app version (VersionResponse.AndroidEntity); DownloadUrl is a path under the file base. */
    public static class Version {
        public String VersionCode;
        public String DownloadUrl;
        /** A page under the file base; answered as a full address (the about screen opens it in a WebView). */
        public String WebSite;
        public String Copyright;
        public String Email;
        public String Tel;
    }

    /** Per-server state of this area (seed-mine.json). */
    public static class State {
        public Version Version = new Version();
    }

    public static void register(final AppServer s) {
        final State st = s.area("mine", State.class);
        final Store db = s.store();
        final AccountApi.State account = s.area("account", AccountApi.State.class);
        s.putFile(st.Version.DownloadUrl, packageOf(st.Version));
        s.putFile(st.Version.WebSite, ("<html><body><h3>" + st.Version.Copyright + "</h3><p>" + st.Version.Email + "</p><p>"
                + st.Version.Tel + "</p></body></html>").getBytes(StandardCharsets.UTF_8));

        s.on("Common/GetVersion", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                Version v = st.Version;
                return AppServer.map("VersionCode", v.VersionCode, "DownloadUrl", v.DownloadUrl, "WebSite", s.fileBase() + v.WebSite,
                        "Copyright", v.Copyright, "Email", v.Email, "Tel", v.Tel);
            }
        });

        // Both fields are replaced by this one call (the app sends the current portrait with a new name).
        s.on("Account/ModifyUserInfo", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                String name = c.str("Name");
                if (name == null || name.trim().isEmpty()) throw new ApiError("1", "姓名不能为空");
                String head = c.str("HeadImgUrl");
                if (head != null && !head.isEmpty() && s.file(head) == null) throw new ApiError("2", "头像文件不存在");
                u.RealName = name.trim();
                u.HeadImgUrl = head == null || head.isEmpty() ? null : head;
                return null;
            }
        });

        // Code "" when the number is free (or already the caller's); another account's number is refused.
        s.on("Account/IsBindingPhone", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                String phone = c.str("Phone");
                if (phone == null || !phone.trim().matches("1\\d{10}")) throw new ApiError("1", "手机号码格式不正确");
                for (User o : db.Users) {
                    if (o != u && phone.trim().equals(o.Phone)) throw new ApiError("9", "该手机号已被其他账号绑定");
                }
                return null;
            }
        });

        s.on("Account/BindingPhone", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                AccountApi.Session x = account.Sessions.get(c.str("SessionId"));
                if (x == null) throw new ApiError("3", "验证码已失效，请重新获取");
                if (!x.Code.equals(c.str("Code"))) throw new ApiError("4", "验证码错误");
                if (!x.Phone.equals(c.str("Phone"))) throw new ApiError("6", "手机号码与验证码不符");
                for (User o : db.Users) {
                    if (o != u && x.Phone.equals(o.Phone)) throw new ApiError("9", "该手机号已被其他账号绑定");
                }
                u.Phone = x.Phone;
                account.Sessions.remove(x.SessionId);
                return null;
            }
        });

        s.on("Account/UpdatePassword", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                if (u.Password == null || !u.Password.equals(c.str("OldPassword"))) throw new ApiError("2002", "原密码错误");
                String pw = c.str("NewPassword");
                if (pw == null || pw.isEmpty()) throw new ApiError("7", "新密码不能为空");
                if (!pw.equals(c.str("TrueNewPassword"))) throw new ApiError("8", "两次输入的密码不一致");
                u.Password = pw;
                return null;
            }
        });

        // MyAllClassInfo: the caller's classes (teacher: taught or headed; student: own; parent: the children's).
        s.on("StudyClassOrMember/GetClassWithHeadmasterAndStudentCountList", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                List<Object> rows = new ArrayList<Object>();
                for (SchoolClass k : db.classesOf(u)) {
                    rows.add(AppServer.map("Id", k.Id, "Name", k.Name, "StudentCount", db.students(k).size(), "Number", k.Number,
                            "SchoolZoneId", k.SchoolZoneId, "ClassCategoryId", k.ClassCategoryId, "JoinYear", k.JoinYear,
                            "StudySectionId", k.StudySectionId, "StudySectionName", k.StudySectionName,
                            "MasterTeacherId", k.MasterTeacherId, "MasterTeacherName", db.userName(k.MasterTeacherId)));
                }
                return rows;
            }
        });
    }

    /** The package of a version: a zip holding VERSION (its version code). */
    static byte[] packageOf(Version v) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("VERSION"));
            zip.write(v.VersionCode.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
