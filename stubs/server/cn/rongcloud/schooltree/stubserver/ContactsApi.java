// Stand-in for the app's HTTP server (tests only): contacts: friend requests and friends (UserFriend/*), the teachers'
// department directory, students, parents and teachers by class (seed-contacts.json: departments and relations).
package cn.rongcloud.schooltree.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ContactsApi {

    /** A department of teachers (Personnel/GetDepartmentsAndMember). */
    public static class Department {
        public String Id;
        public String Name;
        public String CreateTime;
        public List<String> MemberIds = new ArrayList<String>();
    }

    /** A friend relation: UserId asked MemberId. Status 1 pending, 2 refused, 5 friends. */
    public static class Relation {
        public String Id;
        public String UserId;
        public String MemberId;
        public String PostScript;
        public int Status;
        public String CreateTime;
    }

    public static class State {
        public List<Department> Departments = new ArrayList<Department>();
        public List<Relation> Relations = new ArrayList<Relation>();
    }

    public static final int PENDING = 1, REFUSED = 2, FRIENDS = 5;

    public static void register(final AppServer s) {
        final State st = s.area("contacts", State.class);
        final Store db = s.store();

        s.on("UserFriend/GetList", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                List<Object> rows = new ArrayList<Object>();
                synchronized (st) {
                    for (Relation r : st.Relations) {
                        if (!me.Id.equals(r.UserId) && !me.Id.equals(r.MemberId)) continue;
                        User other = db.user(me.Id.equals(r.UserId) ? r.MemberId : r.UserId);
                        if (other == null) continue;
                        rows.add(AppServer.map("Id", r.Id, "UserId", me.Id, "MemberId", other.Id, "MemberName", other.RealName,
                                "MemberUserType", other.Type, "MemberHeadImgUrl", head(other), "ApplyStatus", seenBy(r, me),
                                "CreateTime", r.CreateTime, "Status", r.Status, "UserType", me.Type, "Phone", str(other.Phone),
                                "PostScript", str(r.PostScript)));
                    }
                }
                return rows;
            }
        });

        s.on("UserFriend/GetPaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                List<Object> rows = new ArrayList<Object>();
                synchronized (st) {
                    for (Relation r : st.Relations) {
                        if (r.Status != FRIENDS || (!me.Id.equals(r.UserId) && !me.Id.equals(r.MemberId))) continue;
                        User other = db.user(me.Id.equals(r.UserId) ? r.MemberId : r.UserId);
                        if (other == null) continue;
                        rows.add(AppServer.map("Id", r.Id, "UserId", me.Id, "MemberId", other.Id, "MemberName", other.RealName,
                                "HeadImgUrl", head(other), "UserType", other.Type, "UserTypeName", typeName(other.Type),
                                "Status", r.Status));
                    }
                }
                return c.paged(rows);
            }
        });

        s.on("UserFriend/SearchList", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                String key = c.str("Key") == null ? "" : c.str("Key").trim();
                List<Object> rows = new ArrayList<Object>();
                if (key.isEmpty()) return rows;
                for (User u : db.Users) {
                    if (u.Id.equals(me.Id)) continue;
                    if (!str(u.RealName).contains(key) && !str(u.Phone).contains(key)) continue;
                    rows.add(AppServer.map("Id", u.Id, "Name", u.RealName, "HeadImgUrl", head(u), "Type", u.Type,
                            "Status", status(s, me, u), "Phone", str(u.Phone)));
                }
                return rows;
            }
        });

        s.on("UserFriend/Apply", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                JsonObject dto = c.obj("Dto");
                String memberId = dto == null || !dto.has("MemberId") || dto.get("MemberId").isJsonNull() ? null : dto.get("MemberId").getAsString();
                User other = db.user(memberId);
                if (other == null) throw new ApiError("5", "用户不存在");
                if (other.Id.equals(me.Id)) throw new ApiError("6", "不能添加自己为好友");
                synchronized (st) {
                    Relation r = between(st, me, other);
                    if (r != null && r.Status == FRIENDS) throw new ApiError("7", "对方已经是您的好友");
                    if (r != null && r.Status == PENDING) {
                        throw new ApiError("8", me.Id.equals(r.UserId) ? "已发送过好友请求，请等待对方验证" : "对方已向您发送好友请求，请在新的朋友中同意");
                    }
                    if (r != null) st.Relations.remove(r);
                    Relation n = new Relation();
                    n.Id = UUID.randomUUID().toString();
                    n.UserId = me.Id;
                    n.MemberId = other.Id;
                    n.PostScript = dto.has("PostScript") && !dto.get("PostScript").isJsonNull() ? dto.get("PostScript").getAsString() : "";
                    n.Status = PENDING;
                    n.CreateTime = AppServer.now();
                    st.Relations.add(n);
                }
                return null;
            }
        });

        s.on("UserFriend/Agree", answer(st, db, FRIENDS));
        s.on("UserFriend/Refuse", answer(st, db, REFUSED));

        s.on("UserFriend/Remove", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                synchronized (st) {
                    for (Relation r : st.Relations) {
                        if (r.Id.equals(c.str("Id")) && (me.Id.equals(r.UserId) || me.Id.equals(r.MemberId))) {
                            st.Relations.remove(r);
                            return null;
                        }
                    }
                }
                throw new ApiError("9", "好友关系不存在");
            }
        });

        s.on("Personnel/GetDepartmentsAndMember", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                List<Object> rows = new ArrayList<Object>();
                for (Department d : st.Departments) {
                    List<Object> people = new ArrayList<Object>();
                    for (User u : db.users(d.MemberIds)) {
                        people.add(AppServer.map("Id", u.Id, "Name", u.RealName, "Icon", head(u), "CreateTime", d.CreateTime));
                    }
                    rows.add(AppServer.map("DepartmentId", d.Id, "DepartmentName", d.Name, "PersonnelCount", people.size(),
                            "PersonnelList", people));
                }
                return rows;
            }
        });

        s.on("Student/GetStudyClassAndStudentList", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                List<Object> rows = new ArrayList<Object>();
                for (SchoolClass k : db.classesOf(me)) {
                    List<Object> students = new ArrayList<Object>();
                    for (User u : db.students(k)) {
                        students.add(AppServer.map("Id", u.Id, "Name", u.RealName, "HeadImgUrl", head(u), "CreateTime", created(k)));
                    }
                    rows.add(AppServer.map("StudyClassId", k.Id, "StudyClassName", k.Name, "StudentCount", students.size(),
                            "StudentList", students));
                }
                return rows;
            }
        });

        // Teacher: one group per class with all its parents; student: the own class with the own parents;
        // parent: each child's class with that child's parents.
        s.on("Student/GetParentListByUserId", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                List<Object> rows = new ArrayList<Object>();
                for (SchoolClass k : db.classesOf(me)) {
                    List<Object> parents = new ArrayList<Object>();
                    for (User child : db.students(k)) {
                        boolean mine = me.isTeacher() || me.Id.equals(child.Id) || me.Children.contains(child.Id);
                        if (!mine) continue;
                        for (User p : db.parentsOf(child)) {
                            parents.add(AppServer.map("Id", p.Id, "Name", p.RealName, "HeadImgUrl", head(p),
                                    "CreateTime", created(k), "Phone", str(p.Phone), "StudentId", child.Id,
                                    "StudentName", child.RealName, "MemberRelationshipName", "家长",
                                    "StudyClassId", k.Id, "StudyClassName", k.Name));
                        }
                    }
                    rows.add(AppServer.map("StudyClassId", k.Id, "StudyClassName", k.Name, "SchoolName", "",
                            "UserRole", String.valueOf(me.Type), "ParentList", parents));
                }
                return rows;
            }
        });

        s.on("Teacher/GetTeacherByUserId", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                Map<String, Object> rows = new LinkedHashMap<String, Object>();
                for (SchoolClass k : db.classesOf(me)) {
                    for (User t : db.teachers(k)) {
                        if (t.Id.equals(me.Id) || rows.containsKey(t.Id)) continue;
                        rows.put(t.Id, AppServer.map("Id", t.Id, "Name", t.RealName, "Phone", str(t.Phone),
                                "HeadImgUrl", head(t), "FriendStatus", String.valueOf(status(s, me, t))));
                    }
                }
                return new ArrayList<Object>(rows.values());
            }
        });

        s.on("Student/GetStudentByParent", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                List<User> children = db.children(me);
                if (children.isEmpty()) throw new ApiError("5", "没有绑定孩子");
                User u = children.get(0);
                return AppServer.map("Id", u.Id, "Name", u.RealName, "HeadImgUrl", head(u), "Phone", str(u.Phone));
            }
        });
    }

    /** Agree or refuse: Id is the relation Id or the requester's user Id; only the asked user answers. */
    private static Handler answer(final State st, final Store db, final int to) {
        return new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User me = c.user();
                String id = c.str("Id");
                synchronized (st) {
                    for (Relation r : st.Relations) {
                        if (r.Status == PENDING && me.Id.equals(r.MemberId) && (r.Id.equals(id) || r.UserId.equals(id))) {
                            r.Status = to;
                            r.CreateTime = AppServer.now();
                            return null;
                        }
                    }
                }
                throw new ApiError("9", "没有待处理的好友请求");
            }
        };
    }

    /** The relation between the two users as the first sees it: 0 none, 1 I asked, 3 they asked, 5 friends, 2 they refused me, 4 I refused them. */
    public static int status(AppServer s, User me, User other) {
        State st = s.area("contacts", State.class);
        synchronized (st) {
            Relation r = between(st, me, other);
            return r == null ? 0 : seenBy(r, me);
        }
    }

    private static int seenBy(Relation r, User me) {
        boolean asked = me.Id.equals(r.UserId);
        if (r.Status == FRIENDS) return 5;
        if (r.Status == PENDING) return asked ? 1 : 3;
        return asked ? 2 : 4;
    }

    private static Relation between(State st, User a, User b) {
        for (Relation r : st.Relations) {
            if ((a.Id.equals(r.UserId) && b.Id.equals(r.MemberId)) || (b.Id.equals(r.UserId) && a.Id.equals(r.MemberId))) return r;
        }
        return null;
    }

    private static String created(SchoolClass k) { return k.JoinYear + "-09-01T08:00:00"; }

    private static String head(User u) { return str(u.HeadImgUrl); }

    private static String str(String s) { return s == null ? "" : s; }

    private static String typeName(int type) { return type == 1 ? "老师" : type == 2 ? "学生" : type == 4 ? "家长" : ""; }
}
