// Stand-in for the app's HTTP server (tests only): homework (HomeWork/*): the teacher's lists, detail, review, excellent
// mark and delete; the student's and parent's lists, detail, star and answers. State from seed-homework.json.
package cn.rongcloud.schooltree.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeWorkApi {

    /** A file of a homework or an answer; Url relative to the file base. */
    public static class Attachment {
        public String Id;
        public String Name;
        public String Url;
        public String CreateTime;
    }

    /** SendStatus: 1 draft, 2 submitted, 3 returned, 4 reviewed (the student's Status is SendStatus + 1). */
    public static class Answer {
        public String AnswerId;
        public String AnswerContent = "";
        public List<Attachment> Attachments = new ArrayList<Attachment>();
        public String CreateTime;
        public String ReadTime = "";
        public String TeacherComment = "";
        public int AnswerScore;
        public int SendStatus;
        public boolean Excellent;
    }

    /** One student's side of a homework; a student without an entry has not viewed it nor answered. */
    public static class Entry {
        public String StudentId;
        public boolean Viewed;
        public boolean Marked;
        public Answer Answer;
    }

    public static class HomeWork {
        public String Id;
        public String Name;
        public String Content = "";
        public String CreatorId;
        public String CreateTime;
        public String SendTime;
        /** Deadline (yyyy-MM-ddTHH:mm:ss) or null. */
        public String EndTime;
        public List<String> ClassIds = new ArrayList<String>();
        public List<Attachment> Attachments = new ArrayList<Attachment>();
        public List<Entry> Students = new ArrayList<Entry>();
    }

    public static class State {
        public List<HomeWork> HomeWorks = new ArrayList<HomeWork>();
        public int Seq = 1000;
    }

    public static void register(final AppServer s) {
        final State st = s.area("homework", State.class);
        final Store db = s.store();
        for (HomeWork h : st.HomeWorks) {
            for (Attachment a : h.Attachments) s.seedFile(a.Url);
            for (Entry e : h.Students) if (e.Answer != null) for (Attachment a : e.Answer.Attachments) s.seedFile(a.Url);
        }

        s.on("HomeWork/GetHomeWorkPaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                String classId = ci(c, "ClassId");
                int status = num(c, "status");
                List<Object> rows = new ArrayList<Object>();
                for (HomeWork h : newest(st)) {
                    if (!u.Id.equals(h.CreatorId)) continue;
                    if (classId != null && !classId.isEmpty() && !h.ClassIds.contains(classId)) continue;
                    int complete = 0, reviewed = 0, unreviewed = 0;
                    List<User> students = students(db, h);
                    for (User k : students) {
                        int sendStatus = sendStatus(h, k);
                        if (sendStatus == 2 || sendStatus == 4) complete++;
                        if (sendStatus == 4) reviewed++;
                        if (sendStatus == 2) unreviewed++;
                    }
                    boolean expired = h.EndTime != null && h.EndTime.compareTo(AppServer.now()) < 0;
                    if (status == 1 && unreviewed == 0) continue;
                    if (status == 2 && !expired) continue;
                    if (status == 3 && !(expired && unreviewed > 0)) continue;
                    rows.add(AppServer.map("Id", h.Id, "Name", h.Name, "Content", h.Content, "CreateTime", h.CreateTime,
                            "SendTime", h.SendTime, "CompleteStudentNum", complete, "ReviewStudentNum", reviewed,
                            "AllStudentNum", students.size()));
                }
                return c.paged(rows);
            }
        });

        s.on("HomeWork/GetHomeWorkInfo", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                HomeWork h = homework(st, ci(c, "Id"));
                List<Object> reviewed = new ArrayList<Object>(), unreviewed = new ArrayList<Object>(), unsubmitted = new ArrayList<Object>();
                for (User k : students(db, h)) {
                    Entry e = entry(h, k.Id, false);
                    Answer a = e == null ? null : e.Answer;
                    int sendStatus = a == null ? 0 : a.SendStatus;
                    Map<String, Object> row = AppServer.map("Id", k.Id, "Name", k.RealName, "HeadImgUrl", str(k.HeadImgUrl),
                            "Status", sendStatus < 2 ? 2 : sendStatus + 1);
                    if (sendStatus == 2 || sendStatus == 4) {
                        row.put("AnswerId", a.AnswerId);
                        row.put("AnswerContent", a.AnswerContent);
                        row.put("CreateTime", a.CreateTime);
                    }
                    if (sendStatus == 4) {
                        row.put("Comment", a.TeacherComment);
                        row.put("IsExcellent", a.Excellent);
                        reviewed.add(row);
                    } else if (sendStatus == 2) {
                        unreviewed.add(row);
                    } else {
                        unsubmitted.add(row);
                    }
                }
                return AppServer.map("ReviewedStudentList", reviewed, "UnReviewedStudentList", unreviewed,
                        "UnSubmitedStudentList", unsubmitted, "HomeWorkAttachmentDtoList", attachments(h, h.Attachments, false));
            }
        });

        s.on("HomeWork/DeleteHomeWork", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                HomeWork h = homework(st, ci(c, "Id"));
                if (!u.Id.equals(h.CreatorId)) throw new ApiError("403", "只能删除自己布置的作业");
                st.HomeWorks.remove(h);
                return "";
            }
        });

        s.on("HomeWork/GetStudentAnswerInfo", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                Object[] found = answer(st, ci(c, "Id"));
                HomeWork h = (HomeWork) found[0];
                Answer a = ((Entry) found[1]).Answer;
                if (u.isTeacher() && a.ReadTime.isEmpty()) a.ReadTime = AppServer.now();
                return answerInfo(h, a);
            }
        });

        s.on("HomeWork/SubmitComment", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                teacher(c);
                Answer a = ((Entry) answer(st, ci(c, "Id"))[1]).Answer;
                int sendStatus = num(c, "SendStatus");
                if (sendStatus != 3 && sendStatus != 4) throw new ApiError("400", "SendStatus 只能是 3（打回）或 4（批阅）");
                if (a.SendStatus != 2) throw new ApiError("409", "该作业不是待批阅状态");
                a.SendStatus = sendStatus;
                a.AnswerScore = num(c, "AnswerScore");
                String comment = ci(c, "TeacherComment");
                a.TeacherComment = comment == null ? "" : comment;
                return "";
            }
        });

        s.on("HomeWork/MarkHomeWork", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                teacher(c);
                Answer a = ((Entry) answer(st, ci(c, "Id"))[1]).Answer;
                if (a.SendStatus != 4) throw new ApiError("409", "只有已批阅的作业可以设为优秀");
                a.Excellent = !a.Excellent;
                return "";
            }
        });

        s.on("HomeWork/GetStudentHomeWorkPaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                int status = num(c, "status");
                List<User> kids = u.isParent() ? db.children(u) : java.util.Collections.singletonList(u);
                List<Object> rows = new ArrayList<Object>();
                for (HomeWork h : newest(st)) {
                    for (User k : kids) {
                        if (!inClass(db, h, k)) continue;
                        Entry e = entry(h, k.Id, false);
                        int st2 = studentStatus(e);
                        boolean viewed = e != null && e.Viewed, mark = e != null && e.Marked;
                        boolean excellent = e != null && e.Answer != null && e.Answer.Excellent;
                        if (status == 1 && viewed || status >= 2 && status <= 5 && st2 != status
                                || status == 6 && !excellent || status == 7 && !mark) continue;
                        User creator = db.user(h.CreatorId);
                        rows.add(AppServer.map("Id", h.Id, "Name", h.Name, "CreatorId", h.CreatorId,
                                "CreatorName", creator == null ? "" : creator.RealName, "SendTime", h.SendTime, "Status", st2,
                                "isviewed", viewed, "isexcellent", excellent, "ismark", mark,
                                "HeadImgUrl", creator == null ? "" : str(creator.HeadImgUrl)));
                    }
                }
                return c.paged(rows);
            }
        });

        s.on("HomeWork/GetStudentHomeWorkInfo", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                HomeWork h = homework(st, ci(c, "Id"));
                User k = studentOf(db, h, u);
                Entry e = entry(h, k.Id, u.isStudent());
                if (u.isStudent()) e.Viewed = true;
                Answer a = e == null ? null : e.Answer;
                User creator = db.user(h.CreatorId);
                Map<String, Object> info = AppServer.map("Id", h.Id, "Name", h.Name, "CreatorId", h.CreatorId,
                        "CreatorName", creator == null ? "" : creator.RealName, "SendTime", h.SendTime,
                        "Status", studentStatus(e), "HasAnswer", a != null, "Content", h.Content,
                        "AttachmentList", attachments(h, h.Attachments, false),
                        "HomeWorkImgAttachmentList", attachments(h, h.Attachments, true));
                if (a == null) {
                    a = new Answer();
                    a.AnswerId = "";
                    a.CreateTime = "";
                }
                info.put("StudentAnswer", answerInfo(h, a));
                info.put("isviewed", e != null && e.Viewed);
                info.put("isexcellent", a.Excellent);
                info.put("ismark", e != null && e.Marked);
                return info;
            }
        });

        s.on("HomeWork/StudentMarkHomeWork", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                if (!u.isStudent()) throw new ApiError("403", "只有学生可以标星");
                HomeWork h = homework(st, ci(c, "homeWorkId"));
                if (!inClass(db, h, u)) throw new ApiError("403", "不是你的作业");
                entry(h, u.Id, true).Marked = num(c, "status") == 1;
                return "";
            }
        });

        s.on("HomeWork/StudentCreateAnswer", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                if (!u.isStudent()) throw new ApiError("403", "只有学生可以提交作业");
                HomeWork h = homework(st, ci(c, "HomeWorkId"));
                if (!inClass(db, h, u)) throw new ApiError("403", "不是你的作业");
                String content = ci(c, "AnswerContent");
                List<String> urls = c.strs(c.key("AttachmentList"));
                if ((content == null || content.trim().isEmpty()) && urls.isEmpty()) throw new ApiError("400", "作业内容不能为空");
                int sendStatus = num(c, "SendStatus");
                if (sendStatus != 1 && sendStatus != 2) throw new ApiError("400", "SendStatus 只能是 1（草稿）或 2（提交）");
                Entry e = entry(h, u.Id, true);
                if (e.Answer != null && e.Answer.SendStatus == 4) throw new ApiError("409", "作业已批阅，不能再提交");
                Answer a = new Answer();
                a.AnswerId = e.Answer != null ? e.Answer.AnswerId : "ans" + (++st.Seq);
                a.AnswerContent = content == null ? "" : content;
                a.CreateTime = AppServer.now();
                a.SendStatus = sendStatus;
                for (String url : urls) a.Attachments.add(attachment(st, url));
                e.Answer = a;
                return a.AnswerId;
            }
        });

        s.on("HomeWork/CreateHomeWork", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = teacher(c);
                List<String> classIds = c.strs(c.key("ClassIdList"));
                String content = ci(c, "Content");
                if (classIds.isEmpty()) throw new ApiError("400", "请选择班级");
                if (content == null || content.trim().isEmpty()) throw new ApiError("400", "作业内容不能为空");
                for (String id : classIds) if (db.clazz(id) == null) throw new ApiError("404", "班级不存在");
                HomeWork h = new HomeWork();
                h.Id = "hw" + (++st.Seq);
                String text = content.replaceAll("<[^>]*>", "").trim();
                String first = text.split("\n")[0].trim();
                h.Name = first.length() > 20 ? first.substring(0, 20) : first;
                h.Content = content;
                h.CreatorId = u.Id;
                h.CreateTime = h.SendTime = AppServer.now();
                h.ClassIds.addAll(classIds);
                for (String url : c.strs(c.key("AttachmentList"))) h.Attachments.add(attachment(st, url));
                st.HomeWorks.add(h);
                return h.Id;
            }
        });
    }

    // ---- rules ----

    static List<HomeWork> newest(State st) {
        List<HomeWork> out = new ArrayList<HomeWork>(st.HomeWorks);
        java.util.Collections.sort(out, new java.util.Comparator<HomeWork>() {
            @Override
            public int compare(HomeWork a, HomeWork b) {
                return b.SendTime.compareTo(a.SendTime);
            }
        });
        return out;
    }

    static List<User> students(Store db, HomeWork h) {
        List<User> out = new ArrayList<User>();
        for (String id : h.ClassIds) {
            SchoolClass k = db.clazz(id);
            if (k == null) continue;
            for (User u : db.students(k)) if (!out.contains(u)) out.add(u);
        }
        return out;
    }

    static boolean inClass(Store db, HomeWork h, User student) { return students(db, h).contains(student); }

    /** The student a caller sees a homework as: the student self, or a parent's child in the homework's classes. */
    static User studentOf(Store db, HomeWork h, User u) throws ApiError {
        if (u.isStudent() && inClass(db, h, u)) return u;
        if (u.isParent()) for (User k : db.children(u)) if (inClass(db, h, k)) return k;
        throw new ApiError("403", "不是你的作业");
    }

    static Entry entry(HomeWork h, String studentId, boolean create) {
        for (Entry e : h.Students) if (e.StudentId.equals(studentId)) return e;
        if (!create) return null;
        Entry e = new Entry();
        e.StudentId = studentId;
        h.Students.add(e);
        return e;
    }

    static int sendStatus(HomeWork h, User k) {
        Entry e = entry(h, k.Id, false);
        return e == null || e.Answer == null ? 0 : e.Answer.SendStatus;
    }

    /** 2 not submitted (no answer or a draft), 3 submitted, 4 returned, 5 reviewed. */
    static int studentStatus(Entry e) {
        return e == null || e.Answer == null || e.Answer.SendStatus < 2 ? 2 : e.Answer.SendStatus + 1;
    }

    static HomeWork homework(State st, String id) throws ApiError {
        for (HomeWork h : st.HomeWorks) if (h.Id.equals(id)) return h;
        throw new ApiError("404", "作业不存在");
    }

    /** {homework, entry} of an answer id. */
    static Object[] answer(State st, String answerId) throws ApiError {
        for (HomeWork h : st.HomeWorks) {
            for (Entry e : h.Students) {
                if (e.Answer != null && e.Answer.AnswerId.equals(answerId)) return new Object[]{h, e};
            }
        }
        throw new ApiError("404", "答案不存在");
    }

    static User teacher(Call c) throws ApiError {
        User u = c.user();
        if (!u.isTeacher()) throw new ApiError("403", "只有老师可以操作");
        return u;
    }

    static Map<String, Object> answerInfo(HomeWork h, Answer a) {
        return AppServer.map("Id", a.AnswerId, "AnswerContent", a.AnswerContent, "TeacherComment", a.TeacherComment,
                "AnswerScore", a.AnswerScore, "CreateTime", a.CreateTime, "ReadTime", a.ReadTime,
                "AttachmentList", attachments(h, a.Attachments, false),
                "HomeWorkImgAttachmentList", attachments(h, a.Attachments, true));
    }

    static List<Object> attachments(HomeWork h, List<Attachment> list, boolean imagesOnly) {
        List<Object> out = new ArrayList<Object>();
        for (Attachment a : list) {
            String suffix = a.Url.lastIndexOf('.') < 0 ? "" : a.Url.substring(a.Url.lastIndexOf('.')).toLowerCase();
            boolean image = suffix.matches("\\.(jpg|jpeg|png|gif|bmp)");
            if (imagesOnly && !image) continue;
            out.add(AppServer.map("Id", a.Id, "HomeWorkId", h.Id, "Name", a.Name, "SuffixName", suffix, "Url", a.Url,
                    "PreviewUrl", a.Url, "Type", image ? 1 : 2, "CreatorId", h.CreatorId,
                    "CreateTime", a.CreateTime == null ? h.CreateTime : a.CreateTime));
        }
        return out;
    }

    static Attachment attachment(State st, String url) {
        Attachment a = new Attachment();
        a.Id = "att" + (++st.Seq);
        a.Url = AppServer.normalize(url);
        a.Name = a.Url.substring(a.Url.lastIndexOf('/') + 1);
        a.CreateTime = AppServer.now();
        return a;
    }

    // ---- request keys (case-insensitive: Gson and fastjson callers differ) ----

    static String ci(Call c, String name) { return c.str(c.key(name)); }

    static int num(Call c, String name) { return c.num(c.key(name)); }

    static String str(String s) { return s == null ? "" : s; }
}
