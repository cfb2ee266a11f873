// Stand-in for the app's HTTP server (tests only): school notices (Inform/*: lists, unread count, read mark, receipt,
// the sender's statistics, delete, send) and the members of a class by category (StudyClassOrMember/GetMyStudyClassMember).
// State from seed-notices.json.
package cn.rongcloud.schooltree.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InformApi {

    /** An image or file of a notice; Url relative to the file base. */
    public static class Attachment {
        public String Title;
        public String Url;
        public String ThumbnailUrl;
    }

    public static class Option {
        public int Id;
        public String Option;
    }

    /** One recipient's state; ReceiptOptionId 0 = no receipt yet. */
    public static class Member {
        public String UserId;
        public boolean Readed;
        public String ReadedTime;
        public int ReceiptOptionId;
    }

    public static class Inform {
        public String Id;
        public String SenderId;
        public String Title;
        public String Content = "";
        public String SendTime;
        public int ReceiptFlag;
        public List<Attachment> Imgs = new ArrayList<Attachment>();
        public List<Attachment> Files = new ArrayList<Attachment>();
        public List<Option> ReceiptOptions = new ArrayList<Option>();
        public List<Member> Members = new ArrayList<Member>();

        Member member(String userId) {
            for (Member m : Members) if (m.UserId.equals(userId)) return m;
            return null;
        }
    }

    public static class State {
        /** Newest first. */
        public List<Inform> Informs = new ArrayList<Inform>();
        public int Seq = 1000;
    }

    public static void register(final AppServer s) {
        final State st = s.area("notices", State.class);
        final Store db = s.store();
        for (Inform f : st.Informs) {
            for (Attachment a : f.Imgs) s.seedFile(a.Url);
            for (Attachment a : f.Files) s.seedFile(a.Url);
        }

        // Flag true: the notices I sent; false: the notices I received.
        s.on("Inform/GetMyPaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                boolean sent = has(c, "IsSend") ? bool(c, "IsSend") : bool(c, "IsRead");
                List<Object> rows = new ArrayList<Object>();
                synchronized (st) {
                    for (Inform f : st.Informs) {
                        Member me = f.member(u.Id);
                        if (sent ? u.Id.equals(f.SenderId) : me != null) rows.add(row(db, f, sent ? null : me));
                    }
                }
                return c.paged(rows);
            }
        });

        s.on("Inform/CountUnRead", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                int n = 0;
                synchronized (st) {
                    for (Inform f : st.Informs) {
                        Member me = f.member(u.Id);
                        if (me != null && !me.Readed) n++;
                    }
                }
                return String.valueOf(n);
            }
        });

        s.on("Inform/SetReaded", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                synchronized (st) {
                    Member me = received(st, c, u);
                    if (!me.Readed) {
                        me.Readed = true;
                        me.ReadedTime = AppServer.now();
                    }
                    return "";
                }
            }
        });

        s.on("Inform/Receipt", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                synchronized (st) {
                    Inform f = find(st, c);
                    Member me = received(st, c, u);
                    if (f.ReceiptFlag != 1) throw new ApiError("4", "该通知不需要回执");
                    int opt = num(c, "OptionId");
                    boolean known = false;
                    for (Option o : f.ReceiptOptions) known |= o.Id == opt;
                    if (!known) throw new ApiError("5", "回执选项不存在");
                    me.ReceiptOptionId = opt;
                    if (!me.Readed) {
                        me.Readed = true;
                        me.ReadedTime = AppServer.now();
                    }
                    return "";
                }
            }
        });

        s.on("Inform/GetMemberOptStatistics", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                synchronized (st) {
                    Inform f = find(st, c);
                    if (!u.Id.equals(f.SenderId)) throw new ApiError("3", "只有发送人可以查看统计");
                    int readed = 0, receipts = 0;
                    List<Object> members = new ArrayList<Object>();
                    for (Member m : f.Members) {
                        User x = db.user(m.UserId);
                        if (m.Readed) readed++;
                        if (m.ReceiptOptionId != 0) receipts++;
                        members.add(AppServer.map("MemberId", m.UserId, "MemberName", x == null ? "" : x.RealName,
                                "MemberHeadImgUrl", x == null ? null : x.HeadImgUrl, "HeadImgUrl", x == null ? null : x.HeadImgUrl,
                                "MemberType", x == null ? 0 : x.Type, "Readed", m.Readed, "ReadedTime", m.ReadedTime,
                                "ReceiptOptionId", m.ReceiptOptionId));
                    }
                    return AppServer.map("Total", f.Members.size(), "ReadedCount", readed, "ReceiptCount", receipts, "Members", members);
                }
            }
        });

        s.on("Inform/Remove", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                synchronized (st) {
                    Inform f = find(st, c);
                    if (!u.Id.equals(f.SenderId)) throw new ApiError("3", "只有发送人可以删除该通知");
                    st.Informs.remove(f);
                    return "";
                }
            }
        });

        s.on("Inform/Send", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                String title = str(c, "Title");
                if (title == null || title.trim().isEmpty()) throw new ApiError("1", "通知标题不能为空");
                // Recipients: whole classes by member type and single members; no duplicates, never the sender.
                Set<String> ids = new LinkedHashSet<String>();
                for (JsonElement e : c.arr(c.key("MemberIds"))) {
                    JsonObject m = e.getAsJsonObject();
                    if (bool(m, "IsClass")) {
                        SchoolClass k = db.clazz(str(m, "ClassId"));
                        if (k == null) continue;
                        int type = (int) Double.parseDouble(String.valueOf(val(m, "MemberType", "0")));
                        List<User> who = new ArrayList<User>();
                        if (type == 1) who = db.teachers(k);
                        if (type == 2) who = db.students(k);
                        if (type == 4) for (User x : db.students(k)) who.addAll(db.parentsOf(x));
                        for (User x : who) ids.add(x.Id);
                    } else if (db.user(str(m, "UserId")) != null) {
                        ids.add(db.user(str(m, "UserId")).Id);
                    }
                }
                ids.remove(u.Id);
                if (ids.isEmpty()) throw new ApiError("2", "请选择接收人");
                Inform f = new Inform();
                synchronized (st) {
                    f.Id = "inform" + (++st.Seq);
                    f.SenderId = u.Id;
                    f.Title = title;
                    f.Content = str(c, "Content") == null ? "" : str(c, "Content");
                    String time = str(c, "SendTime");
                    f.SendTime = time == null || time.trim().isEmpty() ? AppServer.now() : time;
                    f.ReceiptFlag = num(c, "ReceiptFlag");
                    f.Imgs = attachments(c, "Imgs");
                    f.Files = attachments(c, "Files");
                    int n = 0;
                    for (String text : c.strs(c.key("ReceiptOptions"))) {
                        Option o = new Option();
                        o.Id = ++n;
                        o.Option = text;
                        f.ReceiptOptions.add(o);
                    }
                    for (String id : ids) {
                        Member m = new Member();
                        m.UserId = id;
                        f.Members.add(m);
                    }
                    st.Informs.add(0, f);
                }
                return f.Id;
            }
        });

        s.on("StudyClassOrMember/GetMyStudyClassMember", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                SchoolClass k = db.clazz(str(c, "Id"));
                if (k == null) throw new ApiError("6", "班级不存在");
                List<User> parents = new ArrayList<User>();
                for (User x : db.students(k)) for (User p : db.parentsOf(x)) if (!parents.contains(p)) parents.add(p);
                return AppServer.map("Teachers", members(db.teachers(k)), "StudentParents", members(parents),
                        "Students", members(db.students(k)));
            }
        });
    }

    /** A row of Inform/GetMyPaged (SchoolMessageList); me is the caller's recipient state, null for the sender's list. */
    static Map<String, Object> row(Store db, Inform f, Member me) {
        User sender = db.user(f.SenderId);
        List<Object> options = new ArrayList<Object>();
        List<Object> mine = new ArrayList<Object>();
        for (Option o : f.ReceiptOptions) {
            int total = 0;
            for (Member m : f.Members) if (m.ReceiptOptionId == o.Id) total++;
            Map<String, Object> x = AppServer.map("Id", o.Id, "Option", o.Option, "SelectedTotal", total);
            options.add(x);
            if (me != null && me.ReceiptOptionId == o.Id) mine.add(x);
        }
        Map<String, Object> item = AppServer.map("Title", f.Title, "Content", f.Content, "Imgs", f.Imgs, "Files", f.Files,
                "ReceiptFlag", f.ReceiptFlag, "ReceiptOptions", options, "CheckReceiptOptions", mine);
        return AppServer.map("Id", f.Id, "SenderId", f.SenderId, "SenderName", sender == null ? "" : sender.RealName,
                "UserType", sender == null ? 0 : sender.Type, "SendTime", f.SendTime, "Readed", me == null || me.Readed,
                "IsChild", me != null, "Item", item);
    }

    private static List<Object> members(List<User> users) {
        List<Object> out = new ArrayList<Object>();
        for (User x : users) out.add(AppServer.map("Id", x.Id, "Name", x.RealName, "Type", x.Type, "HeadImgUrl", x.HeadImgUrl));
        return out;
    }

    private static List<Attachment> attachments(Call c, String name) {
        List<Attachment> out = new ArrayList<Attachment>();
        for (JsonElement e : c.arr(c.key(name))) {
            JsonObject o = e.getAsJsonObject();
            Attachment a = new Attachment();
            a.Title = str(o, "Title");
            a.Url = str(o, "Url");
            a.ThumbnailUrl = str(o, "ThumbnailUrl");
            out.add(a);
        }
        return out;
    }

    private static Inform find(State st, Call c) throws ApiError {
        String id = str(c, "InformId");
        for (Inform f : st.Informs) if (f.Id.equals(id)) return f;
        throw new ApiError("7", "该通知不存在或已删除");
    }

    private static Member received(State st, Call c, User u) throws ApiError {
        Member me = find(st, c).member(u.Id);
        if (me == null) throw new ApiError("8", "您不是该通知的接收人");
        return me;
    }

    // ---- request keys, matched case-insensitively ----

    static boolean has(Call c, String name) { return c.has(c.key(name)); }

    static String str(Call c, String name) { return c.str(c.key(name)); }

    static int num(Call c, String name) { return c.num(c.key(name)); }

    static boolean bool(Call c, String name) { return c.bool(c.key(name)); }

    private static Object val(JsonObject o, String name, String dflt) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            }
        }
        return dflt;
    }

    private static String str(JsonObject o, String name) {
        Object v = val(o, name, null);
        return v == null ? null : v.toString();
    }

    private static boolean bool(JsonObject o, String name) {
        String v = str(o, name);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }
}
